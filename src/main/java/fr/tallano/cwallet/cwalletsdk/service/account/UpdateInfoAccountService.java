/*
 * Sends a partial update of a customer's account and returns the updated customer. run takes the
 * change set from the Customer model, optionally adds a two-factor code, and issues a PATCH to
 * that customer's member path. requestSucceed builds a new Customer from the JSON response for the
 * listener. Exceptions raised in either step are wrapped in a one-element CWalletException list
 * and passed to onServiceFailed.
 */
package fr.tallano.cwallet.cwalletsdk.service.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.UpdateInfoAccountServiceListener;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;

import java.util.ArrayList;

import org.json.JSONObject;

public class UpdateInfoAccountService extends CWalletService<UpdateInfoAccountServiceListener> {

    //------------------------------------------------------------------------------------------------------------------
    //region + Attributes
    //------------------------------------------------------------------------------------------------------------------

    /**
     * The customer
     */
    private Customer mCustomer;

    /**
     * The Two Factor Verification Code
     */
    private String mValidationCode;

    //endregion

    //------------------------------------------------------------------------------------------------------------------
    //region + Constructor
    //------------------------------------------------------------------------------------------------------------------

    /**
     * Constructor
     *
     * @param context  the context
     * @param customer the customer
     * @param validationCode   the validation code
     * @param listener the listener
     */
    public UpdateInfoAccountService(Context context, Customer customer, String validationCode, UpdateInfoAccountServiceListener listener) {
        super(context, listener);
        mCustomer = customer;
        // Optional; when it is null or empty, the request is sent without a two-factor field.
        mValidationCode = validationCode;
    }

    //endregion

    //------------------------------------------------------------------------------------------------------------------
    //region + Runnable
    //------------------------------------------------------------------------------------------------------------------

    @Override
    public void run() {
        try {
            // The body starts from whatever dataToPatch produces for this customer. A null
            // customer fails here with a NullPointerException, which the catch below reports to
            // the listener.
            JSONObject data = mCustomer.dataToPatch(getContext());

            if (mValidationCode != null && !mValidationCode.isEmpty()) {
                data.put("two_factor_token_code", mValidationCode);
            }

            // The target path is built from the same customer's id, so a customer with id 42 is
            // patched at members/42.
            callService("members/" + mCustomer.getCustomerId(), HTTPCaller.HTTPMethod.PATCH, data);

        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));
            mListener.onServiceFailed(exceptions);
        }
    }

    //endregion

    //------------------------------------------------------------------------------------------------------------------
    //region + CWalletService
    //------------------------------------------------------------------------------------------------------------------

    @Override
    public void requestSucceed(final Object response) {
        try {
            // The listener gets a new Customer parsed from the response, not the instance that was
            // sent. A response that is not a JSONObject fails the cast and is reported through
            // onServiceFailed.
            mListener.response(new Customer((JSONObject) response, getContext()));

        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));
            mListener.onServiceFailed(exceptions);
        }
    }

    //endregion
}
