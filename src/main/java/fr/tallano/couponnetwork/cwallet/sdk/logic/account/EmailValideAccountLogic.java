/*
 * Runs EmailValideAccountService for one email, with this object as the service listener, and
 * relays either its boolean answer or its first error to an EmailValideAccountListener. No context
 * check is made before the service starts.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.EmailValideAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.EmailValideAccountService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.StorageAccountService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.EmailValideAccountServiceListener;

import java.util.ArrayList;

/**
 * Checks through the service whether an account already uses an email.
 */
public class EmailValideAccountLogic extends  CwalletLogic implements EmailValideAccountServiceListener {
    private final String mEmail;
    private EmailValideAccountListener mListener;


    public EmailValideAccountLogic(Context context, String email, EmailValideAccountListener listener) {
        super(context);
        this.mListener = listener;
        this.mEmail = email;
    }

    /**
     * Main method
     *
     */
    @Override
    public void run() {
        try {
            // An exception thrown while starting the service is wrapped and passed to the
            // listener. The listener must be non-null here, because it is called without a check.
            new EmailValideAccountService(mContext,mEmail,this).run();
        }
        catch (Exception e) {
            e.printStackTrace();
            mListener.onEmailValideAccountFailed(new CWalletException(e));
        }
    }
    protected Customer loadCustomer(){
        // Reads the customer last saved locally through StorageAccountService.
        return StorageAccountService.loadCustomer(mContext);
    }
    /**
     * Response callback from EmailValideAccountService
     *
     */
    @Override
    public void response(boolean exists) {
        // The flag from the service is passed on unchanged as the success result.
        mListener.onEmailValideAccountSucceed(exists);
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> e) {
        if(mListener!=null){
            mListener.onEmailValideAccountFailed(e.get(0));
        }

    }
}
