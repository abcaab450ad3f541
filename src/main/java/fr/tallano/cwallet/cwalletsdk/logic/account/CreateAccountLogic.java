/*
 * Validates a new customer, sends it through CreateAccountService and reports the outcome to a
 * CreateAccountListener. The service calls back into this object through response or
 * onServiceFailed. On success the returned customer id is persisted. When the stored customer has
 * a Facebook id, a Facebook login runs before success is reported, so the caller sees one success
 * or failure covering both steps.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletEnvironment;
import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK;
import fr.tallano.cwallet.cwalletsdk.internal.Tools;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.CreateAccountListener;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.LoginWithFacebookAccountListener;
import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.cwalletsdk.service.account.CreateAccountService;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.CreateAccountServiceListener;

import java.util.ArrayList;

public class CreateAccountLogic extends CwalletLogic implements CreateAccountServiceListener {

    private CreateAccountListener mListener;
    private Customer mCustomer;

    /**
     * Constructor for CreateAccountLogic
     *
     * @param context  Context
     * @param customer Customer
     * @param listener Create Account listener
     */
    public CreateAccountLogic(Context context, Customer customer, CreateAccountListener listener) {
        super(context);
        mListener = listener;
        mCustomer = customer;
    }

    /**
     * Check input data and launch the CreateAccountService
     */
    @Override
    public void run() {

        // If the context check fails, run returns without calling the listener.
        try {
            super.run();
        } catch (Exception e) {
            return;
        }

        // Minimum password length, lowered to 6 for the two Italian environments: a 7-character
        // password with no Facebook id passes there but fails elsewhere with too_short_password.
        int passwordLength = 8;

        // Special rule for Italian
        CWalletEnvironment envrionement = CwalletFrSDK.with(mContext).getEnvironment();
        if (envrionement == CWalletEnvironment.UAT_IT || envrionement == CWalletEnvironment.PROD_IT) {
            passwordLength = 6;
        }

        // Checks run in this order and only the first failing one is reported; the two password
        // checks apply only when the customer has no Facebook id.
        if (mCustomer == null) {
            if (mListener != null)
                mListener.onCreateAccountFailed(CWalletException.getCWalletException(mContext, "invalid_data"));
        } else if (mCustomer.getEmail().isEmpty()) {
            if (mListener != null)
                mListener.onCreateAccountFailed(CWalletException.getCWalletException(mContext, "empty_email"));
        } else if (!Tools.isEmailValid(mCustomer.getEmail())) {
            if (mListener != null)
                mListener.onCreateAccountFailed(CWalletException.getCWalletException(mContext, "invalid_email"));
        } else if (mCustomer.getPassword().length() < passwordLength && mCustomer.getFaceBookId().isEmpty()) {
            if (mListener != null)
                mListener.onCreateAccountFailed(CWalletException.getCWalletException(mContext, "too_short_password"));
        } else if (mCustomer.getPassword().isEmpty() && mCustomer.getFaceBookId().isEmpty()) {
            if (mListener != null)
                mListener.onCreateAccountFailed(CWalletException.getCWalletException(mContext, "empty_password"));
        } else {
            // All checks passed; the service reports back through response or onServiceFailed on
            // this object.
            new CreateAccountService(mContext, mCustomer, this).run();
        }
    }

    /**
     * Response for CreateAccountService
     *
     * @param customer Customer
     */
    @Override
    public void response(Customer customer) {

        // Any exception in this block, including a customer id that Integer.parseInt cannot read,
        // is reported as a create-account failure.
        try {

            // save the customer id
            AuthenticationManager.with(mContext).persistCustomerId(Integer.parseInt(customer.getCustomerId()));

            // if the user use facebook, we connect after the creation of his account
            if (mCustomer.getFaceBookId() != null && !mCustomer.getFaceBookId().isEmpty()) {
                // Success is held back until the Facebook login finishes; a login failure is
                // wrapped in a new CWalletException and reported as a create-account failure.
                new LoginWithFacebookAccountLogic(mContext, mCustomer.getFaceBookToken(), mCustomer.getFaceBookId(), new LoginWithFacebookAccountListener() {
                    @Override
                    public void onLoginWithFacebookSucceed() {
                        if (mListener != null)
                            mListener.onCreateAccountSucceed(mCustomer);
                    }

                    @Override
                    public void onLoginWithFacebookFailed(CWalletException e) {
                        if (mListener != null) {
                            mListener.onCreateAccountFailed(new CWalletException(e));
                        }
                    }
                }).run();
            } else if (mListener != null) {
                // Accounts without a Facebook id succeed as soon as the id is saved; the listener
                // gets the customer given to the constructor, not the one the service returned.
                mListener.onCreateAccountSucceed(mCustomer);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onCreateAccountFailed(new CWalletException(e));
            }
        }
    }

    /**
     * CWalletException for CreateAccountService
     *
     * @param exceptionList ArrayList of CWalletException
     */
    @Override
    public void onServiceFailed(ArrayList<CWalletException> exceptionList) {
        if (mListener != null) {
            // Only the first exception of the list is forwarded; get(0) needs at least one entry.
            mListener.onCreateAccountFailed(exceptionList.get(0));
        }
    }
}
