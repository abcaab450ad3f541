package fr.tallano.cwallet.cwalletsdk.logic.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.EmailValideAccountListener;
import fr.tallano.cwallet.cwalletsdk.service.account.EmailValideAccountService;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.EmailValideAccountServiceListener;

import java.util.ArrayList;

/**
 * Asks the server whether an account exists for an email; performs no local format check.
 */
public class EmailValideAccountLogic extends CwalletLogic implements EmailValideAccountServiceListener {

    private final String mEmail;
    private EmailValideAccountListener mListener;

    /**
     * Constructor for EmailValideAccountLogic
     *
     * @param context  Context
     * @param email    Email of the user
     * @param listener EmailValideAccountListener
     */
    public EmailValideAccountLogic(Context context, String email, EmailValideAccountListener listener) {
        super(context);
        mListener = listener;
        mEmail = email;
    }

    /**
     * Create an instance of EmailValideAccountService and run it
     */
    @Override
    public void run() {
        try {
            new EmailValideAccountService(mContext, mEmail, this).run();
        } catch (Exception e) {
            e.printStackTrace();
            // mListener is not null-checked here, unlike onServiceFailed.
            mListener.onEmailValideAccountFailed(new CWalletException(e));
        }
    }

    /**
     * Response method
     *
     * @param exist Boolean for the existence of the account
     */
    @Override
    public void response(boolean exist) {
        // exist is passed through as returned by the service.
        mListener.onEmailValideAccountSucceed(exist);
    }

    /**
     * Failure for the service
     *
     * @param exceptionList List of Exception
     */
    @Override
    public void onServiceFailed(ArrayList<CWalletException> exceptionList) {
        if (mListener != null) {
            mListener.onEmailValideAccountFailed(exceptionList.get(0));
        }
    }
}
