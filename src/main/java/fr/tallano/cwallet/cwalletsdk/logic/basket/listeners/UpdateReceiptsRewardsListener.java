/*
 * Callbacks that UpdateReceiptsRewardsLogic invokes once its update service succeeds or fails.
 */
package fr.tallano.cwallet.cwalletsdk.logic.basket.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

public interface UpdateReceiptsRewardsListener {

    void onUpdateReceiptsRewardsSucceed();
    void onUpdateReceiptsRewardsFailed(CWalletException exception);
}
