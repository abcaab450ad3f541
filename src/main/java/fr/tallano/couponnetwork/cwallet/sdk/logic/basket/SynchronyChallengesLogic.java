package fr.tallano.couponnetwork.cwallet.sdk.logic.basket;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketsOffLine;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.StorageChallengesOffLineService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.SynchronyBasketService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners.SynchronyBasketServiceListener;

import java.util.ArrayList;

/**
 * Same flow as the basket synchronization, but for the offline challenges store, through the same
 * basket service.
 */
public class SynchronyChallengesLogic extends CwalletLogic implements SynchronyBasketServiceListener {

    private SynchronyChallengesListener mListener;

    public SynchronyChallengesLogic(Context context, SynchronyChallengesListener listener) {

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
            // A failing parent run ends silently and no listener is told.
            return;
        }

        // Load challenge offline to synchronize it with network
        BasketsOffLine challengesOffLine = StorageChallengesOffLineService.loadChallengesOffLine(this.mContext);
        // The offline challenges are sent with the basket synchronization service.
        SynchronyBasketService synchronyChallengesService = new SynchronyBasketService(this.mContext, challengesOffLine, this);
        synchronyChallengesService.run();
    }

    @Override
    public void response(){

        // Clearing storage comes before the success callback; any exception is passed to the
        // listener as a failure.
        try {
            // Save the new empty basket offline
            StorageChallengesOffLineService.saveChallengesOffLine(this.mContext, new BasketsOffLine());
            if (this.mListener != null) {
                this.mListener.onSynchronyChallengesSucceed();
            }
        }catch (Exception ex){
            ex.printStackTrace();
            if (this.mListener != null) {
                this.mListener.onSynchronyChallengesFailed(new  CWalletException(ex));
            }
        }
    }

    /**
     * Challenges stored offline are kept when the sync fails, so they are sent again.
     */
    @Override
    public void onServiceFailed(ArrayList<CWalletException> cwalletExceptions) {

        // Inform the listener that the synchronization failed
        if (this.mListener != null) {
            // Only the first exception is reported; an empty list would throw.
            this.mListener.onSynchronyChallengesFailed(cwalletExceptions.get(0));
        }
    }


    /**
     * Interface responsible of the response callback.
     */
    public interface SynchronyChallengesListener {

        /**
         * Called when the service call was done without error.
         */
        public void onSynchronyChallengesSucceed();


        /**
         * Called when error occurred
         *
         * @param cwalletException exception reference
         */
        public void onSynchronyChallengesFailed(CWalletException cwalletException);


    }
}
