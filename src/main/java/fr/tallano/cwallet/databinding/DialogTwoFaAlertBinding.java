/*
 * Binds the two-factor alert dialog layout. It holds the cancel and request buttons, an error text
 * view, a loading layout and a PinView. Callers use either inflate method or pass an existing root
 * to bind, and both routes end in the same lookups. bind throws a NullPointerException naming the
 * first view it cannot find, so every field of a returned instance is set.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chaos.view.PinView;
import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;

public final class DialogTwoFaAlertBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton twoFACancelButton;

  @NonNull
  public final TextView twoFAErrorTextView;

  @NonNull
  public final LinearLayout twoFALoadingLayout;

  @NonNull
  public final PinView twoFAPinView;

  @NonNull
  public final MaterialButton twoFARequestButton;

  private DialogTwoFaAlertBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton twoFACancelButton, @NonNull TextView twoFAErrorTextView,
      @NonNull LinearLayout twoFALoadingLayout, @NonNull PinView twoFAPinView,
      @NonNull MaterialButton twoFARequestButton) {
    this.rootView = rootView;
    this.twoFACancelButton = twoFACancelButton;
    this.twoFAErrorTextView = twoFAErrorTextView;
    this.twoFALoadingLayout = twoFALoadingLayout;
    this.twoFAPinView = twoFAPinView;
    this.twoFARequestButton = twoFARequestButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTwoFaAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: no parent-derived layout parameters and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTwoFaAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; attaching is done explicitly below so bind receives
    // the inflated root itself either way.
    View root = inflater.inflate(R.layout.dialog_two_fa_alert, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTwoFaAlertBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on break it still names the view that was not found. For
    // example, with twoFACancelButton and twoFAErrorTextView present but twoFALoadingLayout
    // absent, the block exits with id equal to R.id.twoFALoadingLayout and the last two views are
    // not searched.
    missingId: {
      id = R.id.twoFACancelButton;
      MaterialButton twoFACancelButton = ViewBindings.findChildViewById(rootView, id);
      if (twoFACancelButton == null) {
        break missingId;
      }

      id = R.id.twoFAErrorTextView;
      TextView twoFAErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (twoFAErrorTextView == null) {
        break missingId;
      }

      id = R.id.twoFALoadingLayout;
      LinearLayout twoFALoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (twoFALoadingLayout == null) {
        break missingId;
      }

      id = R.id.twoFAPinView;
      PinView twoFAPinView = ViewBindings.findChildViewById(rootView, id);
      if (twoFAPinView == null) {
        break missingId;
      }

      id = R.id.twoFARequestButton;
      MaterialButton twoFARequestButton = ViewBindings.findChildViewById(rootView, id);
      if (twoFARequestButton == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a FrameLayout.
      return new DialogTwoFaAlertBinding((FrameLayout) rootView, twoFACancelButton, twoFAErrorTextView, twoFALoadingLayout, twoFAPinView, twoFARequestButton);
    }
    // Converts the leftover numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
