/*
 * Callback through which a related-offers request delivers its Offers result, besides the
 * inherited base listener callbacks.
 */
package fr.tallano.cwallet.cwalletsdk.service.offers.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Offers;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface FindRelatedOffersServiceListener extends CWalletServiceListener {
    public void response(Offers response);
}
