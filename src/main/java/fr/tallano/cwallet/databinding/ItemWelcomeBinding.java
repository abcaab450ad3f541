/*
 * Wraps the item_welcome layout, a LinearLayoutCompat root with three TextViews and a
 * MaterialButton named resendButton, each exposed as a public final field. Both inflate overloads
 * build the view tree and pass its root to bind. bind looks up descriptionTextView, resendButton,
 * titleTextView and troobleshootingTextView in that order and constructs the binding only when all
 * four exist. Callers typically keep the instance and set texts or click listeners through its
 * fields rather than through findViewById.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;

public final class ItemWelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * Typed as MaterialButton, so callers get its Material styling methods without casting.
   */
  @NonNull
  public final MaterialButton resendButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView troobleshootingTextView;

  private ItemWelcomeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView descriptionTextView, @NonNull MaterialButton resendButton,
      @NonNull TextView titleTextView, @NonNull TextView troobleshootingTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.resendButton = resendButton;
    this.titleTextView = titleTextView;
    this.troobleshootingTextView = troobleshootingTextView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied for layout params only; the root is attached manually so bind
    // receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.item_welcome, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWelcomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Four lookups run in sequence; a break after any of them skips the rest, so only the first
    // missing view is ever reported.
    missingId: {
      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.resendButton;
      // The declared type fixes the cast: a view with this id that is not a MaterialButton throws
      // ClassCastException instead of triggering the missing-view path.
      MaterialButton resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The field and id share the spelling troobleshootingTextView, so renaming one means
      // renaming the other in the layout as well.
      id = R.id.troobleshootingTextView;
      TextView troobleshootingTextView = ViewBindings.findChildViewById(rootView, id);
      if (troobleshootingTextView == null) {
        break missingId;
      }

      // All four children were found, so the constructor receives only non-null views; the root
      // must be a LinearLayoutCompat.
      return new ItemWelcomeBinding((LinearLayoutCompat) rootView, descriptionTextView,
          resendButton, titleTextView, troobleshootingTextView);
    }
    // id still names the lookup that failed, because it was declared outside the labelled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
