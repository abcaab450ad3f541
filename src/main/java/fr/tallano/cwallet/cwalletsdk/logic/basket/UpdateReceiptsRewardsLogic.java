/*
 * Runs a receipts-rewards update for one ticket id and a JSON array of images, and reports the
 * outcome to a caller-supplied listener. The constructor only stores its inputs. run() first
 * invokes the base CwalletLogic run and, if that returns without throwing, starts an
 * UpdateReceiptsRewardsService with this object as its callback. The service then answers through
 * response() or onServiceFailed(), and each of those forwards to the listener's success or failure
 * callback.
 */
package fr.tallano.cwallet.cwalletsdk.logic.basket;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.UpdateReceiptsRewardsListener;
import fr.tallano.cwallet.cwalletsdk.service.basket.UpdateReceiptsRewardsService;
import fr.tallano.cwallet.cwalletsdk.service.basket.listeners.UpdateReceiptsRewardsServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;

public class UpdateReceiptsRewardsLogic extends CwalletLogic implements UpdateReceiptsRewardsServiceListener {

    private UpdateReceiptsRewardsListener mListener;
    private String mTicketId;
    private JSONArray mAryImg;

    public UpdateReceiptsRewardsLogic(Context context, String ticketId, JSONArray aryImg, UpdateReceiptsRewardsListener listener) {
        super(context);
        mListener = listener;
        mTicketId = ticketId;
        mAryImg = aryImg;
    }

    @Override
    public void run()
    {
        // The labeled block lets a throwing base run() jump past the service call with break, so
        // the service starts only after the base run returns normally.
        check:
        {
            try {
                super.run();
            } catch (Exception e) {
                break check;
            }

            new UpdateReceiptsRewardsService(mContext, mTicketId, mAryImg, this).run();
        }
    }

    @Override
    public void response() {
        // If the listener's own success callback throws, the exception is printed and the same
        // listener then gets a failure callback, so it can receive both.
        try {

            mListener.onUpdateReceiptsRewardsSucceed();

        } catch (Exception e) {
            e.printStackTrace();
            mListener.onUpdateReceiptsRewardsFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> aryExceptions) {

        // Only the first exception in the service's list is forwarded to the listener.
        mListener.onUpdateReceiptsRewardsFailed(aryExceptions.get(0));
    }
}
