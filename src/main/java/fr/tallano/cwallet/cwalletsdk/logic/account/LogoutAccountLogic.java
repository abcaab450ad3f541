/*
 * Logs the user out locally through AuthenticationManager, notifies a LogoutAccountListener and
 * clears stored info with DeleteAllInfoService.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.LogoutAccountListener;
import fr.tallano.cwallet.cwalletsdk.service.DeleteAllInfoService;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.LogoutAccountServiceListener;

import java.util.ArrayList;

public class LogoutAccountLogic extends CwalletLogic implements LogoutAccountServiceListener {

    private LogoutAccountListener mListener;

    /**
     * Constructor for LogoutAccountLogic
     *
     * @param context  Context
     * @param listener LogoutAcoountListener
     */
    public LogoutAccountLogic(Context context, LogoutAccountListener listener) {
        super(context);
        mListener = listener;
    }

    /**
     * Method run for LogoutAccountLogic
     */
    @Override
    public void run() {
        // run performs the logout itself without a network service, so success is reported right
        // after the local logout.
        AuthenticationManager.with(mContext).logOut();
        mListener.onLogoutAccountSucceed();
        // Cleanup runs after the listener hears of success, so the listener runs while the stored
        // info still exists.
        DeleteAllInfoService.deleteAllInfo(mContext);
    }

    /**
     * Response from LogoutAccountLogic
     */
    @Override
    public void response() {
        try {
            // Same success-then-cleanup order as run; an exception from either step is reported as
            // a logout failure.
            mListener.onLogoutAccountSucceed();
            DeleteAllInfoService.deleteAllInfo(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onLogoutAccountFailed(new CWalletException(e));
        }
    }

    /**
     * Failure for LogoutAccountLogic
     *
     * @param exceptionList List of Exception
     */
    @Override
    public void onServiceFailed(ArrayList<CWalletException> exceptionList) {
        // Only the first exception of the list is forwarded.
        mListener.onLogoutAccountFailed(exceptionList.get(0));
    }
}
