/*
 * Validates an email and password, logs in through LoginAccountService and reports to a
 * LoginAccountListener through the service callbacks response and onServiceFailed. A failed login
 * other than a lost connection wipes stored data through DeleteAllInfoService.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.Tools;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.LoginAccountListener;
import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.cwalletsdk.service.DeleteAllInfoService;
import fr.tallano.cwallet.cwalletsdk.service.account.LoginAccountService;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.LoginAccountServiceListener;

import java.util.ArrayList;

public class LoginAccountLogic extends CwalletLogic implements LoginAccountServiceListener {

    private String mUserName;
    private String mPwd;
    private LoginAccountListener mListener;

    /**
     * Constructor for LoginAccountLogic
     *
     * @param context  Context
     * @param userName User name (email)
     * @param pwd      User password
     * @param listener LoginAccountlistener
     */
    public LoginAccountLogic(Context context, String userName, String pwd, LoginAccountListener listener) {
        super(context);
        mListener = listener;
        mUserName = userName;
        mPwd = pwd;
    }

    /**
     * @return LoginAccountService
     */
    private LoginAccountService createLoginService() {
        return new LoginAccountService(mContext, mUserName, mPwd, this);
    }

    /**
     * Check data and launch the loginservice
     */
    @Override
    public void run() {

        try {
            super.run();
        } catch (CWalletException e) {
            mListener.onLoginFailed(e);
        }

        // Checks run in this order and only the first failure is reported: empty email, malformed
        // email, empty password, then a password under 6 characters, so "abc" gives
        // too_short_password while "" gives empty_password.
        if (mUserName.isEmpty()) {
            mListener.onLoginFailed(CWalletException.getCWalletException(mContext, "empty_email"));
        } else if (!Tools.isEmailValid(mUserName)) {
            mListener.onLoginFailed(CWalletException.getCWalletException(mContext, "invalid_email"));
        } else if (mPwd.isEmpty()) {
            mListener.onLoginFailed(CWalletException.getCWalletException(mContext, "empty_password"));
        } else if (mPwd.length() < 6) {
            mListener.onLoginFailed(CWalletException.getCWalletException(mContext, "too_short_password"));
        } else {
            // The service reports back to this object through response or onServiceFailed.
            LoginAccountService service = createLoginService();
            service.run();
        }
    }


    /**
     * Response method whitch notify that the login is a success
     */
    @Override
    public void response(Customer customer) {

        // The returned customer is not passed on; the listener only learns that login succeeded.
        if (mListener != null)
            mListener.onLoginSucceed();
    }

    /**
     * Failure for the LoginAccountService
     *
     * @param exceptionList List of Exception
     */
    @Override
    public void onServiceFailed(ArrayList<CWalletException> exceptionList) {

        // Only the first exception of the list decides the cleanup and is reported.
        CWalletException e = exceptionList.get(0);

        // Stored info is cleared on every failure except "no_connection": a lost network keeps
        // local data, while rejected credentials, for example, wipe it.
        if (!e.getErrorCode().equals("no_connection")) {
            DeleteAllInfoService.deleteAllInfo(mContext);
        }

        if (mListener != null) {
            mListener.onLoginFailed(e);
        }
    }
}
