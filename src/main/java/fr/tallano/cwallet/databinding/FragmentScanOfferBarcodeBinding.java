/*
 * Gives typed access to the views of the fragment_scan_offer_barcode layout, whose root is a
 * FrameLayout. The layout holds a BarcodeScannerView and four buttons: automatic-mode help, close,
 * switch to manual mode, and torch. Inflating goes through bind, which checks each child in a
 * fixed order. bind returns a populated object or throws naming the first absent id.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.view.misc.BarcodeScannerView;

public final class FragmentScanOfferBarcodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Named automaticModeHelp, unlike the automaticModeHelpButton id used in the other scan layout.
   * Code that shares handlers across the two must use each name as it stands.
   */
  @NonNull
  public final MaterialButton automaticModeHelp;

  @NonNull
  public final BarcodeScannerView barcodeScanner;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final MaterialButton switchToManualMode;

  @NonNull
  public final MaterialButton torchButton;

  /**
   * Stores the references bind has already verified. Nothing else creates instances.
   */
  private FragmentScanOfferBarcodeBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton automaticModeHelp, @NonNull BarcodeScannerView barcodeScanner,
      @NonNull MaterialButton closeButton, @NonNull MaterialButton switchToManualMode,
      @NonNull MaterialButton torchButton) {
    this.rootView = rootView;
    this.automaticModeHelp = automaticModeHelp;
    this.barcodeScanner = barcodeScanner;
    this.closeButton = closeButton;
    this.switchToManualMode = switchToManualMode;
    this.torchButton = torchButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanOfferBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanOfferBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The flag below decides, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_scan_offer_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout. A root of another class passes every lookup and then fails the
   * cast in the return.
   */
  @NonNull
  public static FragmentScanOfferBarcodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Each id is set before its lookup, so after a break the catch-up code knows exactly which
    // view was missing.
    missingId: {
      id = R.id.automaticModeHelp;
      MaterialButton automaticModeHelp = ViewBindings.findChildViewById(rootView, id);
      if (automaticModeHelp == null) {
        break missingId;
      }

      id = R.id.barcodeScanner;
      BarcodeScannerView barcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScanner == null) {
        break missingId;
      }

      id = R.id.closeButton;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.switchToManualMode;
      MaterialButton switchToManualMode = ViewBindings.findChildViewById(rootView, id);
      if (switchToManualMode == null) {
        break missingId;
      }

      id = R.id.torchButton;
      MaterialButton torchButton = ViewBindings.findChildViewById(rootView, id);
      if (torchButton == null) {
        break missingId;
      }

      // The root is cast only here, after all five lookups have succeeded.
      return new FragmentScanOfferBarcodeBinding((FrameLayout) rootView, automaticModeHelp,
          barcodeScanner, closeButton, switchToManualMode, torchButton);
    }
    // For example, with switchToManualMode missing, the message ends in ":id/switchToManualMode".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
