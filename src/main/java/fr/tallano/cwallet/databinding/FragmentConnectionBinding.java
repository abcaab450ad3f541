/*
 * Binds the connection screen's layout into one object that holds typed references to its
 * animation view, four buttons, two text views and the root. The inflate overloads build the view
 * tree and pass its root to bind. Bind looks up each child by ID in a fixed order and throws on
 * the first one that is absent. After either path, callers use the public fields, and main is the
 * same object that getRoot returns.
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

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;

public final class FragmentConnectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final MaterialButton facebookButton;

  @NonNull
  public final LinearLayoutCompat main;

  @NonNull
  public final TextView or;

  @NonNull
  public final MaterialButton signInButton;

  @NonNull
  public final MaterialButton signUpButton;

  @NonNull
  public final MaterialButton skipButton;

  @NonNull
  public final TextView title;

  private FragmentConnectionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LottieAnimationView animation, @NonNull MaterialButton facebookButton,
      @NonNull LinearLayoutCompat main, @NonNull TextView or, @NonNull MaterialButton signInButton,
      @NonNull MaterialButton signUpButton, @NonNull MaterialButton skipButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.animation = animation;
    this.facebookButton = facebookButton;
    this.main = main;
    this.or = or;
    this.signInButton = signInButton;
    this.signUpButton = signUpButton;
    this.skipButton = skipButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters that fit it, and false stops the
    // inflater from attaching the view. Attaching happens on the next lines only when asked, and
    // then parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before it searches, so after a break id still names the
    // view that was not found.
    missingId: {
      id = R.id.animation;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself, and returns null when nothing matches.
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.facebookButton;
      MaterialButton facebookButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a LinearLayoutCompat.
      LinearLayoutCompat main = (LinearLayoutCompat) rootView;

      id = R.id.or;
      TextView or = ViewBindings.findChildViewById(rootView, id);
      if (or == null) {
        break missingId;
      }

      id = R.id.signInButton;
      MaterialButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.signUpButton;
      MaterialButton signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.skipButton;
      MaterialButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentConnectionBinding((LinearLayoutCompat) rootView, animation, facebookButton,
          main, or, signInButton, signUpButton, skipButton, title);
    }
    // Reports the first missing view in lookup order. For example, a layout lacking both
    // skipButton and title fails naming skipButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
