/*
 * Fetches one video, identified by a video id and an offer id, through a service and forwards it
 * to the listener without storing it.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.videos;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.videos.listener.FindVideoByIdListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Video;
import fr.tallano.couponnetwork.cwallet.sdk.service.videos.FindVideoByIdService;
import fr.tallano.couponnetwork.cwallet.sdk.service.videos.listeners.FindVideoByIdServiceListener;

import java.util.ArrayList;

/**
 * FindVideoByIdLogic
 */
public class FindVideoByIdLogic extends CwalletLogic implements FindVideoByIdServiceListener {
    private FindVideoByIdListener mListener;
    private String mVideoId;
    private String mOfferId;

    /**
     * @param context
     * @param videoId
     * @param offerId
     * @param listener
     */
    public FindVideoByIdLogic(Context context, String videoId, String offerId, FindVideoByIdListener listener) {
        super(context);

        mListener = listener;
        mVideoId = videoId;
        mOfferId = offerId;
    }

    @Override
    public void run() {

        // Any exception from the base run is swallowed and the service is still started, unlike
        // the other logic classes here that return early.
        try {
            super.run();
        } catch (Exception e) {

        }

        new FindVideoByIdService(mContext, mVideoId, mOfferId, this).run();
    }

    @Override
    public void response(Video video) {
        try {
            mListener.onFindVideoByIdSucceed(video);
        } catch (Exception e) {

            e.printStackTrace();
            // Reached when the success callback throws; the listener then receives a failure after
            // the aborted success.
            mListener.onFindVideoByIdFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> messages) {
        // Only the first error is forwarded; get(0) throws IndexOutOfBoundsException on an empty
        // list.
        mListener.onFindVideoByIdFailed(messages.get(0));
    }
}
