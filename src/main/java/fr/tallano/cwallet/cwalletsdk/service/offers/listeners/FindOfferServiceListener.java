/*
 * Callback that receives a single Offer as the result of its request, besides the inherited base
 * listener callbacks.
 */
package fr.tallano.cwallet.cwalletsdk.service.offers.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Offer;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface FindOfferServiceListener extends CWalletServiceListener {
    public void response(Offer response);
}
