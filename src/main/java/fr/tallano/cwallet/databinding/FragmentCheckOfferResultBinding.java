/*
 * Binds the fragment_check_offer_result layout to one object: its FrameLayout root plus eight
 * required children, including a Lottie animation view, a RecyclerView, two TextViews and three
 * MaterialButtons. The inflate overloads build the tree and call bind. bind looks up each child by
 * ID, starting with animationLayout and ending with tryAgainAction, and returns a binding only if
 * all eight exist. The first missing one raises a NullPointerException carrying its resource name.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;

public final class FragmentCheckOfferResultBinding implements ViewBinding {
  /**
   * The tree's top view behind getRoot; bind obtains it by casting, not by ID lookup.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout animationLayout;

  /**
   * A LottieAnimationView from the Lottie library; it is found by ID like the others, and a view
   * of another type under that ID makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final MaterialButton backAction;

  @NonNull
  public final TextView description;

  @NonNull
  public final MaterialButton doneAction;

  /**
   * Looked up among the root's descendants; findChildViewById returns the first view with this ID,
   * so a reused ID binds only the first match.
   */
  @NonNull
  public final RecyclerView rvScannedOffers;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButton tryAgainAction;

  /**
   * Private, reached only from bind once every child lookup has succeeded.
   */
  private FragmentCheckOfferResultBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout animationLayout, @NonNull LottieAnimationView animationView,
      @NonNull MaterialButton backAction, @NonNull TextView description,
      @NonNull MaterialButton doneAction, @NonNull RecyclerView rvScannedOffers,
      @NonNull TextView title, @NonNull MaterialButton tryAgainAction) {
    this.rootView = rootView;
    this.animationLayout = animationLayout;
    this.animationView = animationView;
    this.backAction = backAction;
    this.description = description;
    this.doneAction = doneAction;
    this.rvScannedOffers = rvScannedOffers;
    this.title = title;
    this.tryAgainAction = tryAgainAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckOfferResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout parameters and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckOfferResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is always the layout root that bind
    // expects, never parent.
    View root = inflater.inflate(R.layout.fragment_check_offer_result, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckOfferResultBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still naming it. For example, if rvScannedOffers is
    // absent, the five lookups before it succeed, id holds R.id.rvScannedOffers, and title and
    // tryAgainAction are never checked.
    missingId: {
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

      id = R.id.backAction;
      MaterialButton backAction = ViewBindings.findChildViewById(rootView, id);
      if (backAction == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.doneAction;
      MaterialButton doneAction = ViewBindings.findChildViewById(rootView, id);
      if (doneAction == null) {
        break missingId;
      }

      id = R.id.rvScannedOffers;
      RecyclerView rvScannedOffers = ViewBindings.findChildViewById(rootView, id);
      if (rvScannedOffers == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tryAgainAction;
      MaterialButton tryAgainAction = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainAction == null) {
        break missingId;
      }

      // The root cast runs only after all eight lookups, so a missing child is always reported
      // ahead of a wrong root type.
      return new FragmentCheckOfferResultBinding((FrameLayout) rootView, animationLayout,
          animationView, backAction, description, doneAction, rvScannedOffers, title,
          tryAgainAction);
    }
    // The full resource name of the failed ID, e.g. ending in id/rvScannedOffers, becomes part of
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
