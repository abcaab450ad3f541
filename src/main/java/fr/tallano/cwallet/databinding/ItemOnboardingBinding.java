/*
 * Gives typed access to the item_onboarding layout: a Lottie animation view and two text views,
 * title and description, under a FrameLayout root. inflate builds the view tree and hands it to
 * bind. bind finds the three children in the order animation, description, title, and throws for
 * the first that is absent.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import fr.tallano.cwallet.R;

/**
 * ViewBinding for {@code item_onboarding.xml}
 */
public final class ItemOnboardingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private ItemOnboardingBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView animation, @NonNull TextView description,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.animation = animation;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_onboarding, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out here, past the return, leaving id set to the missing view's id
    // for the message below.
    missingId: {
      id = R.id.animation;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast; the three children are known non-null at
      // this point.
      return new ItemOnboardingBinding((FrameLayout) rootView, animation, description, title);
    }
    // The message carries the full resource name rather than the bare integer, so a missing title
    // view is reported by its entry name title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
