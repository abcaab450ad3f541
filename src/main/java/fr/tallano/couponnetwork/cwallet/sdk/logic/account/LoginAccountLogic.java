/*
 * Logs a user in with an email and password. run checks the credentials locally in a fixed order
 * and starts a login service only when every check passes; the service reports back through
 * response or onServiceFailed on this same object. On success the returned customer is stored,
 * then a GetInfoAccountLogic fetch runs, and if that fetch succeeds its customer overwrites the
 * stored one before the listener hears of success. On a service failure the first error goes to
 * the listener, and all stored data is wiped unless the error code is "no_connection".
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.Tools;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.GetInfoAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.LoginAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.service.DeleteAllInfoService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.LoginAccountService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.StorageAccountService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.LoginAccountServiceListener;

import java.util.ArrayList;

public class LoginAccountLogic extends CwalletLogic implements LoginAccountServiceListener {

	private LoginAccountListener	mListener;

	private String					mUserName;
	private String					mPwd;

	public LoginAccountLogic(Context context, String userName, String pwd, LoginAccountListener listener) {
		super(context);
		mListener = listener;
		mUserName = userName;
		mPwd = pwd;
	}

	/**
	 * Builds a new service on each call and passes this object as its listener, so the outcome
	 * comes back to response or onServiceFailed.
	 */
	private LoginAccountService createLoginService() {
		return new LoginAccountService(mContext, mUserName, mPwd, this);
	}

	@Override
	public void run() {
		try {
			super.run();
		} catch (CWalletException e) {
			mListener.onLoginFailed(e);
		}

		// The first failing check picks the error key: an empty name gives "empty_email" before
		// the format is checked, and a five-character password such as "abc12" gives
		// "too_short_password" because the minimum length is 6.
		if (mUserName.isEmpty())
			mListener.onLoginFailed(CWalletException.getCWalletException(mContext, "empty_email"));
		else if (!Tools.isEmailValid(mUserName))
			mListener.onLoginFailed(CWalletException.getCWalletException(mContext, "invalid_email"));
		else if (mPwd.isEmpty())
			mListener.onLoginFailed(CWalletException.getCWalletException(mContext, "empty_password"));
		else if (mPwd.length() < 6)
			mListener.onLoginFailed(CWalletException.getCWalletException(mContext, "too_short_password"));
		else
			createLoginService().run();

	}

	@Override
	public void response(Customer customer) {
		try {

			// The login customer is saved before the info fetch, so storage holds it even when the
			// fetch fails and the listener is still told of success.
			StorageAccountService.saveCustomer(mContext, customer);

			// Fetch the full account info; login succeeds whether or not this call does.
			new GetInfoAccountLogic(mContext, new GetInfoAccountListener() {

				@Override
				public void onGetInfoAccountSucceed(Customer customer) {
					StorageAccountService.saveCustomer(mContext, customer);
					if (mListener != null)
						mListener.onLoginSucceed();
				}

				@Override
				public void onGetInfoAccountFailed(CWalletException cWalletException) {
					if (mListener != null)
						mListener.onLoginSucceed();
				}
			}).run();

		} catch (Exception e) {
			// Any exception thrown while saving or starting the fetch is wrapped in a
			// CWalletException and reported as a login failure.
			e.printStackTrace();
			if (mListener != null)
				mListener.onLoginFailed(new CWalletException(e));
		}

	}

	@Override
	public void onServiceFailed(ArrayList<CWalletException> cWalletExceptions) {
		// Only the first error in the list is used; get(0) throws on an empty list.
		CWalletException err = cWalletExceptions.get(0);

		// An error code of "no_connection" keeps the stored data; any other code clears all local
		// info before the listener is told.
		if (!err.getErrorCode().equals("no_connection"))
			DeleteAllInfoService.deleteAllInfo(mContext);

		if (mListener != null)
			mListener.onLoginFailed(err);
	}

}
