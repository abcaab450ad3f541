/*
 * Callback with a single success signal and no failure method for callers to implement.
 */
package fr.tallano.cwallet.cwalletsdk.logic.spotlights.listeners;

public interface SpotlightTrackerLogicListener
{
    void success();
}
