/*
 * Logs a user in with a Facebook token and id. run starts the login service only if the base run
 * completes, and the service calls back response or onServiceFailed. response merges the returned
 * identity into the stored customer, then fetches the full account info and reports success to the
 * listener whatever that fetch returns. A service failure passes its first error straight to the
 * listener, and no local data is cleared.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.GetInfoAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.LoginWithFacebookAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.LoginWithFacebookAccountService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.StorageAccountService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.LoginWithFacebookAccountServiceListener;

import java.util.ArrayList;

public class LoginWithFacebookAccountLogic extends CwalletLogic implements LoginWithFacebookAccountServiceListener {

	private LoginWithFacebookAccountListener	mListener;

	private String								mFacebookToken;
	private String								mFacebookId;

	public LoginWithFacebookAccountLogic(Context context, String facebookToken, String facebookId,
			LoginWithFacebookAccountListener listener) {
		super(context);
		mListener = listener;
		mFacebookToken = facebookToken;
		mFacebookId = facebookId;
	}

	/**
	 * Being protected, this can be overridden in a subclass; run calls it once per run.
	 */
	protected LoginWithFacebookAccountService createLoginService() {
		return new LoginWithFacebookAccountService(mContext, mFacebookToken, mFacebookId, this);
	}

	@Override
	public void run() {
		try {
			// If the base run throws, run returns without calling the listener, so the caller gets
			// no callback in that case.
			super.run();
		} catch (Exception e) {
			return;
		} 

		createLoginService().run();
	}

	@Override
	public void response(Customer customer) {
		try {
			// The stored customer is loaded first. The three fields are copied onto it only when
			// the emails differ: a stored "a@x" against a returned "b@x" triggers a save, while
			// equal emails leave storage as it is even if the ids differ.
			Customer customerLoaded = StorageAccountService.loadCustomer(mContext);

			// Update customerId, email and facebookId if the email changed
			if (!customer.getEmail().equals(customerLoaded.getEmail())) {
				customerLoaded.setCustomerId(customer.getCustomerId());
				customerLoaded.setEmail(customer.getEmail());
				customerLoaded.setFaceBookId(customer.getFaceBookId());
				StorageAccountService.saveCustomer(mContext, customerLoaded);
			}

			// Fetch the full account info; login succeeds whether or not this call does.
			new GetInfoAccountLogic(mContext, new GetInfoAccountListener() {

				@Override
				public void onGetInfoAccountSucceed(Customer customer) {
					// The fetched customer is not saved here, unlike the password login.
					mListener.onLoginWithFacebookSucceed();
				}

				@Override
				public void onGetInfoAccountFailed(CWalletException cWalletException) {
					mListener.onLoginWithFacebookSucceed();
				}
			}).run();

		} catch (Exception e) {
			e.printStackTrace();
			mListener.onLoginWithFacebookFailed(new CWalletException(e));
		}
	}

	@Override
	public void onServiceFailed(ArrayList<CWalletException> cWalletExceptions) {
		// Only the first error is forwarded, and stored data is kept.
		mListener.onLoginWithFacebookFailed(cWalletExceptions.get(0));
	}

}
