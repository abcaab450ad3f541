/*
 * Binds the fragment_capture_receipt_method layout: a FrameLayout root with three required
 * MaterialButton children. inflate produces the tree and calls bind. bind checks backButton,
 * useCameraButton and useLibraryButton in that order and either builds the binding or throws for
 * the first one that is absent.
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

public final class FragmentCaptureReceiptMethodBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  /**
   * Same object as the root view; bind fills it by casting, because the child search never matches
   * the root itself.
   */
  @NonNull
  public final FrameLayout main;

  @NonNull
  public final MaterialButton useCameraButton;

  @NonNull
  public final MaterialButton useLibraryButton;

  private FragmentCaptureReceiptMethodBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton backButton, @NonNull FrameLayout main,
      @NonNull MaterialButton useCameraButton, @NonNull MaterialButton useLibraryButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.main = main;
    this.useCameraButton = useCameraButton;
    this.useLibraryButton = useLibraryButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCaptureReceiptMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCaptureReceiptMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root even when parent is given;
    // attaching, if asked for, happens by hand afterwards.
    View root = inflater.inflate(R.layout.fragment_capture_receipt_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCaptureReceiptMethodBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // If backButton was found but the root is not a FrameLayout, this throws ClassCastException
      // before the other two buttons are checked.
      FrameLayout main = (FrameLayout) rootView;

      id = R.id.useCameraButton;
      MaterialButton useCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (useCameraButton == null) {
        break missingId;
      }

      id = R.id.useLibraryButton;
      MaterialButton useLibraryButton = ViewBindings.findChildViewById(rootView, id);
      if (useLibraryButton == null) {
        break missingId;
      }

      return new FragmentCaptureReceiptMethodBinding((FrameLayout) rootView, backButton, main,
          useCameraButton, useLibraryButton);
    }
    // id still holds the ID of the failed lookup here, e.g. R.id.useLibraryButton when only that
    // button is absent, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
