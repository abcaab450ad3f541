/*
 * Asks a service to validate a video for a given video, offer and retailer, and reports a plain
 * success or a failure to the listener. The service calls response or onServiceFailed back on this
 * object.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.videos;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.videos.listener.ValidateVideoListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.videos.ValidateVideoService;
import fr.tallano.couponnetwork.cwallet.sdk.service.videos.listeners.ValidateVideoServiceListener;

import java.util.ArrayList;

/**
 * ValidateVideoLogic
 */
public class ValidateVideoLogic extends CwalletLogic implements ValidateVideoServiceListener {
    private String mVideoId;
    private String mOfferId;
    private String mRetailerId;

    private ValidateVideoListener mListener;

    /**
     * Constructor
     * 
     * @param context
     * @param videoId
     * @param offerId
     * @param retailerId
     * @param listener
     */
    public ValidateVideoLogic(Context context, String videoId, String offerId, String retailerId,
            ValidateVideoListener listener) {
        super(context);

        mListener = listener;
        mVideoId = videoId;
        mOfferId = offerId;
        mRetailerId = retailerId;
    }

    @Override
    public void run() {

        try {
            super.run();
        } catch (Exception e) {
            // A throwing base run returns early, so neither listener method is called.
            return;
        }

        new ValidateVideoService(mContext, mVideoId, mOfferId, mRetailerId, this).run();
    }

    @Override
    public void response() {
        try {
            mListener.onValidateVideoSucceed();
        } catch (Exception e) {

            e.printStackTrace();
            // An exception from the success callback is turned into a failure callback on the same
            // listener.
            mListener.onValidateVideoFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> messages) {
        // Only the first error is forwarded, and only when a listener is set; response makes no
        // such null check before calling it.
        if (mListener != null) {
            mListener.onValidateVideoFailed(messages.get(0));
        }
    }
}
