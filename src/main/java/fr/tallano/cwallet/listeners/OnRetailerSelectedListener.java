/*
 * Callback interface that hands the implementer the Retailer passed to it.
 */
package fr.tallano.cwallet.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Retailer;

public interface OnRetailerSelectedListener {
    void onRetailerSelected(Retailer retailer);
}
