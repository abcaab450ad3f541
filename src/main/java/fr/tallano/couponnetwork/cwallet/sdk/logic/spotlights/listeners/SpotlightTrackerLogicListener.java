/*
 * Single callback invoked after spotlight tracking data has been sent successfully.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.spotlights.listeners;

public interface SpotlightTrackerLogicListener {
    void success();
}
