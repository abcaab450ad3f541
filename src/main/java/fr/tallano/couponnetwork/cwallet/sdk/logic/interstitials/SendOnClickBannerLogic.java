/*
 * Reports a click on one banner by running SendOnClickBannerService for it, once the base-class
 * run returns without throwing. The outcome goes nowhere else: a response is only written to the
 * debug log, and a service failure is ignored.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.interstitials;

import android.content.Context;
import android.util.Log;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.model.Banner;
import fr.tallano.couponnetwork.cwallet.sdk.service.interstitials.SendOnClickBannerService;
import fr.tallano.couponnetwork.cwallet.sdk.service.interstitials.listeners.SendOnClickBannerServiceListener;

import java.util.ArrayList;

public class SendOnClickBannerLogic extends CwalletLogic implements SendOnClickBannerServiceListener {
	
	private Banner mBanner;

	public SendOnClickBannerLogic(Context context, Banner banner){
		super(context);
		 this.mBanner = banner;

	}

	@Override
	public void run() {
		try{
		super.run();
		}
		catch(Exception ex) {
			return;
		}
		
		// This object is the service's callback for both response and onServiceFailed.
		new SendOnClickBannerService(mContext, mBanner, this).run();
		
	}

	@Override
	public void response(Object result) {
		// Calling toString on result means a null response throws NullPointerException here.
		Log.d("CwalletSDK","SendOnClickBanner==========="+result.toString());
		
	}

	@Override
	public void onServiceFailed(ArrayList<CWalletException> exception) {
		
		
	}

}
