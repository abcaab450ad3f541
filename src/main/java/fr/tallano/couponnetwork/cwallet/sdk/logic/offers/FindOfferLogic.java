/*
 * Fetches the details of one offer of a retailer through FindOfferService and reports to a
 * FindOfferListener. run calls the base-class run and then starts the service with this object as
 * callback. On success the offer is stamped with the requested offer and retailer ids, saved
 * according to its runtime type, and passed on. A failure from the service hands the listener the
 * details last saved through StorageOffersDetailsService for the same ids. A failure during that
 * success handling does the same.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.offers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.offers.listeners.FindOfferListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.ChallengeOffer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.FindOfferService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.StorageChallengeOfferDetailsService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.StorageOffersDetailsService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindOfferServiceListener;

import java.util.ArrayList;

/**
 * The Class FindOfferLogic.
 */
public class FindOfferLogic extends CwalletLogic implements FindOfferServiceListener{
	
	private FindOfferListener mListener;
	private String mOfferId;
	private String mRetailerId;
	
	/**
	 * Instantiates a new find offer logic.
	 *
	 * @param context the context
	 * @param retailerId the retailer id
	 * @param offerId the offer id
	 * @param listener the listener
	 */
	public FindOfferLogic(Context context,String retailerId,String offerId, FindOfferListener listener){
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
			return;
		}
		
		new FindOfferService(mContext,mRetailerId,mOfferId,this).run();
		
	}

	/* (non-Javadoc)
	 * @see fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindOfferServiceListener#response(fr.tallano.couponnetwork.cwallet.sdk.model.Offer)
	 */
	@Override
	public void response(Offer result) {
		
		try{
			// The requested ids overwrite whatever the response carried, so saving and later loads
			// use the same offer and retailer ids.
			result.setOfferId(mOfferId);
			result.setRetailerId(mRetailerId);
			
			// A ChallengeOffer goes to its own store, and any other Offer goes to
			// StorageOffersDetailsService.
			if(result instanceof ChallengeOffer){
				StorageChallengeOfferDetailsService.saveChallengeOfferDetails(mContext, (ChallengeOffer) result);
			}else{
				StorageOffersDetailsService.saveOfferDetails(mContext, result);
			}
			mListener.onFindOfferSucceed(result);
		}catch(Exception e){
			e.printStackTrace();
			// The fallback is read from StorageOffersDetailsService. If that load throws, the
			// exception leaves this method uncaught.
			mListener.onFindOfferFailed(StorageOffersDetailsService.loadOfferDetails(mContext, mOfferId, mRetailerId),new CWalletException(e));
		}
	}

	/* (non-Javadoc)
	 * @see fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindOfferServiceListener#onServiceFailed(java.util.ArrayList)
	 */
	@Override
	public void onServiceFailed(ArrayList<CWalletException> error) {
		if(mListener != null){
			// This starts as null, so a failed load still leads to a callback, just without a
			// cached offer.
			Offer result = null;
			try {
				result = StorageOffersDetailsService.loadOfferDetails(mContext,mOfferId,mRetailerId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The first service error is passed through unwrapped; an empty list would throw
			// IndexOutOfBoundsException.
			mListener.onFindOfferFailed(result,error.get(0));
		}
		
	}

	
}
