/*
 * Callback interface with one no-argument method, onListUpdated, for implementers.
 */
package fr.tallano.cwallet.listeners;

public interface LstOffersListener {
    void onListUpdated();
}
