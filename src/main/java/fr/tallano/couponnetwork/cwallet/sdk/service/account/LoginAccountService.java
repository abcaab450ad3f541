/*
 * Authenticates a member with a POST to "members/authentication", using email and password or
 * member id and refresh token, depending on which constructor was called. On success, the returned
 * access token, refresh token and numeric id are stored through AuthenticationManager. The
 * listener then gets a Customer carrying the server id and the credentials given at construction.
 * A reply whose id cannot be read becomes a generic failure instead of a success.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.R;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.LoginAccountServiceListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginAccountService extends CWalletService<LoginAccountServiceListener> {

    private String mUserName;
    private String mPwd;

    private String mRefreshToken;
    /**
     * -1 means the email constructor was used; only values above zero are sent as member_id.
     */
    private int mMemberId = -1;

    public LoginAccountService(Context context, String email, String password, LoginAccountServiceListener l) {
        super(context, l);
        mUserName = email;
        mPwd = password;
    }

    public LoginAccountService(Context context, int id, String refreshToken, LoginAccountServiceListener l) {
        super(context, l);
        mMemberId = id;
        mRefreshToken = refreshToken;
    }

    @Override
    public void run() {

        try {

            JSONObject json = new JSONObject();

            // Each field is added only when set, so one body shape serves both constructors.
            if (null != mUserName) {
                json.put("email", mUserName);
            }

            // A non-empty password takes precedence, and the refresh token is sent only when no
            // password is available.
            if (null != mPwd && !mPwd.isEmpty()) {
                json.put("password", mPwd);
            } else if (null != mRefreshToken) {
                json.put("refresh_token", mRefreshToken);
            }

            if (mMemberId > 0) {
                json.put("member_id", mMemberId);
            }

            callService("members/authentication", HTTPCaller.HTTPMethod.POST, json);

        } catch (Exception e) {

            ArrayList<CWalletException> listE = new ArrayList<>();
            listE.add(new CWalletException(e));
            mListener.onServiceFailed(listE);
        }

    }


    @Override
    public void requestSucceed(final Object result) {

        try {
            JSONObject json = (JSONObject) result;

            Customer customer = new Customer();
            customer.setCustomerId(json.optString("id"));
            // After a refresh-token login these two values are null, so the customer carries only
            // its id.
            customer.setEmail(mUserName);
            customer.setPassword(mPwd);

            String accessToken = json.optString("short_term_access_token");
            String refreshToken = json.optString("refresh_token");
            AuthenticationManager.with(getContext()).persistAuthenticationToken(accessToken, refreshToken);
            // A missing or non-numeric "id" is stored as -1, and the next line reads that stored
            // value back to decide between success and failure.
            AuthenticationManager.with(getContext()).persistCustomerId(((JSONObject) result).optInt("id", -1));

            if (AuthenticationManager.with(getContext()).getCustomerId() != -1) {
                mListener.response(customer);
            } else {
                // The message comes from the SDK's string resources. The tokens have already been
                // persisted by this point, even though a failure is reported.
                CWalletException walletException = new CWalletException("internal", getContext().getString(R.string.error_generic));
                ArrayList<CWalletException> listE = new ArrayList<>();
                listE.add(walletException);

                mListener.onServiceFailed(listE);
            }

        } catch (Exception e) {

            ArrayList<CWalletException> listE = new ArrayList<>();
            listE.add(new CWalletException(e));
            mListener.onServiceFailed(listE);
        }

    }

}
