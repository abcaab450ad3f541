package fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;

/**
 * Callbacks for submitting receipts for rewards.
 */
public interface SubmitReceiptsRewardsListener {

    /**
     * Called when the operation succeed by connecting to internet
     */
    public void onSubmitReceiptsRewardsSucceed();

    /**
     * Called when the operation failure
     * @param offersException :    offers exception
     */
    public void onSubmitReceiptsRewardsFailed(CWalletException offersException);

}
