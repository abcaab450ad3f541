/*
 * Logs a user in with a single token through TokenLoginService and reports to a
 * LoginAccountListener, the same listener type that password login uses. Unlike the other login
 * logics, run skips the base run, and this class stores nothing. The returned customer is ignored;
 * success or the first error is passed straight to the listener.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.LoginAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.TokenLoginService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.TokenLoginServiceListener;

import java.util.ArrayList;

public class TokenLoginLogic extends CwalletLogic implements TokenLoginServiceListener {

	private LoginAccountListener	mListener;

	private String					mToken;

	public TokenLoginLogic(Context context, String token, LoginAccountListener listener) {
		super(context);
		mListener = listener;
		mToken = token;
	}

	@Override
	public void run() {
		// The service gets this object as its listener, so its result arrives in response or
		// onServiceFailed.
		TokenLoginService tkService = new TokenLoginService(mContext, mToken, this);
		tkService.run();
	}

	@Override
	public void response(Customer customer) {
		mListener.onLoginSucceed();
	}

	@Override
	public void onServiceFailed(ArrayList<CWalletException> cWalletExceptions) {
		mListener.onLoginFailed(cWalletExceptions.get(0));
	}

}
