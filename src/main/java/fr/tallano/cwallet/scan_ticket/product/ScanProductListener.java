package fr.tallano.cwallet.scan_ticket.product;

import java.util.Map;

/**
 * Receives the result of the scan step when the user moves on to the picture step.
 */
public interface ScanProductListener {

    /**
     * Called when user has finished scanning products
     *
     * @param offersScanned the map of offers scanned
     * @param fromImport    whether it comes from an import of picture
     */
    void onScanProductFinish(Map<String, String> offersScanned, boolean fromImport);
}
