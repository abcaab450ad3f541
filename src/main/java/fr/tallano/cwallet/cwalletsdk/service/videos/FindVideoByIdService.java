/*
 * Loads one video by id with a GET on a path built from that id and passes the parsed Video to the
 * listener. Exceptions raised while issuing the call are wrapped in a one-element list and sent to
 * onServiceFailed.
 */
package fr.tallano.cwallet.cwalletsdk.service.videos;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.model.Video;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.videos.listeners.FindVideoByIdServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class FindVideoByIdService extends CWalletService<FindVideoByIdServiceListener> {

    private String mVideoId;
    private String mOfferId;

    public FindVideoByIdService(Context context, String videoId, String offerId, FindVideoByIdServiceListener listener) {
        super(context, listener);

        mVideoId = videoId;
        mOfferId = offerId;
    }

    @Override
    public void run() {
        try {
            // For example, id "abc" requests "videos/abc", while a null id becomes the literal
            // path "videos/null".
            callService("videos/" + mVideoId, HTTPCaller.HTTPMethod.GET);
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<CWalletException>();
            exceptions.add(new CWalletException(e));

            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(Object object) {
        // The response is cast to JSONObject, so any other response type throws ClassCastException
        // here.
        mListener.response(new Video((JSONObject) object));
    }

}
