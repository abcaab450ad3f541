package fr.tallano.cwallet.cwalletsdk.logic.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.LoginWithFacebookAccountListener;
import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.cwalletsdk.service.account.LoginWithFacebookAccountService;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.LoginWithFacebookAccountServiceListener;

import java.util.ArrayList;

/**
 * Logs in with a Facebook token and id; used both directly and after account creation.
 */
public class LoginWithFacebookAccountLogic extends CwalletLogic implements LoginWithFacebookAccountServiceListener {

    private String mFacebookToken;
    private String mFacebookId;
    private LoginWithFacebookAccountListener mListener;

    /**
     * Construtor for LoginWithFacebookAccountLogic
     *
     * @param context    Context
     * @param facebookToken Facebook token
     * @param facebookId Facebook ID
     * @param listener   LoginWithFacebookAccountListener
     */
    public LoginWithFacebookAccountLogic(Context context, String facebookToken, String facebookId, LoginWithFacebookAccountListener listener) {
        super(context);
        mListener = listener;
        mFacebookToken = facebookToken;
        mFacebookId = facebookId;
    }

    /**
     * Create an LoginWithFacebookAccountService instance
     *
     * @return LoginWithFacebookAccountService
     */
    protected LoginWithFacebookAccountService createLoginService() {
        return new LoginWithFacebookAccountService(mContext, mFacebookToken, mFacebookId, this);
    }

    /**
     * Run the service
     */
    @Override
    public void run() {

        try {
            super.run();
        } catch (Exception e) {
            // A missing context returns silently; callers awaiting a callback get none.
            return;
        }

        createLoginService().run();
    }

    /**
     * Response for Login with facebook
     *
     * @param customer Customer
     */
    @Override
    public void response(Customer customer) {
        // mListener must be non-null; neither callback here checks it.
        mListener.onLoginWithFacebookSucceed();
    }

    /**
     * Failure
     *
     * @param exceptionList List of CWalletException
     */
    @Override
    public void onServiceFailed(ArrayList<CWalletException> exceptionList) {
        // Only the first exception is forwarded; an empty list throws.
        mListener.onLoginWithFacebookFailed(exceptionList.get(0));
    }
}
