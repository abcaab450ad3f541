/*
 * States an offer can be in, as returned by OfferStateManager.clipState.
 */
package fr.tallano.cwallet.tools;

public enum ClipState {
    NotClipped,
    Clipped,
    ClippedOffline,
    RejectedResubmittable,
    Processing,
    WaitingForReceipt
}
