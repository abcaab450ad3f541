/*
 * Fetches the offers related to one offer of a retailer through FindRelatedOffersService and
 * relays them to a FindRelatedOffersListener. run calls the base-class run and then starts the
 * service with this object as callback. Nothing is stored, and no cached list is offered on
 * failure. The listener gets either the offers or a single CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.offers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.offers.listeners.FindRelatedOffersListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.FindRelatedOffersService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindRelatedOffersServiceListener;

import java.util.ArrayList;

/**
 * The Class FindRelatedOffersLogic.
 */
public class FindRelatedOffersLogic extends CwalletLogic implements FindRelatedOffersServiceListener {
	
	private FindRelatedOffersListener mListener;
	private String mOfferId;
	private String mRetailerId;
	
	/**
	 * Instantiates a new find related offers logic.
	 *
	 * @param context the context
	 * @param retailerId the retailer id
	 * @param offerId the offer id
	 * @param listener the listener
	 */
	public FindRelatedOffersLogic(Context context,String retailerId,String offerId, FindRelatedOffersListener listener){
		super(context);
		this.mListener = listener;
		this.mOfferId = offerId;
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
			// If the base run throws, the call ends with no service started and no listener
			// callback.
			return;
		}
		
		new FindRelatedOffersService(mContext,mRetailerId,mOfferId,this).run();
		
	}

	/* (non-Javadoc)
	 * @see fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindRelatedOffersServiceListener#response(fr.tallano.couponnetwork.cwallet.sdk.model.Offers)
	 */
	@Override
	public void response(Offers result) {
		
		try{
			mListener.onFindRelatedOffersSucceed(result);
		}catch(Exception e){
			e.printStackTrace();
			// An exception from the listener's success handler comes back to the same listener as
			// a wrapped failure.
			mListener.onFindRelatedOffersFailed(new CWalletException(e));
		}
	}

	/* (non-Javadoc)
	 * @see fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindRelatedOffersServiceListener#onServiceFailed(java.util.ArrayList)
	 */
	@Override
	public void onServiceFailed(ArrayList<CWalletException> error) {
		if(mListener != null){
			// Only the first service error reaches the listener, unwrapped; an empty list would
			// throw IndexOutOfBoundsException.
			mListener.onFindRelatedOffersFailed(error.get(0));
		}
	}

	
}
