/*
 * Callback contract for fetching all retailers; the failure callback receives a `Retailers` value
 * alongside the exception.
 */
package fr.tallano.cwallet.cwalletsdk.logic.retailers.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Retailers;

public interface FindAllRetailersListener {

    void onFindAllRetailersSucceed(Retailers retailers);
    void onFindAllRetailersFailed(Retailers retailers, CWalletException e);

}
