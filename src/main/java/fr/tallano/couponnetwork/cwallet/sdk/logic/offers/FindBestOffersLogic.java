/*
 * Fetches a retailer's best offers through FindBestOffersService and reports to a
 * FindBestOffersListener, keeping a per-retailer copy through StorageBestOffersService. run calls
 * the base-class run and, if it does not throw, starts the service with this object as callback. A
 * successful result is saved before the listener is told. If saving or the listener's success
 * handler throws, the listener gets a failure carrying the fresh result instead. When the service
 * itself fails, the copy last saved for the retailer is loaded and handed over with the first
 * error.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.offers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.offers.listeners.FindBestOffersListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.FindBestOffersService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.StorageBestOffersService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindBestOffersServiceListener;

import java.util.ArrayList;

/**
 * Manage the logic http calls to get the best offers of an retailer.
 *
 */
public class FindBestOffersLogic extends CwalletLogic implements
		FindBestOffersServiceListener {

	/**
	 * Key for both save and load, so the success and failure paths use the same stored entry.
	 */
	private String mRetailerId;
	private FindBestOffersListener mListener;
	
	/**
	 * Instantiates a new find best offers logic.
	 *
	 * @param context the context
	 * @param retailerId the retailer id
	 */
	public FindBestOffersLogic(Context context, String retailerId,FindBestOffersListener listener) {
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
			return;
		}
		
		new FindBestOffersService(mContext,mRetailerId,this).run();

	}

	/* (non-Javadoc)
	 * @see fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindBestOffersServiceListener#response(fr.tallano.couponnetwork.cwallet.sdk.model.Offers)
	 */
	@Override
	public void response(Offers result) {
		try{
			StorageBestOffersService.save(mContext,mRetailerId,result);
			mListener.onFindBestOffersSucceed(result);
		}
		catch(Exception ex){
			ex.printStackTrace();
			// Here the fresh result, not the stored copy, travels with the error.
			mListener.onFindBestOffersFailed(result,new CWalletException(ex));;
		}

	}

	/* (non-Javadoc)
	 * @see fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindBestOffersServiceListener#onServiceFailed(java.util.ArrayList)
	 */
	@Override
	public void onServiceFailed(ArrayList<CWalletException> error) {
		
		if(mListener != null){
			Offers result = StorageBestOffersService.load(mContext,mRetailerId);
			// Only the first service error is wrapped and passed on; an empty list would throw
			// IndexOutOfBoundsException.
			mListener.onFindBestOffersFailed(result,new CWalletException(error.get(0)));
		}
		
	}

}
