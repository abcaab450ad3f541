/*
 * Sends a set of images for an existing ticket. run first calls the parent run, then hands the
 * ticket id and the image array to an UpdateReceiptsRewardsService, with this logic as its
 * listener. The service's response and onServiceFailed callbacks are both turned into calls on the
 * caller's UpdateReceiptsRewardsListener.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.basket;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.UpdateReceiptsRewardsListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.UpdateReceiptsRewardsService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners.UpdateReceiptsRewardsServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;

public class UpdateReceiptsRewardsLogic  extends CwalletLogic implements UpdateReceiptsRewardsServiceListener {

    private UpdateReceiptsRewardsListener mListener;
    private String mTicketId;
    private JSONArray mAryImg;

    public UpdateReceiptsRewardsLogic(Context context, String ticketId, JSONArray ary_img, UpdateReceiptsRewardsListener listener) {
        super(context);
        this.mListener = listener;
        this.mTicketId = ticketId;
        this.mAryImg = ary_img;
    }

    @Override
    public void run(){

        // A throw from the parent run ends the call silently, before any service is created.
        try {
            super.run();
        } catch (Exception e) {
            return;
        }

        UpdateReceiptsRewardsService updateReceiptsRewardsService = new UpdateReceiptsRewardsService(mContext, mTicketId, mAryImg, this);
        updateReceiptsRewardsService.run();
    }

    @Override
    public void response() {
        try {
            this.mListener.onUpdateReceiptsRewardsSucceed();
        } catch (Exception e) {
            e.printStackTrace();
            // If the success callback itself throws, the listener is called a second time, through
            // the failure callback.
            mListener.onUpdateReceiptsRewardsFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> exceptions) {
        // Only the first exception from the service reaches the listener; the rest are dropped.
        mListener.onUpdateReceiptsRewardsFailed(exceptions.get(0));
    }

}
