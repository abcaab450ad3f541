/*
 * Callbacks the receipt capture screen uses to report closing or the finished picture list.
 */
package fr.tallano.cwallet.scan_ticket.receipt;

import java.util.List;

public interface TakeReceiptListener {
    void OnCloseImport();
    void OnClosePermission();
    void OnTakeReceiptFinish(List<byte[]> listReceiptPictures);
}
