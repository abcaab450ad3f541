package fr.tallano.couponnetwork.cwallet.sdk.logic.offers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.offers.listeners.FindAllOffersListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.FilterOffers;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.FindAllOffersService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.StorageOffersService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindAllOffersServiceListener;

import java.util.ArrayList;

/**
 * Manage the logic http calls to get the all offers of an retailer.
 *
 */
public class FindALLOffersLogic extends CwalletLogic implements
		FindAllOffersServiceListener {

	/**
	 * Fetches all offers of a retailer, optionally narrowed by a filter and a brand, and keeps a
	 * cache of the unfiltered list.
	 */
	private String mRetailerId;
	private FindAllOffersListener mListener;
	
	private FilterOffers mFilterOffers;
	private String mBrandId;
	
	/**
	 * Instantiates a new find all offers logic.
	 *
	 * @param context the context
	 * @param retailerId the retailer id
	 */
	public FindALLOffersLogic (Context context,String retailerId,FilterOffers filterOffers, FindAllOffersListener listener){
		super(context);
		this.mListener = listener;
		this.mRetailerId = retailerId;
		this.mFilterOffers = filterOffers;
		// "0" stands for no brand; the second constructor maps a null brand to the same value.
		mBrandId = "0";
	}
	/**
	 * Instantiates a new find all offers logic.
	 *
	 * @param context the context
	 * @param retailerId the retailer id
	 */
	public FindALLOffersLogic (Context context,String retailerId,FilterOffers filterOffers,String brandId, FindAllOffersListener listener){
		super(context);
		this.mListener = listener;
		this.mRetailerId = retailerId;
		this.mFilterOffers = filterOffers;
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
		
		new FindAllOffersService(mContext,mRetailerId,mFilterOffers,mBrandId,this).run();

	}



	/* (non-Javadoc)
	 * @see fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindAllOffersServiceListener#response(fr.tallano.couponnetwork.cwallet.sdk.model.Offers)
	 */
	@Override
	public void response(Offers result) {
		// Only the unfiltered list is cached, so a filtered answer never replaces the full list
		// that failures fall back to. mFilterOffers must not be null here.
		if(mFilterOffers.isEmpty() && "0".equals(mBrandId)){
			StorageOffersService.save(mContext,mRetailerId,result);
		}
		mListener.onFindAllOffersSucceed(result);
	}

	/* (non-Javadoc)
	 * @see fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindAllOffersServiceListener#onServiceFailed(java.util.ArrayList)
	 */
	@Override
	public void onServiceFailed(ArrayList<CWalletException> error) {
		if(mListener != null){
			// The fallback is the cached full list for this retailer even when the failed request
			// was filtered.
			Offers result = StorageOffersService.load(mContext,mRetailerId);
			mListener.onFindAllOffersFailed(result,new CWalletException(error.get(0)));
		}
		
	}

}
