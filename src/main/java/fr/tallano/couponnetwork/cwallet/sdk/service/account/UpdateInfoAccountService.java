/*
 * Sends the changed fields of a Customer to the server as a PATCH on that member's record,
 * optionally carrying a two-factor code. The parsed reply comes back to the listener as a fresh
 * Customer. Any exception raised while building the body, calling, or parsing is wrapped in a
 * one-element list and reported through onServiceFailed.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.UpdateInfoAccountServiceListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;

import java.util.ArrayList;

import org.json.JSONObject;

public class UpdateInfoAccountService extends CWalletService<UpdateInfoAccountServiceListener> {

    private Customer mCustomer;
    private String mValidationCode;

    public UpdateInfoAccountService(Context context, Customer customer, String validationCode, UpdateInfoAccountServiceListener listener ) {
        super(context, listener);
        this.mCustomer = customer;
        this.mValidationCode = validationCode;
    }

    @Override
    public void run() {

        try {

            JSONObject body = mCustomer.dataToPatch(getContext());
            // The code is added only when it is non-null and non-empty, so "" sends no
            // two_factor_token_code key at all.
            if(mValidationCode != null && mValidationCode.isEmpty() == false) {
                body.put("two_factor_token_code", mValidationCode);
            }

            // The member id comes from the SDK's stored account info, not from mCustomer, so the
            // stored id decides which record gets patched.
            callService("members/" + CwalletFrSDK.with(getContext()).getInfoAccount().getCustomerId(), HTTPCaller.HTTPMethod.PATCH, body);
        } catch (Exception e) {
            ArrayList<CWalletException> errors = new ArrayList<CWalletException>();
            errors.add(new CWalletException(e));
            mListener.onServiceFailed(errors);
        }
    }

    @Override
    public void requestSucceed(Object object) {
        try {
            // A reply that is not a JSONObject fails the cast and is reported as a failure rather
            // than a response.
            mListener.response(new Customer((JSONObject) object, getContext()));
        } catch (Exception e) {
            ArrayList<CWalletException> errors = new ArrayList<CWalletException>();
            errors.add(new CWalletException(e));
            mListener.onServiceFailed(errors);
        }
    }
}
