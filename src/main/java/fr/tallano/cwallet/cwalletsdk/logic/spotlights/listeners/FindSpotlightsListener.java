/*
 * Callback contract for a spotlight lookup, with one success method and one failure method that
 * receives the Spotlights value along with the exception.
 */
package fr.tallano.cwallet.cwalletsdk.logic.spotlights.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Spotlights;

public interface FindSpotlightsListener
{
    void onFindSpotlightsSucceed(Spotlights spotlights);

    void onFindSpotlightsFailed(Spotlights spotlights, CWalletException exception);
}
