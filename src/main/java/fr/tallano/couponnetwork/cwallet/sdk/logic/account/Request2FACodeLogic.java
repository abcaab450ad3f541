/*
 * Asks the server for a two-factor code. run checks the base run first, then starts
 * Request2FACodeService with this object as its listener. The service answers through response,
 * which reports success, or onServiceFailed, which forwards the first error. Each listener call is
 * null-checked, so with a null listener the results are simply dropped.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.Request2FACodeListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.Request2FACodeService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.Request2FACodeServiceListener;

import java.util.ArrayList;

public class Request2FACodeLogic extends CwalletLogic implements Request2FACodeServiceListener {

	private Request2FACodeListener mListener;

	public Request2FACodeLogic(Context context, Request2FACodeListener listener) {
		super(context);
		mListener = listener;
	}

	@Override
	public void run() {
		try {
			super.run();
		} catch (Exception e) {
			// Reports the failure to the listener when the base run fails.
			if (mListener != null)
				mListener.onRequest2FACodeFailed(new CWalletException(e));
			return;
		}

		// Created only after the base run succeeded; it takes no input besides the context and
		// this listener.
		Request2FACodeService request2FA = new Request2FACodeService(mContext, this);
		request2FA.run();
	}

	@Override
	public void response() {
		try {
			if (mListener != null)
				mListener.onRequest2FACodeSucceed();
		} catch (Exception e) {
			e.printStackTrace();
			if (mListener != null)
				mListener.onRequest2FACodeFailed(new CWalletException(e));
		}
	}

	@Override
	public void onServiceFailed(ArrayList<CWalletException> cWalletExceptions) {
		// Only the first error of the list reaches the listener.
		if (mListener != null)
			mListener.onRequest2FACodeFailed(cWalletExceptions.get(0));
	}

}
