/*
 * Requests a customer's gain over a date range through GetGainService, but only while the SDK
 * reports a logged-in user. The service calls back into response or onServiceFailed, and each
 * forwards to the listener. Unlike the event logic classes, nothing is cached.
 */
package fr.tallano.cwallet.cwalletsdk.logic.gain;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.gain.listeners.GetGainListener;
import fr.tallano.cwallet.cwalletsdk.model.Gain;
import fr.tallano.cwallet.cwalletsdk.service.gain.GetGainService;
import fr.tallano.cwallet.cwalletsdk.service.gain.listeners.GetGainServiceListener;

import java.util.ArrayList;
import java.util.Calendar;

public class GetGainLogic extends CwalletLogic implements GetGainServiceListener {
    private GetGainListener mListener;
    private String mCustomerId;
    private Calendar mDateStart;
    private Calendar mDateEnd;

    public GetGainLogic(Context context, String customerId, Calendar dateStart, Calendar dateEnd, GetGainListener listener) {
        super(context);
        mListener = listener;
        mCustomerId = customerId;
        mDateStart = dateStart;
        mDateEnd = dateEnd;
    }

    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            return;
        }

        // Without a login the service is never contacted, and the listener gets a CWalletException
        // built from "not_logged_in" and an empty string.
        if (CwalletFrSDK.with(mContext).isLogged()) {
            GetGainService service = new GetGainService(mContext, mCustomerId, mDateStart, mDateEnd, this);
            service.run();
        } else {
            mListener.onGetGainFailed(new CWalletException("not_logged_in", ""));
        }
    }


    @Override
    public void response(Gain gain) {
        try {
            mListener.onGetGainSucceed(gain);
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onGetGainFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        // With a null or empty error list no callback fires at all.
        if (errors != null && !errors.isEmpty()) {
            mListener.onGetGainFailed(errors.get(0));
        }
    }
}
