/*
 * Fetches a retailer's expired offers through FindExpiredOffersService, optionally narrowed by a
 * FilterOffers and a brand id, and reports to a FindExpiredOffersListener. run calls the
 * base-class run and then starts the service with this object as callback. A result fetched with
 * an empty filter is saved per retailer through StorageExpiredOffersService, whatever the brand
 * id. When the service fails, the first error is logged. The saved copy for the retailer is then
 * returned to the listener with that error.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.offers;

import android.content.Context;
import android.util.Log;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.offers.listeners.FindExpiredOffersListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.FilterOffers;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.FindExpiredOffersService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.StorageExpiredOffersService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindExpiredOffersServiceListener;

import java.util.ArrayList;

/**
 * Manage the logic http calls to get the expired offers of an retailer.
 *
 */
public class FindExpiredOffersLogic extends CwalletLogic implements
		FindExpiredOffersServiceListener {

	private String mRetailerId;
	private FindExpiredOffersListener mListener;
	
	private FilterOffers mFilterOffers;
	/**
	 * This is sent to the service as given, or as "0" when it is absent or null.
	 */
	private String mBrandId;
	
	/**
	 * Instantiates a new find expired offers logic.
	 *
	 * @param context the context
	 * @param retailerId the retailer id
	 */
	public FindExpiredOffersLogic (Context context,String retailerId,FilterOffers filterOffers, FindExpiredOffersListener listener){
		super(context);
		this.mListener = listener;
		this.mRetailerId = retailerId;
		this.mFilterOffers = filterOffers;
		// "0" is the default brand id, shared with the null case of the other constructor.
		mBrandId = "0";
	}
	/**
	 * Instantiates a new find expired offers logic.
	 *
	 * @param context the context
	 * @param retailerId the retailer id
	 */
	public FindExpiredOffersLogic (Context context,String retailerId,FilterOffers filterOffers,String brandId, FindExpiredOffersListener listener){
		super(context);
		this.mListener = listener;
		this.mRetailerId = retailerId;
		this.mFilterOffers = filterOffers;
		// Null becomes "0": a call with a null brand id therefore reaches the service with brand
		// "0".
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
		
		new FindExpiredOffersService(mContext,mRetailerId,mFilterOffers,mBrandId,this).run();

	}

	/* (non-Javadoc)
	 * @see fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindExpiredOffersServiceListener#response(fr.tallano.couponnetwork.cwallet.sdk.model.Offers)
	 */
	@Override
	public void response(Offers result) {
		// With a non-empty filter the result is only passed on, so the stored copy keeps the last
		// result fetched with an empty filter.
		if(mFilterOffers.isEmpty()){
			StorageExpiredOffersService.save(mContext,mRetailerId,result);
		}
		mListener.onFindExpiredOffersSucceed(result);
	}

	/* (non-Javadoc)
	 * @see fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindExpiredOffersServiceListener#onServiceFailed(java.util.ArrayList)
	 */
	@Override
	public void onServiceFailed(ArrayList<CWalletException> error) {
		// error.get(0) is read before the listener check, so an empty list throws here even when
		// no listener is set.
		Log.d("cwWebService", "Result Expired offers error : "+error.get(0).getLocalizedMessage());
		if(mListener != null){
			Offers result = StorageExpiredOffersService.load(mContext,mRetailerId);
			// The listener gets the stored copy for this retailer, which may come from an earlier
			// successful call.
			mListener.onFindExpiredOffersFailed(result,new CWalletException(error.get(0)));
		}
		
	}

}
