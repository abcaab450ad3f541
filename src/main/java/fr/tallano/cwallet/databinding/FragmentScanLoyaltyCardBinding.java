/*
 * Gives typed access to the five child views of the fragment_scan_loyalty_card layout: close,
 * dismiss, help and torch buttons plus a BarcodeScannerView. An inflate method inflates the layout
 * and passes the root to bind, or a caller binds an existing view directly. bind resolves the
 * children in order and either returns a fully populated object or throws naming the first missing
 * id.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.view.misc.BarcodeScannerView;

public final class FragmentScanLoyaltyCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final MaterialButton dismissButton;

  @NonNull
  public final MaterialButton helpButton;

  @NonNull
  public final BarcodeScannerView scannerView;

  @NonNull
  public final MaterialButton torchButton;

  /**
   * Private, so every instance comes from bind with all five references checked as non-null.
   */
  private FragmentScanLoyaltyCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton closeButton, @NonNull MaterialButton dismissButton,
      @NonNull MaterialButton helpButton, @NonNull BarcodeScannerView scannerView,
      @NonNull MaterialButton torchButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.dismissButton = dismissButton;
    this.helpButton = helpButton;
    this.scannerView = scannerView;
    this.torchButton = torchButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanLoyaltyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanLoyaltyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, shapes layout parameters only. Attaching waits for the flag, and a
    // true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_scan_loyalty_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or building the object throws a ClassCastException after
   * all lookups succeed.
   */
  @NonNull
  public static FragmentScanLoyaltyCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Breaking out of this block skips the return. The id assigned just before the failed lookup
    // is what the message reports.
    missingId: {
      id = R.id.closeButton;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dismissButton;
      MaterialButton dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.helpButton;
      MaterialButton helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.scannerView;
      BarcodeScannerView scannerView = ViewBindings.findChildViewById(rootView, id);
      if (scannerView == null) {
        break missingId;
      }

      // torchButton is checked last, so it is reported only when the four views before it were all
      // found.
      id = R.id.torchButton;
      MaterialButton torchButton = ViewBindings.findChildViewById(rootView, id);
      if (torchButton == null) {
        break missingId;
      }

      return new FragmentScanLoyaltyCardBinding((ConstraintLayout) rootView, closeButton,
          dismissButton, helpButton, scannerView, torchButton);
    }
    // For example, with helpButton missing, the message ends in ":id/helpButton" after the app
    // package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
