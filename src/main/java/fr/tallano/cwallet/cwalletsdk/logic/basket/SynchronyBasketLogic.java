/*
 * Sends the queued offline basket additions to the server and empties the queue once the server
 * accepts them. run loads the whole queue written by AddOfferInBasketLogic and hands it to
 * SynchronyBasketService with this object as its callback. response then overwrites storage with
 * an empty BasketsOffLine before notifying the listener. Nothing is filtered by retailer, so every
 * queued item goes in one request.
 */
package fr.tallano.cwallet.cwalletsdk.logic.basket;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.SynchronyBasketListener;
import fr.tallano.cwallet.cwalletsdk.model.BasketsOffLine;
import fr.tallano.cwallet.cwalletsdk.service.basket.StorageBasketOffLineService;
import fr.tallano.cwallet.cwalletsdk.service.basket.SynchronyBasketService;
import fr.tallano.cwallet.cwalletsdk.service.basket.listeners.SynchronyBasketServiceListener;

import java.util.ArrayList;

public class SynchronyBasketLogic extends CwalletLogic implements SynchronyBasketServiceListener {

    private SynchronyBasketListener mListener;

    public SynchronyBasketLogic(Context context, SynchronyBasketListener listener) {
        super(context);

        mListener = listener;
    }

    @Override
    public void run() {
        try {
            // If the base-class run throws, nothing is sent and the listener is not called.
            super.run();
        }
        catch (Exception e){
            return;
        }

        // Get all basket OFF-LINE
        BasketsOffLine basketsOffLine = StorageBasketOffLineService.loadBasketOffLine(mContext);

        // Send basket off-line
        SynchronyBasketService synchronyBasketService = new SynchronyBasketService(mContext, basketsOffLine, this);
        synchronyBasketService.run();
    }

    @Override
    public void response() {
        // The queue is cleared only after the service reports success, so items survive a sync
        // that fails or never answers.
        try {
            // Delete all basket off-line
            StorageBasketOffLineService.saveBasketOffLine(mContext, new BasketsOffLine());

            // Send callback
            mListener.onSynchronyBasketSucceed();
        }
        catch (Exception e){
            e.printStackTrace();
            // Reached if clearing storage or the success callback throws; the queue may already be
            // empty by then.
            mListener.onSynchronyBasketFailed(new CWalletException(e));
        }
    }

    /**
     * The queue is kept on failure, so its items are sent again at the next sync.
     */
    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        // Send error
        if(mListener != null) {
            mListener.onSynchronyBasketFailed(errors.get(0));
        }
    }
}
