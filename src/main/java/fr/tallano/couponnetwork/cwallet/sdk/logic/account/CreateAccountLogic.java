/*
 * Validates a new customer, asks CreateAccountService to create the account and reports the
 * outcome to a CreateAccountListener. run() checks the customer fields in a fixed order and
 * reports the first rule that fails; only when all of them pass does it start the service, with
 * this object as its listener. On response the returned id and customer are stored locally, and
 * for a Facebook customer a Facebook login runs before success is reported. Success always passes
 * the customer given to the constructor, not the one the service returned.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.internal.Tools;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.CreateAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.LoginWithFacebookAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.CreateAccountService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.StorageAccountService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.CreateAccountServiceListener;

import java.util.ArrayList;

public class CreateAccountLogic extends CwalletLogic implements CreateAccountServiceListener {

	private CreateAccountListener mListener;
	private Customer mCustomer;

	public CreateAccountLogic(Context context, Customer customer, CreateAccountListener listener) {
		super(context);
		this.mListener = listener;
        this.mCustomer = customer;
	}

	/**
	 * Main method
	 *
	 */
	@Override
	public void run() {
		try {
			super.run();
		}
		catch (Exception e) {
			// A missing context ends the call here without any listener callback.
			return;
		}

		CWalletEnvironment environment = CwalletFrSDK.with(mContext).getEnvironment();
		// Minimum password length: 8 by default, 6 for the UAT_IT and PROD_IT environments.
		int minPasswordLength = 8;
		if(environment == CWalletEnvironment.UAT_IT || environment == CWalletEnvironment.PROD_IT){
			minPasswordLength = 6;
		}
		if(mCustomer == null){
            if(mListener!=null){
			    mListener.onCreateAccountFailed(CWalletException.getCWalletException(mContext, "invalid_data"));
            }
        }
        else if (mCustomer.getEmail().isEmpty()) {
            if(mListener!=null){
			    mListener.onCreateAccountFailed(CWalletException.getCWalletException(mContext, "empty_email"));
            }
		}
		else if (!Tools.isEmailValid(mCustomer.getEmail())) {
            if(mListener!=null){
			    mListener.onCreateAccountFailed(CWalletException.getCWalletException(mContext, "invalid_email"));
            }
		}
		else if (mCustomer.getPassword().length() < minPasswordLength && mCustomer.getFaceBookId().isEmpty()) {
            if(mListener!=null){
			    mListener.onCreateAccountFailed(CWalletException.getCWalletException(mContext, "too_short_password"));
            }
		}
		else if (mCustomer.getPassword().isEmpty() && mCustomer.getFaceBookId().isEmpty()) {
            if(mListener!=null){
                mListener.onCreateAccountFailed(CWalletException.getCWalletException(mContext, "empty_password"));
            }
		}
		else {
            new CreateAccountService(mContext, mCustomer, this).run();
		}
	}

	/**
	 * Response callback from Create Account Service
	 *
	 */
    @Override
	public void response(Customer customer) {
		try {
			// A non-numeric id makes parseInt throw before anything is stored, and the catch below
			// reports it as a failure.
			int customerId = Integer.parseInt(customer.getCustomerId());
			AuthenticationManager.with(mContext).persistCustomerId(customerId);

			// This runs after the id is persisted, so a failure while saving the customer still
			// leaves the id stored.
			StorageAccountService.saveCustomer(mContext, customer);
            if(mCustomer.getFaceBookId() != null && !mCustomer.getFaceBookId().isEmpty()) {
				// Success is held back until the Facebook login finishes; a login failure is
				// wrapped and reported as a create failure.
				new LoginWithFacebookAccountLogic(mContext, mCustomer.getFaceBookToken(), mCustomer.getFaceBookId(), new LoginWithFacebookAccountListener() {
					@Override
					public void onLoginWithFacebookSucceed() {
                        if(mListener!=null){
                            mListener.onCreateAccountSucceed(mCustomer);
                        }
					}
					@Override
					public void onLoginWithFacebookFailed(CWalletException e) {
                        if(mListener!=null){
                            mListener.onCreateAccountFailed(new CWalletException(e));
                        }
					}
				}).run();
            } else {
				if(mListener != null){
					mListener.onCreateAccountSucceed(mCustomer);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
            if(mListener!=null){
                mListener.onCreateAccountFailed(new CWalletException(e));
            }
		}
	}

	/**
	 * Fail callback from Create Account Service
	 *
	 */
    @Override
    public void onServiceFailed(ArrayList<CWalletException> arrayList) {
        if(mListener!=null){
            // Only the first exception of the list reaches the listener, so the service must pass
            // at least one.
            mListener.onCreateAccountFailed(arrayList.get(0));
        }
    }
}
