/*
 * Logs in with a social identity: run POSTs the social id, the token and a type of 0 to
 * "members/social_authentication". requestSucceed stores the returned access token, refresh token
 * and numeric id through AuthenticationManager. It then gives the listener a Customer holding the
 * server id and the social id.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.LoginWithFacebookAccountServiceListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginWithFacebookAccountService extends CWalletService<LoginWithFacebookAccountServiceListener> {

    private String mFacebookToken;
    private String mFacebookId;


    public LoginWithFacebookAccountService(Context context, String facebookToken, String facebookId, LoginWithFacebookAccountServiceListener l) {
        super(context, l);
        mFacebookToken = facebookToken;
        mFacebookId = facebookId;
    }

    @Override
    public void run() {

        try {

            JSONObject json = new JSONObject();

            json.put("id", mFacebookId);
            json.put("token", mFacebookToken);
            // This is the same type value that CreateAccountService sends in its social block.
            json.put("type", 0);

            callService("members/social_authentication", HTTPCaller.HTTPMethod.POST, json);

        } catch (Exception e) {

            ArrayList<CWalletException> listE = new ArrayList<>();
            listE.add(new CWalletException(e));
            mListener.onServiceFailed(listE);
        }

    }


    @Override
    public void requestSucceed(final Object result) {

        try {
            Customer customer = new Customer();
            customer.setCustomerId(((JSONObject) result).optString("id"));
            customer.setEmail(mFacebookToken);

            customer.setFaceBookId(mFacebookId);

            // optString turns absent keys into empty strings, and these are persisted as they are.
            String accessToken = ((JSONObject) result).optString("short_term_access_token");
            String refreshToken = ((JSONObject) result).optString("refresh_token");
            AuthenticationManager.with(getContext()).persistAuthenticationToken(accessToken, refreshToken);
            // A missing or non-numeric id is persisted as -1.
            AuthenticationManager.with(getContext()).persistCustomerId(((JSONObject) result).optInt("id", -1));

            mListener.response(customer);
        } catch (Exception e) {

            // A reply that is not a JSONObject, or an exception while persisting, is reported as a
            // one-element list.
            ArrayList<CWalletException> listE = new ArrayList<>();
            listE.add(new CWalletException(e));
            mListener.onServiceFailed(listE);
        }

    }

}
