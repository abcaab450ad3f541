/*
 * Logs the customer out on the device without contacting a server. run overwrites the stored
 * customer with an empty one, logs out the authentication manager, tells the listener, then clears
 * all local info. response and onServiceFailed fulfil the service listener interface; response
 * repeats the success callback and the data wipe.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.LogoutAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.service.DeleteAllInfoService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.StorageAccountService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.LogoutAccountServiceListener;

import java.util.ArrayList;

public class LogoutAccountLogic extends CwalletLogic implements LogoutAccountServiceListener {

    private LogoutAccountListener mListener;

    public LogoutAccountLogic(Context context, LogoutAccountListener listener) {
        super(context);

        mListener = listener;
    }

    @Override
    public void run() {
    	// Logout is done locally, without an API call
    	Customer emptyCustomer = new Customer();
    	// Saving a new empty Customer overwrites the stored account instead of removing it.
    	StorageAccountService.saveCustomer(mContext, emptyCustomer);

        AuthenticationManager.with(mContext).logOut();

        // The listener is told of success before DeleteAllInfoService runs, so listener code runs
        // while the rest of the local info still exists.
        mListener.onLogoutAccountSucceed();

        DeleteAllInfoService.deleteAllInfo(mContext);
    }

    @Override
    public void response() {
        // An exception thrown by the success callback or by the wipe is wrapped in a
        // CWalletException and sent to onLogoutAccountFailed.
        try {
            mListener.onLogoutAccountSucceed();
            DeleteAllInfoService.deleteAllInfo(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onLogoutAccountFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> cWalletExceptions) {
        mListener.onLogoutAccountFailed(cWalletExceptions.get(0));
    }
    
}
