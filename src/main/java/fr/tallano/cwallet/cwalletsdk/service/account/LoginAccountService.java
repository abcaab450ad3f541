/*
 * Authenticates a member at members/authentication, either with an email and password or with a
 * member id and refresh token, depending on which constructor was used. On success it stores the
 * returned short-term access token, the refresh token and the member id through the authentication
 * manager. It then checks the stored id. Only a value other than -1 produces a Customer for the
 * listener. Otherwise a generic internal error is reported.
 */
package fr.tallano.cwallet.cwalletsdk.service.account;

import android.content.Context;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.LoginAccountServiceListener;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginAccountService extends CWalletService<LoginAccountServiceListener> {

    private String mUserName;
    private String mPwd;

    private String mRefreshToken;
    /**
     * -1 stands for no member id, and run sends member_id only when the value is above zero.
     */
    private int mMemberId = -1;

    public LoginAccountService(Context context, String userName, String password, LoginAccountServiceListener listener) {
        super(context, listener);
        mUserName = userName;
        mPwd = password;
    }

    public LoginAccountService(Context context, int memberId, String refreshToken, LoginAccountServiceListener listener) {
        super(context, listener);

        mMemberId = memberId;
        mRefreshToken = refreshToken;
    }

    @Override
    public void run() {
        try {
            JSONObject dataJson = new JSONObject();
            if (mUserName != null) {
                dataJson.put("email", mUserName);
            }

            // A non-empty password takes priority over the refresh token. The token is sent only
            // when no usable password was given, as with the second constructor.
            if (mPwd != null && !mPwd.isEmpty()) {
                dataJson.put("password", mPwd);
            } else if (mRefreshToken != null) {
                dataJson.put("refresh_token", mRefreshToken);
            }

            if (mMemberId > 0) {
                dataJson.put("member_id", mMemberId);
            }

            callService("members/authentication", HTTPCaller.HTTPMethod.POST, dataJson);

        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));

            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(Object response) {
        try {
            Customer customer = new Customer();
            JSONObject result = (JSONObject) response;

            // The customer gets the returned id as text plus the credentials held by this service.
            // With the refresh-token constructor, the email and password are null.
            customer.setCustomerId(result.optString("id"));
            customer.setEmail(mUserName);
            customer.setPassword(mPwd);

            String authenticationToken = result.optString("short_term_access_token");
            String authenticationRefreshToken = result.optString("refresh_token");

            AuthenticationManager.with(getContext()).persistAuthenticationToken(authenticationToken, authenticationRefreshToken);
            // A reply without an id stores -1, which the check below turns into a failure. The
            // tokens are stored before that check, so they are kept even when the id is missing.
            AuthenticationManager.with(getContext()).persistCustomerId(((JSONObject) response).optInt("id", -1));

            if (AuthenticationManager.with(getContext()).getCustomerId() != -1) {
                mListener.response(customer);
            } else {
                // The generic error text comes from the app's string resources.
                CWalletException exception = new CWalletException("internal", getContext().getString(R.string.error_generic));
                ArrayList<CWalletException> exceptions = new ArrayList<>();
                exceptions.add(exception);

                mListener.onServiceFailed(exceptions);
            }

        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));

            mListener.onServiceFailed(exceptions);
        }
    }
}
