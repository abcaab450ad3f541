/*
 * Starts a password reset for an email address. run checks the base run, validates the address
 * locally and, if it passes, sends it through ResetPasswordAccountService, which answers through
 * response or onServiceFailed. The listener receives onRestPasswordAccountSucceed or
 * onRestPasswordAccountFailed and is called without a null check, so a null listener throws.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.Tools;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.ResetPasswordAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.ResetPasswordAccountService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.ResetPasswordAccountServiceListener;

import java.util.ArrayList;

public class ResetPasswordAccountLogic extends CwalletLogic implements ResetPasswordAccountServiceListener {

	private ResetPasswordAccountListener	mListener;

	private String							mUserName;

	public ResetPasswordAccountLogic(Context context, String userName, ResetPasswordAccountListener listener) {
		super(context);
		mListener = listener;
		mUserName = userName;
	}

	@Override
	public void run() {
		try {
			// Any exception from the base run is wrapped in a CWalletException.
			super.run();
		} catch (Exception e) {
			// Base run failures end the call and are reported to the listener.
			mListener.onRestPasswordAccountFailed(new CWalletException(e));
			return;
		}

		// An empty string gives "empty_email" before the format check, a non-empty string that
		// Tools.isEmailValid rejects gives "invalid_email", and only an accepted address reaches
		// the service.
		if (mUserName.isEmpty())
			mListener.onRestPasswordAccountFailed(CWalletException.getCWalletException(mContext, "empty_email"));
		else if (!Tools.isEmailValid(mUserName))
			mListener.onRestPasswordAccountFailed(CWalletException.getCWalletException(mContext, "invalid_email"));
		else {
			ResetPasswordAccountService resetPasswordService = new ResetPasswordAccountService(mContext, mUserName, this);
			resetPasswordService.run();
		}
	}

	@Override
	public void response() {
		try {
			mListener.onRestPasswordAccountSucceed();
		} catch (Exception e) {
			e.printStackTrace();
			mListener.onRestPasswordAccountFailed(new CWalletException(e));
		}
	}

	@Override
	public void onServiceFailed(ArrayList<CWalletException> cWalletExceptions) {
		// Only the first error is forwarded.
		mListener.onRestPasswordAccountFailed(cWalletExceptions.get(0));
	}

}
