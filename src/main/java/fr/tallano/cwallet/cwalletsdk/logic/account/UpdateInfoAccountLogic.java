/*
 * Updates a customer's account information together with a validation code. run() runs the base
 * CwalletLogic step, validates the Customer locally, and only then starts an
 * UpdateInfoAccountService with this object as its callback. The service reports back through
 * response(), which passes on the Customer it returns, or through onServiceFailed(). Every
 * listener call is guarded, so a null UpdateInfoAccountListener silently drops all results.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.Tools;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.UpdateInfoAccountListener;
import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.cwalletsdk.service.account.UpdateInfoAccountService;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.UpdateInfoAccountServiceListener;

import java.util.ArrayList;

public class UpdateInfoAccountLogic extends CwalletLogic implements UpdateInfoAccountServiceListener {

    private Customer mCustomer;
    private UpdateInfoAccountListener mListener;
    private String mValidationCode;

    public UpdateInfoAccountLogic(Context pContext, Customer pCustomer, String pValidationCode, UpdateInfoAccountListener pListener) {
        super(pContext);
        mCustomer = pCustomer;
        mValidationCode = pValidationCode;
        mListener = pListener;
    }

    @Override
    public void run() {

        try {
            super.run();
        } catch (Exception ex) {
            // A failing base run is reported to the listener.
            if (null != mListener) {
                mListener.onUpdateInfoAccountFailed(new CWalletException(ex));
            }
            return;
        }

        // A null customer is reported as invalid_data and stops here, so the email checks below
        // can call getEmail() on mCustomer.
        if (null == mCustomer) {
            if (null != mListener) {
                mListener.onUpdateInfoAccountFailed(CWalletException.getCWalletException(mContext, "invalid_data"));
            }
        } else if (!Tools.isEmailValid(mCustomer.getEmail())) {
            if (null != mListener) {
                mListener.onUpdateInfoAccountFailed(CWalletException.getCWalletException(mContext, "invalid_email"));
            }
        } else if (mCustomer.getEmail().isEmpty()) {
            if (null != mListener) {
                mListener.onUpdateInfoAccountFailed(CWalletException.getCWalletException(mContext, "empty_email"));
            }
        } else {
            // The validation code is not checked locally; it goes to the service exactly as given.
            UpdateInfoAccountService lService = new UpdateInfoAccountService(mContext, mCustomer, mValidationCode, this);
            lService.run();
        }
    }

    @Override
    public void response(Customer pCustomer) {
        if (null != mListener) {
            // The listener receives the Customer returned by the service, not the mCustomer that
            // was sent.
            mListener.onUpdateInfoAccountSucceed(pCustomer);
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> mErrors) {
        if (null != mListener) {
            // Only the first error of the list is forwarded; get(0) throws if the list is empty.
            mListener.onUpdateInfoAccountFailed(mErrors.get(0));
        }
    }
}
