/*
 * Gives typed access to the views of the fragment_scan_barcode layout: four buttons for the
 * automatic mode plus torch and manual-mode buttons, a status image, and a BarcodeScannerView. A
 * caller either inflates the layout, whose root then passes through bind, or binds a view it
 * already holds. bind checks seven children in a fixed order and constructs the object only when
 * none is missing. Otherwise it throws with the name of the first absent id. Every field is final,
 * so a binding keeps the views it found when it was built.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.view.misc.BarcodeScannerView;

public final class FragmentScanBarcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton automaticModeDismissButton;

  @NonNull
  public final MaterialButton automaticModeHelpButton;

  @NonNull
  public final MaterialButton automaticModeSendReceipt;

  @NonNull
  public final AppCompatImageView automaticModeStatus;

  /**
   * The lookup's generic return is cast to BarcodeScannerView on assignment. A view of another
   * class under this id fails there with a ClassCastException, not with the missing-view error.
   */
  @NonNull
  public final BarcodeScannerView barcodeScanner;

  @NonNull
  public final MaterialButton switchToManualMode;

  @NonNull
  public final MaterialButton torchButton;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private FragmentScanBarcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton automaticModeDismissButton,
      @NonNull MaterialButton automaticModeHelpButton,
      @NonNull MaterialButton automaticModeSendReceipt,
      @NonNull AppCompatImageView automaticModeStatus, @NonNull BarcodeScannerView barcodeScanner,
      @NonNull MaterialButton switchToManualMode, @NonNull MaterialButton torchButton) {
    this.rootView = rootView;
    this.automaticModeDismissButton = automaticModeDismissButton;
    this.automaticModeHelpButton = automaticModeHelpButton;
    this.automaticModeSendReceipt = automaticModeSendReceipt;
    this.automaticModeStatus = automaticModeStatus;
    this.barcodeScanner = barcodeScanner;
    this.switchToManualMode = switchToManualMode;
    this.torchButton = torchButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes that depend on a container are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater so that it happens only when the flag is set. Setting
    // the flag with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_scan_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, because it is cast when the object is built. Children are
   * found at any depth below the root, but the root itself is never matched.
   */
  @NonNull
  public static FragmentScanBarcodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      // Lookups run in this order, and the first failure wins. If both automaticModeStatus and
      // torchButton are absent, only automaticModeStatus is reported.
      id = R.id.automaticModeDismissButton;
      MaterialButton automaticModeDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (automaticModeDismissButton == null) {
        break missingId;
      }

      id = R.id.automaticModeHelpButton;
      MaterialButton automaticModeHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (automaticModeHelpButton == null) {
        break missingId;
      }

      id = R.id.automaticModeSendReceipt;
      MaterialButton automaticModeSendReceipt = ViewBindings.findChildViewById(rootView, id);
      if (automaticModeSendReceipt == null) {
        break missingId;
      }

      id = R.id.automaticModeStatus;
      AppCompatImageView automaticModeStatus = ViewBindings.findChildViewById(rootView, id);
      if (automaticModeStatus == null) {
        break missingId;
      }

      id = R.id.barcodeScanner;
      BarcodeScannerView barcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScanner == null) {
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

      return new FragmentScanBarcodeBinding((ConstraintLayout) rootView,
          automaticModeDismissButton, automaticModeHelpButton, automaticModeSendReceipt,
          automaticModeStatus, barcodeScanner, switchToManualMode, torchButton);
    }
    // Turns the numeric id left from the failed lookup into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
