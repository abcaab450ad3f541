/*
 * Callback that receives the spotlights parsed from the server's array, one per returned element.
 */
package fr.tallano.cwallet.cwalletsdk.service.spotlights.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Spotlights;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface FindSpotlightsServiceListener extends CWalletServiceListener {
    void response(Spotlights spotlights);
}
