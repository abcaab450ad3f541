package fr.tallano.couponnetwork.cwallet.sdk.logic.basket;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.SynchronyBasketListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketsOffLine;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.StorageBasketOffLineService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.SynchronyBasketService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners.SynchronyBasketServiceListener;

import java.util.ArrayList;

/**
 * Sends the stored offline basket to the server, then clears it in storage.
 */
public class SynchronyBasketLogic extends CwalletLogic implements SynchronyBasketServiceListener {

    private SynchronyBasketListener mListener;

    public SynchronyBasketLogic(Context context, SynchronyBasketListener listener) {

        // Call to the parent constructor
        super(context);

        // Save the listener to tack action
        this.mListener = listener;
    }

    @Override
    public void run(){

        // Stop silently if the parent run fails
        try {
            super.run();
        } catch (Exception e) {
            // A failing parent run ends silently: nothing is synchronized and the listener hears
            // nothing.
            return;
        }

        // Load basket offline to synchronize it with network
        BasketsOffLine basketsOffLine = StorageBasketOffLineService.loadBasketOffLine(this.mContext);
        // The whole offline basket is sent in one service call.
        SynchronyBasketService synchronyBasketService = new SynchronyBasketService(this.mContext, basketsOffLine, this);
        synchronyBasketService.run();
    }

    @Override
    public void response(){
            // Storage is cleared before the listener runs; an exception from either step is
            // reported as a failure.
            try {
            // Save the new empty basket offline
            StorageBasketOffLineService.saveBasketOffLine(this.mContext, new BasketsOffLine());

            // The baskets offline have been correctly synchronized
            this.mListener.onSynchronyBasketSucceed();
        }catch (Exception ex){
            ex.printStackTrace();
            this.mListener.onSynchronyBasketFailed(new  CWalletException(ex));
        }
    }

    /**
     * The offline basket is kept on failure, so its items are sent again at the next sync.
     */
    @Override
    public void onServiceFailed(ArrayList<CWalletException> cwalletExceptions) {

        // Inform the listener that the synchronization failed
        if (this.mListener != null) {
            // Only the first exception is passed on; an empty list would throw.
            this.mListener.onSynchronyBasketFailed(cwalletExceptions.get(0));
        }

    }
}
