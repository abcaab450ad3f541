/*
 * Callback interface that delivers a refer code string to the implementer.
 */
package fr.tallano.cwallet.listeners;

public interface ReferCodeListener {
    void onReferCodeReceived(String referCode);
}
