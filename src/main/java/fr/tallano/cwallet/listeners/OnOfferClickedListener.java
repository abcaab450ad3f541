/*
 * Callback interface that hands the implementer the Offer passed to it.
 */
package fr.tallano.cwallet.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Offer;

public interface OnOfferClickedListener {
    void onOfferClicked(Offer offer);
}
