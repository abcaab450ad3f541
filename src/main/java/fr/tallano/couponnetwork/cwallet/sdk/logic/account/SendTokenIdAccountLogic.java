/*
 * Sends a token together with a user-agent string to the server through SendTokenIdAccountService.
 * run stops with a failure callback if the base run throws a CWalletException; otherwise it runs
 * the service with this object as its listener. The service calls back response for success or
 * onServiceFailed with its errors, and each path ends in a single listener call.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.SendTokenIdListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.SendTokenIdAccountService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.SendTokenIdAccountServiceListener;

import java.util.ArrayList;

public class SendTokenIdAccountLogic extends CwalletLogic implements SendTokenIdAccountServiceListener {

	private SendTokenIdListener	mListener;

	private String				mToken;
	private String				mUserAgent;

	public SendTokenIdAccountLogic(Context context, String token, String userAgent, SendTokenIdListener listener) {
		super(context);
		mListener = listener;
		mToken = token;
		mUserAgent = userAgent;
	}

	@Override
	public void run() {
		try {
			super.run();
		} catch (CWalletException e) {
			// After this failure callback the service is not run, so the listener receives one
			// outcome.
			mListener.onSendTokenIdFailed(e);
			return;
		}

		// The service is not kept in a field; its callbacks reach the listener only through this
		// object.
		new SendTokenIdAccountService(mContext, mToken, mUserAgent, this).run();

	}

	@Override
	public void response() {
		try {
			mListener.onSendTokenIdSucceed();
		} catch (Exception e) {
			e.printStackTrace();
			mListener.onSendTokenIdFailed(new CWalletException(e));
		}

	}

	@Override
	public void onServiceFailed(ArrayList<CWalletException> cWalletExceptions) {
		// Only the first error is forwarded.
		mListener.onSendTokenIdFailed(cWalletExceptions.get(0));
	}

}
