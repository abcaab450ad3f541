/*
 * Submits receipts for rewards. After the parent run returns without throwing, run builds a
 * SubmitReceiptsRewardsService from the two JSON arrays, with this logic as its listener. The
 * service then calls back either response or onServiceFailed, and each forwards the outcome to the
 * caller's SubmitReceiptsRewardsListener.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.basket;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.SubmitReceiptsRewardsListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.SubmitReceiptsRewardsService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners.SubmitReceiptsRewardsServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;

public class SubmitReceiptsRewardsLogic  extends CwalletLogic implements SubmitReceiptsRewardsServiceListener {

    private SubmitReceiptsRewardsListener mListener;
    private JSONArray mAryStructs, mAryImg;

    public SubmitReceiptsRewardsLogic(Context context, JSONArray aryStructs, JSONArray ary_img, SubmitReceiptsRewardsListener listener) {
        super(context);
        this.mListener = listener;
        this.mAryStructs = aryStructs;
        this.mAryImg = ary_img;
    }

    @Override
    public void run(){

        // If the parent run throws, run returns at once: no service is started and the listener
        // gets no callback.
        try {
            super.run();
        } catch (Exception e) {
            return;
        }

        SubmitReceiptsRewardsService basketsService = new SubmitReceiptsRewardsService(mContext, mAryStructs, mAryImg, this);
        basketsService.run();
    }

    @Override
    public void response(){
        try {
            this.mListener.onSubmitReceiptsRewardsSucceed();
        }catch (Exception ex){
            ex.printStackTrace();
            // A throw from the success callback is sent to the same listener as a failure wrapping
            // that exception.
            this.mListener.onSubmitReceiptsRewardsFailed(new  CWalletException(ex));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> ex) {
        // Only the first exception in the list is forwarded; an empty list would throw here.
        this.mListener.onSubmitReceiptsRewardsFailed(ex.get(0));
    }
}
