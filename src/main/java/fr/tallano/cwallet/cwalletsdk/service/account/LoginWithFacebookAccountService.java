/*
 * Logs a member in by posting a Facebook id and token to members/social_authentication with type
 * 0, the same social shape that account creation sends. On success it persists the returned tokens
 * and member id and passes a Customer to the listener. Any exception is reported through
 * onServiceFailed as a one-element list.
 */
package fr.tallano.cwallet.cwalletsdk.service.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.LoginWithFacebookAccountServiceListener;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginWithFacebookAccountService extends CWalletService<LoginWithFacebookAccountServiceListener> {

    private String mFacebookToken;
    private String mFacebookId;

    public LoginWithFacebookAccountService(Context context, String facebookToken, String theFacebookId, LoginWithFacebookAccountServiceListener listener) {
        super(context, listener);
        mFacebookToken = facebookToken;
        mFacebookId = theFacebookId;
    }

    @Override
    public void run() {
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("id", mFacebookId);
            dataJson.put("token", mFacebookToken);
            dataJson.put("type", 0);

            callService("members/social_authentication", HTTPCaller.HTTPMethod.POST, dataJson);

        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));

            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(Object result) {
        try {

            Customer customer = new Customer();

            customer.setCustomerId(((JSONObject) result).optString("id"));
            // The email field receives the Facebook token, not an address, so code that reads
            // getEmail on this customer sees the token.
            customer.setEmail(mFacebookToken);
            customer.setFaceBookId(mFacebookId);

            String authenticationToken = ((JSONObject) result).optString("short_term_access_token");
            String authenticationRefreshToken = ((JSONObject) result).optString("refresh_token");
            // If the reply lacks the token keys, empty strings are stored, since optString
            // defaults to empty.
            AuthenticationManager.with(getContext()).persistAuthenticationToken(authenticationToken, authenticationRefreshToken);
            // Unlike the password login, a missing id is stored as -1 and the login is still
            // reported as a success.
            AuthenticationManager.with(getContext()).persistCustomerId(((JSONObject) result).optInt("id", -1));

            mListener.response(customer);
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));

            mListener.onServiceFailed(exceptions);
        }
    }
}
