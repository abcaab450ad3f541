package fr.tallano.cwallet.cwalletsdk.logic.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.DeleteAccountListener;
import fr.tallano.cwallet.cwalletsdk.service.ClearAllDataService;
import fr.tallano.cwallet.cwalletsdk.service.account.DeleteAccountService;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.DeleteAccountServiceListener;

import java.util.ArrayList;

/**
 * Deletes the account remotely and wipes local data once the server confirms.
 */
public class DeleteAccountLogic extends CwalletLogic implements DeleteAccountServiceListener {

    private String mCustomerId;
    private DeleteAccountListener mListener;

    /**
     * DeleteAccountLogic constructor
     *
     * @param context    Context
     * @param customerID CustomerId
     * @param listener   Delete Account Listener
     */
    public DeleteAccountLogic(Context context, String customerID, DeleteAccountListener listener) {
        super(context);
        mCustomerId = customerID;
        mListener = listener;
    }

    /**
     * Create an instance of DeleteAccountService and run it
     */
    @Override
    public void run() {
        try {
            // Exceptions thrown synchronously while starting the service are turned into a failure
            // callback.
            new DeleteAccountService(mContext, mCustomerId, this).run();
        } catch (Exception e) {
            if (mListener != null)
                mListener.onDeleteAccountFailed(new CWalletException(e));
        }
    }

    /**
     * Method whitch deletes all the data and call the listener to be notify that the account was deleted
     */
    @Override
    public void response() {
        try {
            // The listener is told of success before local data is cleared, so it runs while data
            // still exists.
            if (mListener != null)
                mListener.onDeleteAccountSucceed();

            ClearAllDataService.clearApplicationData(mContext);

        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null)
                mListener.onDeleteAccountFailed(new CWalletException(e));
        }
    }

    /**
     * Method to be notified that the DeleteAccountService fails
     *
     * @param exceptionList LIst of exception
     */
    @Override
    public void onServiceFailed(ArrayList<CWalletException> exceptionList) {
        if (mListener != null) {
            mListener.onDeleteAccountFailed(exceptionList.get(0));
        }
    }
}
