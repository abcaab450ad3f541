/*
 * Fetches a retailer's challenge offers through FindChallengesOffersService, optionally narrowed
 * by a FilterOffers and a brand id, and reports to a FindLrOffersListener. run calls the
 * base-class run and then starts the service with this object as callback. Only a result fetched
 * with an empty filter is saved per retailer through StorageChallengeOffersService. The brand id
 * plays no part in that check. On service failure the saved copy is loaded and given to the
 * listener with the first error.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.offers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.offers.listeners.FindLrOffersListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.ChallengeOffers;
import fr.tallano.couponnetwork.cwallet.sdk.model.FilterOffers;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.FindChallengesOffersService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.StorageChallengeOffersService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindLrOffersServiceListener;

import java.util.ArrayList;

/**
 * Manage the logic http calls to get the challenge offers of an retailer.
 *
 */
public class FindChallengesOffersLogic extends CwalletLogic implements
		FindLrOffersServiceListener {

	private String mRetailerId;
	private FindLrOffersListener mListener;
	
	private FilterOffers mFilterOffers;
	/**
	 * Holds "0" when no brand id is given or null is passed, so it is never null once constructed.
	 */
	private String mBrandId;
	
	/**
	 * Instantiates a new find challenges offers logic.
	 *
	 * @param context the context
	 * @param retailerId the retailer id
	 */
	public FindChallengesOffersLogic (Context context,String retailerId,FilterOffers filterOffers, FindLrOffersListener listener){
		super(context);
		this.mListener = listener;
		this.mRetailerId = retailerId;
		this.mFilterOffers = filterOffers;
		// The constructor without a brand id uses "0", the same value that replaces null in the
		// other constructor.
		mBrandId = "0";
	}
	/**
	 * Instantiates a new find challenges offers logic.
	 *
	 * @param context the context
	 * @param retailerId the retailer id
	 */
	public FindChallengesOffersLogic (Context context,String retailerId,FilterOffers filterOffers,String brandId, FindLrOffersListener listener){
		super(context);
		this.mListener = listener;
		this.mRetailerId = retailerId;
		this.mFilterOffers = filterOffers;
		// For example, passing null as brandId sends "0" to the service, exactly as the
		// four-argument constructor does.
		if(brandId == null){
			brandId = "0";
		}
		this.mBrandId = brandId;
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
		
		new FindChallengesOffersService(mContext,mRetailerId,mFilterOffers,mBrandId,this).run();

	}

	/* (non-Javadoc)
	 * @see fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindLrOffersServiceListener#response(fr.tallano.couponnetwork.cwallet.sdk.model.ChallengeOffers)
	 */
	@Override
	public void response(ChallengeOffers result) {
		// mFilterOffers must be non-null here, because isEmpty is called on it; with a non-empty
		// filter the result is passed on but not stored.
		if(mFilterOffers.isEmpty()){
			StorageChallengeOffersService.save(mContext,mRetailerId,result);
		}
		mListener.onFindChallengesOffersSucceed(result);
	}

	/* (non-Javadoc)
	 * @see fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindLrOffersServiceListener#onServiceFailed(java.util.ArrayList)
	 */
	@Override
	public void onServiceFailed(ArrayList<CWalletException> error) {
		if(mListener != null){
			ChallengeOffers result = StorageChallengeOffersService.load(mContext,mRetailerId);
			// The first service error is wrapped; an empty list would throw
			// IndexOutOfBoundsException.
			mListener.onFindChallengesOffersFailed(result,new CWalletException(error.get(0)));
		}
		
	}

}
