/*
 * Callbacks reporting whether submitting receipt rewards succeeded or failed with a
 * CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.logic.basket.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

public interface SubmitReceiptsRewardsListener {

    void onSubmitReceiptsRewardsSucceed();
    void onSubmitReceiptsRewardsFailed(CWalletException exception);
}
