/*
 * Claims the bonus for watching a video by posting the offer and retailer ids to a path under that
 * video. The member id is attached only for an authenticated user. Exceptions while building or
 * sending go to onServiceFailed as a single wrapped CWalletException, and success calls response
 * with no data.
 */
package fr.tallano.cwallet.cwalletsdk.service.videos;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.videos.listeners.ValidateVideoServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class ValidateVideoService extends CWalletService<ValidateVideoServiceListener> {

    private String mOfferId;
    private String mVideoId;
    private String mRetailerId;


    public ValidateVideoService(Context context, String videoId, String offerId, String retailerId, ValidateVideoServiceListener listener) {
        super(context, listener);

        mVideoId = videoId;
        mOfferId = offerId;
        mRetailerId = retailerId;
    }

    @Override
    public void run() {
        try {
            JSONObject object = new JSONObject();

            if (AuthenticationManager.with(getContext()).isAuthenticated()) {
                // putOpt skips the entry when the customer id is null, so a signed-in user without
                // an id sends no member_id and the call still goes ahead.
                object.putOpt("member_id", AuthenticationManager.with(getContext()).getCustomerId());
            }

            object.put("retailer_id", mRetailerId);
            object.put("offer_id", mOfferId);

            // For example, video "7" posts to "videos/7/bonus".
            callService("videos/" + mVideoId + "/bonus", HTTPCaller.HTTPMethod.POST, object);
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<CWalletException>();
            exceptions.add(new CWalletException(e));

            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(Object object) {
        mListener.response();
    }

}
