/*
 * Sends the queued offline challenge starts to the server and empties that queue after success.
 * run loads the challenges storage written by StartChallengeOfferLogic and reuses
 * SynchronyBasketService, the same service as basket sync, with this object as its callback.
 * response overwrites the storage with an empty BasketsOffLine, then notifies the listener. On
 * failure the queue stays stored, so its items are sent again by the next run. Every listener call
 * is guarded against null.
 */
package fr.tallano.cwallet.cwalletsdk.logic.basket;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.model.BasketsOffLine;
import fr.tallano.cwallet.cwalletsdk.service.basket.StorageChallengesOffLineService;
import fr.tallano.cwallet.cwalletsdk.service.basket.SynchronyBasketService;
import fr.tallano.cwallet.cwalletsdk.service.basket.listeners.SynchronyBasketServiceListener;

import java.util.ArrayList;

public class SynchronyChallengesLogic extends CwalletLogic implements SynchronyBasketServiceListener {

    private SynchronyChallengesListener mListener;

    public SynchronyChallengesLogic(Context context, SynchronyChallengesListener listener) {
        super(context);

        mListener = listener;
    }

    @Override
    public void run() {
        try {
            // An exception from the base-class run ends the sync without a callback.
            super.run();
        }
        catch (Exception e){
            return;
        }

        // Get all basket OFF-LINE
        BasketsOffLine basketsOffLine = StorageChallengesOffLineService.loadChallengesOffLine(mContext);

        // Send basket off-line
        SynchronyBasketService synchronyBasketService = new SynchronyBasketService(mContext, basketsOffLine, this);
        synchronyBasketService.run();
    }

    @Override
    public void response() {
        // The queue is cleared before the success callback. If that callback throws, the failure
        // callback fires even though the server already received the items.
        try {
            // Delete all basket off-line
            StorageChallengesOffLineService.saveChallengesOffLine(mContext, new BasketsOffLine());

            // Send callback
            if(mListener != null) {
                mListener.onSynchronyChallengesSucceed();
            }
        }
        catch (Exception e){
            e.printStackTrace();
            if(mListener != null) {
                mListener.onSynchronyChallengesFailed(new CWalletException(e));
            }
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        // Send error
        if(mListener != null) {
            // Only the first error is passed on.
            mListener.onSynchronyChallengesFailed(errors.get(0));
        }
    }

    /**
     * The outcome callbacks for a challenge sync: success after the queue is cleared, or failure
     * with a CWalletException.
     */
    public interface SynchronyChallengesListener {
        void onSynchronyChallengesSucceed();

        void onSynchronyChallengesFailed(CWalletException error);
    }
}
