/*
 * Submits a receipt for the signed-in member by POSTing a JSON object with snapshots and rewards
 * arrays to members/{customerId}/receipts. The arrays are kept as given and put into the body only
 * when run() is called. Success is passed on to the listener without reading the reply.
 */
package fr.tallano.cwallet.cwalletsdk.service.basket;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.basket.listeners.SubmitReceiptsRewardsServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubmitReceiptsRewardsService extends CWalletService<SubmitReceiptsRewardsServiceListener> {

    /**
     * Rewards array, sent under the rewards key.
     */
    private JSONArray mAryStructs ;
    /**
     * Receipt images, sent under the snapshots key.
     */
    private JSONArray mAryImg ;


    /**
     * Constructor with context, rewards, receipt images and listener
     *
     * @param context
     * @param arrayStructs
     * @param aryImg
     * @param listener
     */
    public SubmitReceiptsRewardsService(final Context context,
                                        final JSONArray arrayStructs,
                                        final JSONArray aryImg,
                                        final SubmitReceiptsRewardsServiceListener listener) {
        super(context, listener);
        mAryStructs = arrayStructs;
        mAryImg = aryImg;
    }

    @Override
    public void run() {
        /* Create post body */
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("snapshots",  mAryImg);
            jsonObject.put("rewards",  mAryStructs);
            // For POST, the JSONObject overload of callService sends the object as the request
            // body, not as query parameters, so pf and va are not added here.
            this.callService("members/" + AuthenticationManager.with(this.getContext()).getCustomerId() + "/receipts", HTTPCaller.HTTPMethod.POST, jsonObject);
        } catch (Exception e) {
            // Failures while building the body or reading the customer id reach the listener
            // directly. Failures while starting the HTTP call are routed by callService through
            // requestFailed.
            ArrayList<CWalletException> cWalletExceptions = new ArrayList<>();
            cWalletExceptions.add(new CWalletException(e));
            mListener.onServiceFailed(cWalletExceptions);
        }
    }

    @Override
    public void requestSucceed(Object response) {
        mListener.response();
    }
}
