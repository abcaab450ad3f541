/*
 * Renews the session from a member id and a refresh token by reusing LoginAccountService with
 * those two values in place of credentials. run reports a base-run failure to the listener and
 * stops; otherwise the service calls back response or onServiceFailed. response stores the
 * returned customer, fetches the full account info, saves it when the fetch succeeds, and reports
 * success either way. On a service failure all local data is cleared unless the error code is
 * "no_connection", and the first error is passed on.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account;

import android.content.Context;
import android.util.Log;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.GetInfoAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.RefreshAccessTokenListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.service.DeleteAllInfoService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.LoginAccountService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.StorageAccountService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.LoginAccountServiceListener;

import java.util.ArrayList;

public class RefreshAccessTokenLogic extends CwalletLogic implements LoginAccountServiceListener {

	private RefreshAccessTokenListener	mListener;

	private int							mMemberId;
	private String						mRefreshToken;

	public RefreshAccessTokenLogic(Context context, int memberId, String refreshToken, RefreshAccessTokenListener listener) {
		super(context);
		mListener = listener;
		mMemberId = memberId;
		mRefreshToken = refreshToken;
	}

	private LoginAccountService createLoginAccountService() {
		// Uses the service constructor that takes an int member id and a token, not the email and
		// password one.
		return new LoginAccountService(mContext, mMemberId, mRefreshToken, this);
	}

	@Override
	public void run() {
		// Writes a debug log line with tag "-- Refresh" and an empty message each time run is
		// called.
		Log.d("-- Refresh", "");
		
		try {
			super.run();
		} catch (CWalletException e) {
			mListener.onRefreshAccessTokenFailed(e);
			return;
		}

		// Runs only after the base run succeeded, so the listener gets a single result.
		createLoginAccountService().run();
	}

	@Override
	public void response(Customer customer) {
		try {

			// The refreshed customer is saved first, so storage is updated even when the info
			// fetch that follows fails.
			StorageAccountService.saveCustomer(mContext, customer);

			// Fetch the full account info; refresh succeeds whether or not this call does.
			new GetInfoAccountLogic(mContext, new GetInfoAccountListener() {

				@Override
				public void onGetInfoAccountSucceed(Customer customer) {
					StorageAccountService.saveCustomer(mContext, customer);
					if (mListener != null)
						mListener.onRefreshAccessTokenSucceed();
				}

				@Override
				public void onGetInfoAccountFailed(CWalletException cWalletException) {
					if (mListener != null)
						mListener.onRefreshAccessTokenSucceed();
				}
			}).run();

		} catch (Exception e) {
			// Any exception thrown while saving or starting the fetch becomes a refresh failure.
			e.printStackTrace();
			if (mListener != null)
				mListener.onRefreshAccessTokenFailed(new CWalletException(e));
		}
	}

	@Override
	public void onServiceFailed(ArrayList<CWalletException> cWalletExceptions) {
		// Only the first error is read; get(0) throws on an empty list.
		CWalletException err = cWalletExceptions.get(0);

		// "no_connection" keeps the stored session data; any other error code clears all local
		// info.
		if (!err.getErrorCode().equals("no_connection"))
			DeleteAllInfoService.deleteAllInfo(mContext);

		if (mListener != null)
			mListener.onRefreshAccessTokenFailed(err);
	}

}
