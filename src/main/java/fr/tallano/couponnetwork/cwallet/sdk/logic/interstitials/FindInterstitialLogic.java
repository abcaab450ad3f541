/*
 * Looks up an interstitial for a view id, view name and retailer through FindInterstitialService
 * and relays the outcome to a FindInterstitialListener. run calls the base-class run, then starts
 * the service with this object as its callback. Nothing is stored, and no cached value is offered
 * on failure. The listener gets either the interstitial or a single CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.interstitials;

import android.content.Context;
import android.util.Log;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.interstitials.listener.FindInterstitialListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Interstitial;
import fr.tallano.couponnetwork.cwallet.sdk.service.interstitials.FindInterstitialService;
import fr.tallano.couponnetwork.cwallet.sdk.service.interstitials.listeners.FindInterstitialServiceListener;

import java.util.ArrayList;

public class FindInterstitialLogic extends CwalletLogic implements FindInterstitialServiceListener {

	private FindInterstitialListener mListener;
	private String mViewId;
	private String mViewName;
	private String mRetailerId;

	public FindInterstitialLogic(Context context, String viewId,String viewName,String retailerId,FindInterstitialListener listener){
		super(context);
		this.mListener = listener;
		this.mViewId = viewId;
		this.mViewName = viewName;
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
			// If the base run throws, the lookup is dropped and the listener is not called.
			return;
		}
		
		new FindInterstitialService(mContext, mViewId,mViewName,mRetailerId,this).run();
		
	}

	
	/* (non-Javadoc)
	 * @see fr.tallano.couponnetwork.cwallet.sdk.service.interstitials.listeners.FindInterstitialServiceListener#response(fr.tallano.couponnetwork.cwallet.sdk.model.Interstitial)
	 */
	@Override
	public void response(Interstitial result) {
		Log.d("test", "RESULTINTERSTITIAL = "+result);
		try{ 
			// An exception thrown by the listener's own success handler is caught and turned into
			// a failure callback on the same listener.
			mListener.onFindInterstitialSucceed(result);
			}
			catch (Exception ex){
				ex.printStackTrace();
				mListener.onFindInterstitialFailed(new CWalletException(ex));;
			}
	}

	
	/* (non-Javadoc)
	 * @see fr.tallano.couponnetwork.cwallet.sdk.service.interstitials.listeners.FindInterstitialServiceListener#onServiceFailed(java.util.ArrayList)
	 */
	@Override
	public void onServiceFailed(ArrayList<CWalletException> exception) {
		Log.d("test", "RESULTINTERSTITIALFAIL = "+exception.get(0).getLocalizedMessage());
		// The first service error is passed through as it is, not wrapped; an empty list would
		// throw IndexOutOfBoundsException.
		mListener.onFindInterstitialFailed(exception.get(0));
		
	}

}
