/*
 * Callback signalling that the spotlight view and click tracking request succeeded.
 */
package fr.tallano.cwallet.cwalletsdk.service.spotlights.listeners;

import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface SpotlightTrackerServiceListener extends CWalletServiceListener {
    void response();
}
