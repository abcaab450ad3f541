package fr.tallano.cwallet.cwalletsdk.logic.account;

import android.content.Context;
import android.util.Log;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.RefreshAccessTokenListener;
import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.cwalletsdk.service.DeleteAllInfoService;
import fr.tallano.cwallet.cwalletsdk.service.account.LoginAccountService;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.LoginAccountServiceListener;

import java.util.ArrayList;

/**
 * Reuses LoginAccountService with a member id and refresh token to obtain a new access token.
 */
public class RefreshAccessTokenLogic extends CwalletLogic implements LoginAccountServiceListener {

    private int mMemberId;
    private String mRefreshToken;
    private RefreshAccessTokenListener mListener;

    /**
     * Constructor for RefreshAccessTokenLogic
     *
     * @param context      Context
     * @param memberId     Member ID
     * @param refreshToken Refresh Token
     * @param listener     RefreshAccessTokenListener
     */
    public RefreshAccessTokenLogic(Context context, int memberId, String refreshToken, RefreshAccessTokenListener listener) {
        super(context);
        mListener = listener;
        mMemberId = memberId;
        mRefreshToken = refreshToken;
    }

    private LoginAccountService createLoginAccountService() {
        return new LoginAccountService(mContext, mMemberId, mRefreshToken, this);
    }

    /**
     * Method used to run the service for Refresh Access Token
     */
    @Override
    public void run() {
        Log.d("-- Refresh", "");
        try {
            super.run();
        } catch (CWalletException e) {
            // Returns after reporting, so the service never runs without a context.
            mListener.onRefreshAccessTokenFailed(e);
            return;
        }

        LoginAccountService service = createLoginAccountService();
        // Results arrive through response or onServiceFailed.
        service.run();
    }

    /**
     * @param customer Customer
     */
    @Override
    public void response(Customer customer) {
        if (mListener != null)
            mListener.onRefreshAccessTokenSucceed();
    }

    /**
     * CWalletException failure for Refresh Access Token
     *
     * @param exceptionList List of CWalletException
     */
    @Override
    public void onServiceFailed(ArrayList<CWalletException> exceptionList) {

        CWalletException e = exceptionList.get(0);

        // Same rule as login: only no_connection keeps stored data.
        if (!e.getErrorCode().equals("no_connection")) {
            DeleteAllInfoService.deleteAllInfo(mContext);
        }

        if (mListener != null) {
            // The stored info is already deleted when the listener hears of the failure.
            mListener.onRefreshAccessTokenFailed(e);
        }
    }
}
