/*
 * Submits receipt data and images for rewards in a single web service call. run does the
 * base-class check, then starts SubmitReceiptsRewardsService with both JSON arrays and this object
 * as its callback. Success arrives in response and errors in onServiceFailed, and both are passed
 * to the listener. Nothing is queued offline, so a failed submission is only reported.
 */
package fr.tallano.cwallet.cwalletsdk.logic.basket;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.SubmitReceiptsRewardsListener;
import fr.tallano.cwallet.cwalletsdk.service.basket.SubmitReceiptsRewardsService;
import fr.tallano.cwallet.cwalletsdk.service.basket.listeners.SubmitReceiptsRewardsServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;

public class SubmitReceiptsRewardsLogic extends CwalletLogic implements SubmitReceiptsRewardsServiceListener {

    private SubmitReceiptsRewardsListener mListener;

    /**
     * Both arrays are handed to the service as given; this class neither reads nor changes them.
     */
    private JSONArray mAryStructs;
    private JSONArray mAryImg;

    public SubmitReceiptsRewardsLogic(Context context, JSONArray aryStructs, JSONArray aryImg, SubmitReceiptsRewardsListener listener) {
        super(context);

        mListener = listener;
        mAryStructs = aryStructs;
        mAryImg = aryImg;
    }

    @Override
    public void run() {
        try {
            // A failure here returns without calling the listener.
            super.run();
        }
        catch (Exception e) {
            return;
        }

        // Submit receipts
        new SubmitReceiptsRewardsService(mContext, mAryStructs, mAryImg, this).run();
    }

    @Override
    public void response() {
        try {
            // If the success callback throws, the exception is wrapped and sent to the failure
            // callback.
            mListener.onSubmitReceiptsRewardsSucceed();
        }
        catch (Exception e){
            e.printStackTrace();
            mListener.onSubmitReceiptsRewardsFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        // Only the first error in the list is passed on.
        mListener.onSubmitReceiptsRewardsFailed(errors.get(0));
    }
}
