/*
 * Gives typed access to the view_barcode_scanner layout: a FrameLayout root containing a CameraX
 * PreviewView and the app's ScannerOverlayView. Both inflate overloads pass the inflated root to
 * bind, which finds overlayView and then previewView by id. The binding is built only when both
 * exist, so callers can hand previewView to a camera preview and drive overlayView without null
 * checks.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.view.misc.ScannerOverlayView;

public final class ViewBarcodeScannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScannerOverlayView overlayView;

  /**
   * A CameraX PreviewView, the surface a camera Preview use case renders into once it is given
   * this view's surface provider.
   */
  @NonNull
  public final PreviewView previewView;

  private ViewBarcodeScannerBinding(@NonNull FrameLayout rootView,
      @NonNull ScannerOverlayView overlayView, @NonNull PreviewView previewView) {
    this.rootView = rootView;
    this.overlayView = overlayView;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root matching layout params; attachment stays off here so the returned view
    // is the FrameLayout root.
    View root = inflater.inflate(R.layout.view_barcode_scanner, parent, false);
    // When attachToParent is true the caller must pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBarcodeScannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // overlayView is looked up first, so if both children are missing the exception names
    // overlayView and previewView is never searched.
    missingId: {
      id = R.id.overlayView;
      ScannerOverlayView overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // Both children were found; the cast requires the layout root to be a FrameLayout.
      return new ViewBarcodeScannerBinding((FrameLayout) rootView, overlayView, previewView);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
