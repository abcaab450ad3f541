/*
 * Fetches the brand criteria for a retailer's offers through GetBrandsOffersService and relays
 * them to a GetBrandsOffersListener. If the base-class run throws, the exception is wrapped and
 * reported to the listener as a failure before returning. On success a Criteria with id "0" is
 * placed at the front of the list before the listener receives it. Nothing is cached, so a service
 * failure carries only the error.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.offers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.offers.listeners.GetBrandsOffersListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Criteria;
import fr.tallano.couponnetwork.cwallet.sdk.model.Criterias;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.GetBrandsOffersService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.GetBrandsOffersServiceListener;

import java.util.ArrayList;

/**
 * The Class GetBrandsOffersLogic.
 */
public class GetBrandsOffersLogic extends CwalletLogic implements GetBrandsOffersServiceListener {
	
	private GetBrandsOffersListener mListener;
	private String mRetailerId;
	
	/**
	 * Instantiates a new GetBrandsOffers logic.
	 *
	 * @param context the context
	 * @param retailerId the retailer id
	 * @param listener the listener
	 */
	public GetBrandsOffersLogic(Context context,String retailerId, GetBrandsOffersListener listener){
		super(context);
		this.mListener = listener;
		this.mRetailerId = retailerId;
	}
	
	/* (non-Javadoc)
	 * @see fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic#run()
	 */
	@Override
	public void run() {
		try{
		super.run();
		}
		catch(Exception ex) {
			// The listener is optional on this path; without one, the failure is dropped.
			if(mListener != null){
				mListener.onGetBrandsOffersFailed(new CWalletException(ex));
			}
			return;
		}

		new GetBrandsOffersService(mContext, mRetailerId, this).run();
	}

	/* (non-Javadoc)
	 * @see fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.GetBrandsOffersServiceListener#response(fr.tallano.couponnetwork.cwallet.sdk.model.Criterias)
	 */
	@Override
	public void response(Criterias result) {
		
		try{
			// Prepend an entry with id "0", the brand id used when no brand is selected
			Criteria all = new Criteria();
			all.setId("0");
			// For a response with two brands, the listener receives three entries, and the first
			// has id "0".
			result.add(0,all);
			mListener.onGetBrandsOffersSucceed(result);
		}catch(Exception e){
			e.printStackTrace();
			// An exception while prepending, or from the listener's success handler, becomes a
			// wrapped failure callback.
			mListener.onGetBrandsOffersFailed(new CWalletException(e));
		}
	}

	/* (non-Javadoc)
	 * @see fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.GetBrandsOffersServiceListener#onServiceFailed(java.util.ArrayList)
	 */
	@Override
	public void onServiceFailed(ArrayList<CWalletException> error) {
		if(mListener != null){
			// The first service error is passed through unwrapped; an empty list would throw
			// IndexOutOfBoundsException.
			mListener.onGetBrandsOffersFailed(error.get(0));
		}
	}

	
}
