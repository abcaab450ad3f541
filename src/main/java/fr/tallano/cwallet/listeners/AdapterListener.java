/*
 * Callback interface with one no-argument method for implementers to receive.
 */
package fr.tallano.cwallet.listeners;

public interface AdapterListener {
    void onAdapterInstantiated();
}
