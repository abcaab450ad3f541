/*
 * Callbacks for fetching basket retailers: success delivers a list of retailer strings, failure a
 * CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.logic.basket.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

import java.util.List;

public interface GetAllRetailersBasketListener {

    void onGetAllRetailersBasketSucceed(List<String> retailers);
    void onGetAllRetailersBasketFailed(CWalletException exception);
}
