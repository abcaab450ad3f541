/*
 * Fetches the customer's account data from GetInfoAccountService, merges in the Facebook id kept
 * locally, saves the result and passes it to a GetInfoAccountListener. run() returns without any
 * callback when the context is missing. Failures from the service, and from the merge and save
 * steps, reach the listener as a CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.GetInfoAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.GetInfoAccountService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.StorageAccountService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.GetInfoAccountServiceListener;

import java.util.ArrayList;

public class GetInfoAccountLogic extends CwalletLogic implements GetInfoAccountServiceListener {

    private GetInfoAccountListener mListener;


    public GetInfoAccountLogic(Context context, GetInfoAccountListener listener) {
        super(context);
        this.mListener = listener;
    }

    /**
     * Main method
     *
     */
    @Override
    public void run() {
        try {
            super.run();
        }
        catch (Exception e) {
            return;
        }
        new GetInfoAccountService(mContext ,this).run();
    }
    /**
     * response reads the current customer through this method rather than from storage directly,
     * so a subclass can change where it comes from.
     */
    protected Customer loadCustomer(){
        return StorageAccountService.loadCustomer(mContext);
    }
    /**
     * Response callback from GetInfoAccountService
     *
     */
    @Override
    public void response(Customer customer) {
        try {
            Customer currentCustomer = loadCustomer();
            // The Facebook id is copied only when the email is unchanged.
            if(currentCustomer != null && customer.getEmail().equals(currentCustomer.getEmail())){
                // Only a non-empty stored id is copied. With a stored id "fb1" and the same email,
                // the fresh customer gets "fb1"; with an empty stored id, the fresh customer keeps
                // whatever id the service sent.
                if(currentCustomer.getFaceBookId() != null && !currentCustomer.getFaceBookId().isEmpty()){
                    customer.setFaceBookId(currentCustomer.getFaceBookId());
                }
            }
            // The saved customer replaces the stored one before the listener is told.
            StorageAccountService.saveCustomer(mContext, customer);
            if(mListener!=null){
                mListener.onGetInfoAccountSucceed(customer);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            if(mListener!=null){
                mListener.onGetInfoAccountFailed(new CWalletException(e));
            }
        }
    }

    /**
     * Fail callback from GetInfoAccountService
     *
     */
    @Override
    public void onServiceFailed(ArrayList<CWalletException> arrayList) {
        if(mListener!=null){
            mListener.onGetInfoAccountFailed(arrayList.get(0));
        }
    }
}
