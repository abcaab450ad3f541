/*
 * Binds the sponsorship dialog layout to typed references for nine views under its root: a title
 * and description, a code entry field with its inner edit text, action and close buttons, a Lottie
 * animation view with its own layout, and a filling layout. Both inflate methods build the view
 * tree and hand the root to bind, which can also be called directly on an existing root. bind
 * searches for the views one by one and throws a NullPointerException naming the first one it
 * cannot find. As a result, no instance is created with a null field.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.tallano.cwallet.R;

public final class DialogSponsorshipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ConstraintLayout animationLayout;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final MaterialButton closeButton;

  /**
   * Outer container of the code field; the typed text lives in codeTextFieldInput, which is bound
   * as a separate field.
   */
  @NonNull
  public final TextInputLayout codeTextField;

  @NonNull
  public final TextInputEditText codeTextFieldInput;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayoutCompat fillingLayout;

  @NonNull
  public final TextView title;

  private DialogSponsorshipBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull ConstraintLayout animationLayout,
      @NonNull LottieAnimationView animationView, @NonNull MaterialButton closeButton,
      @NonNull TextInputLayout codeTextField, @NonNull TextInputEditText codeTextFieldInput,
      @NonNull TextView description, @NonNull LinearLayoutCompat fillingLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.animationLayout = animationLayout;
    this.animationView = animationView;
    this.closeButton = closeButton;
    this.codeTextField = codeTextField;
    this.codeTextFieldInput = codeTextFieldInput;
    this.description = description;
    this.fillingLayout = fillingLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSponsorshipBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root gets no parent-derived layout parameters and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSponsorshipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; the parent, when given, only shapes layout
    // parameters, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.dialog_sponsorship, parent, false);
    // attachToParent true with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSponsorshipBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it holds the first missing view's ID.
    // For example, if actionButton is found but animationLayout is absent, id is
    // R.id.animationLayout when the block exits, and animationView and the rest are never
    // searched.
    missingId: {
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.animationLayout;
      ConstraintLayout animationLayout = ViewBindings.findChildViewById(rootView, id);
      if (animationLayout == null) {
        break missingId;
      }

      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.codeTextField;
      TextInputLayout codeTextField = ViewBindings.findChildViewById(rootView, id);
      if (codeTextField == null) {
        break missingId;
      }

      // The inner edit text is searched from the root by its own ID, not through codeTextField, so
      // both IDs must exist in the layout.
      id = R.id.codeTextFieldInput;
      TextInputEditText codeTextFieldInput = ViewBindings.findChildViewById(rootView, id);
      if (codeTextFieldInput == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.fillingLayout;
      LinearLayoutCompat fillingLayout = ViewBindings.findChildViewById(rootView, id);
      if (fillingLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Argument order must match the private constructor; the cast throws a ClassCastException if
      // the root is not a FrameLayout.
      return new DialogSponsorshipBinding((FrameLayout) rootView, actionButton, animationLayout,
          animationView, closeButton, codeTextField, codeTextFieldInput, description, fillingLayout,
          title);
    }
    // The message carries the resource name of the ID left in id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
