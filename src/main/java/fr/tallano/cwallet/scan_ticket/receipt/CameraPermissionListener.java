/*
 * Callbacks the camera permission dialog sends: permission granted, import chosen, or closed.
 */
package fr.tallano.cwallet.scan_ticket.receipt;

public interface CameraPermissionListener {


  void onPermissionGranted();

  void onClickImport();

  void onClickClose();
}
