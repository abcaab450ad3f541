/*
 * Callbacks the scan tutorial dialog fires when it is closed or started in automatic mode.
 */
package fr.tallano.cwallet.scan_ticket.tuto;

public interface ScanTutoListener {

    void onClickStart(ScanTutoDialog dialog);

    void onClickClose();

}
