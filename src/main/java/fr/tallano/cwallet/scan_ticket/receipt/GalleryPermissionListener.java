/*
 * Callbacks from the gallery permission dialog: permission granted, or closed.
 */
package fr.tallano.cwallet.scan_ticket.receipt;

public interface GalleryPermissionListener {
  void onPermissionGranted();

  void onClickClose();
}
