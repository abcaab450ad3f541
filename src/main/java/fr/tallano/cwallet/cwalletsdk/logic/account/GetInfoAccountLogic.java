/*
 * Fetches a customer's account details through GetInfoAccountService and relays the result to a
 * GetInfoAccountListener. The service calls back into response or onServiceFailed on this object.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.GetInfoAccountListener;
import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.cwalletsdk.service.account.GetInfoAccountService;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.GetInfoAccountServiceListener;

import java.util.ArrayList;

public class GetInfoAccountLogic extends CwalletLogic implements GetInfoAccountServiceListener {

    /**
     * Passed unchanged to the service and not checked here.
     */
    private String mCustomerId;
    private GetInfoAccountListener mListener;

    /**
     * Constructor for GetInfoAccountLogic
     *
     * @param context    Context
     * @param customerID Customer id
     * @param listener   Get Account Listener
     */
    public GetInfoAccountLogic(Context context, String customerID, GetInfoAccountListener listener) {
        super(context);
        mCustomerId = customerID;
        mListener = listener;
    }

    /**
     * Call the GetInfoAccountService
     */
    @Override
    public void run() {

        // A missing context is wrapped in a new CWalletException and reported to the listener, and
        // the service is not started.
        try {
            super.run();
        } catch (Exception e) {
            if (mListener != null) mListener.onGetInfoAccountFailed(new CWalletException(e));
            return;
        }

        new GetInfoAccountService(mContext, mCustomerId, this).run();
    }

    /**
     * Notify when the response from the server is correct
     */
    @Override
    public void response(Customer customer) {
        // If the listener's success callback throws, the same listener then receives a failure, so
        // both callbacks can fire for one request.
        try {
            if (mListener != null)
                mListener.onGetInfoAccountSucceed(customer);

        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null)
                mListener.onGetInfoAccountFailed(new CWalletException(e));
        }
    }

    /**
     * Method which notifiy that the GetInfoService fails
     *
     * @param exceptionList List of Exception
     */
    @Override
    public void onServiceFailed(ArrayList<CWalletException> exceptionList) {
        if (mListener != null) {
            // Only the first exception of the list is passed on.
            mListener.onGetInfoAccountFailed(exceptionList.get(0));
        }
    }
}
