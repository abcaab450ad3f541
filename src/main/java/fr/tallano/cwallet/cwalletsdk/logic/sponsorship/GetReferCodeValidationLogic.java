/*
 * Asks a service whether a referral code is valid and turns its answer into success or failure
 * callbacks. `run` lets the base class run first, then starts `GetReferCodeValidationService` with
 * this object as its listener. A true validity becomes `onGetReferCodeValidationSucceed`. A false
 * validity or a service failure becomes `onGetReferCodeValidationFailed`.
 */
package fr.tallano.cwallet.cwalletsdk.logic.sponsorship;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.sponsorship.listener.GetReferCodeValidationListener;
import fr.tallano.cwallet.cwalletsdk.service.sponsorship.GetReferCodeValidationService;
import fr.tallano.cwallet.cwalletsdk.service.sponsorship.listeners.GetReferCodeValidationServiceListener;

import java.util.ArrayList;

public class GetReferCodeValidationLogic extends CwalletLogic implements GetReferCodeValidationServiceListener {

    private GetReferCodeValidationListener mListener;
    private final String referCode;

    public GetReferCodeValidationLogic(Context context, GetReferCodeValidationListener listener, String referCode) {
        super(context);
        mListener = listener;
        this.referCode = referCode;
    }

    @Override
    public void run() {
        // When the base `run` throws, the code returns early, no service call is made and the
        // listener is not notified.
        try {
            super.run();
        } catch (Exception e) {
            return;
        }


        GetReferCodeValidationService getReferCodeValidationService = new GetReferCodeValidationService(mContext, this, referCode);
        getReferCodeValidationService.run();
    }

    @Override
    public void response(boolean validity) {
        try {
            if(validity) {
                mListener.onGetReferCodeValidationSucceed();
            } else {
                // A false answer is still reported through the failure callback, with a new
                // exception built from the text "invalid code".
                mListener.onGetReferCodeValidationFailed(new CWalletException("", "invalid code"));
            }

        } catch (Exception e) {
            // This also catches exceptions thrown inside the listener's own callbacks. So a
            // listener whose success callback throws then receives the failure callback as well.
            e.printStackTrace();
            mListener.onGetReferCodeValidationFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> exceptions) {
        // Only the first exception is forwarded; `get(0)` throws if the list is empty.
        mListener.onGetReferCodeValidationFailed(exceptions.get(0));
    }
}
