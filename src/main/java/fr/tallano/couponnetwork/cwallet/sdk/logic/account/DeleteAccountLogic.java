/*
 * Deletes the account through DeleteAccountService and, once the service confirms, clears all
 * local application data. Unlike the other operations, run() does not check the context first. An
 * exception thrown while starting the service is wrapped and sent to the listener.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.DeleteAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.ClearAllDataService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.DeleteAccountService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.DeleteAccountServiceListener;

import java.util.ArrayList;

public class DeleteAccountLogic extends CwalletLogic implements DeleteAccountServiceListener {


	private DeleteAccountListener mListener;


	public DeleteAccountLogic(Context context, DeleteAccountListener listener) {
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
			new DeleteAccountService(mContext ,this).run();
		}
		catch (Exception e) {
            if(mListener!=null){
                mListener.onDeleteAccountFailed(new CWalletException(e));
            }
		}
	}

	/**
	 * Response callback from DeleteAccountService
	 *
	 */
	@Override
	public void response() {
		try {
			if(mListener!=null){
				// The listener hears of success before local data is cleared; if clearing then
				// throws, the catch below also sends it a failure.
				mListener.onDeleteAccountSucceed();
			}
			ClearAllDataService.clearApplicationData(mContext);
			
		}
		catch (Exception e) {
			e.printStackTrace();
			if(mListener!=null){
                mListener.onDeleteAccountFailed(new CWalletException(e));
            }
		}
	}

	/**
	 * Fail callback from DeleteAccountService
	 *
	 */
    @Override
	public void onServiceFailed(ArrayList<CWalletException> arrayList) {
        if(mListener!=null){
            // Only the first exception of the list is reported.
            mListener.onDeleteAccountFailed(arrayList.get(0));
        }
    }
}
