package fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;

/**
 * Callbacks for sending the offline basket to the server.
 */
public interface SynchronyBasketListener {



    /**
     * Called when the synchronization succeeded
     */
    public void onSynchronyBasketSucceed();

    /**
     * Called when error occurred
     * @param cwalletException :    error exception
     */
    public void onSynchronyBasketFailed(CWalletException cwalletException);

}
