package fr.tallano.cwallet.cwalletsdk.logic.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.RefreshDeviceListener;
import fr.tallano.cwallet.cwalletsdk.service.account.RefreshDeviceService;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.SendTokenIdAccountServiceListener;

import java.util.ArrayList;

/**
 * Sends the user agent to the server through RefreshDeviceService.
 */
public class RefreshDeviceLogic extends CwalletLogic implements SendTokenIdAccountServiceListener {

    private String mUserAgent;
    private RefreshDeviceListener mListener;

    /**
     * Constructor for RefreshDeviceLogic
     *
     * @param context   Context
     * @param userAgent UserAgent
     * @param listener  RefreshDeviceListener
     */
    public RefreshDeviceLogic(Context context, String userAgent, RefreshDeviceListener listener) {
        super(context);
        mListener = listener;
        mUserAgent = userAgent;
    }

    /**
     * Method run for RefeshDeviceLOGIC
     */
    @Override
    public void run() {

        try {
            super.run();
        } catch (CWalletException e) {
            // Returns after this failure callback, so the service is not started.
            mListener.onRefreshDeviceFailed(e);
            return;
        }

        new RefreshDeviceService(mContext, mUserAgent, this).run();
    }

    /**
     * Response for Refresh device
     */
    @Override
    public void response() {
        try {
            // A throwing success handler leads to a failure callback as well.
            mListener.onRefreshDeviceSucceed();
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onRefreshDeviceFailed(new CWalletException(e));
        }
    }

    /**
     * Failure for SendTokenIdAccountService
     *
     * @param exceptionList List of CWalletException
     */
    @Override
    public void onServiceFailed(ArrayList<CWalletException> exceptionList) {
        // Forwards only the first exception; mListener must not be null.
        mListener.onRefreshDeviceFailed(exceptionList.get(0));
    }
}
