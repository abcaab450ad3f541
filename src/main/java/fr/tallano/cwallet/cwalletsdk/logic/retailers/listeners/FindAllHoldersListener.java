/*
 * Callback contract through which the outcome of fetching all holders is delivered, with a
 * `Holders` value passed on failure too.
 */
package fr.tallano.cwallet.cwalletsdk.logic.retailers.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Holders;

public interface FindAllHoldersListener {

    void onFindAllHoldersSucceed(Holders holders);
    void onFindAllHoldersFailed(Holders holders, CWalletException e);

}
