/*
 * Gives typed access to the views of the fragment_refund layout. An inflate method or a direct
 * call to bind produces the instance. bind checks four child views in a fixed order: a frame
 * layout, a placement view, a recycler view and a sticky header container. If one is absent, it
 * throws with that id's resource name. The root is stored twice, as the private root and as the
 * public refund field.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.tallano.cwallet.R;

public final class FragmentRefundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentLayout;

  @NonNull
  public final View placementView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Always the same object as rootView. It is taken by casting the root, because findChildViewById
   * searches only below the root and could never return it.
   */
  @NonNull
  public final ConstraintLayout refund;

  @NonNull
  public final FrameLayout stickyHeaderContainer;

  private FragmentRefundBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentLayout, @NonNull View placementView,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout refund,
      @NonNull FrameLayout stickyHeaderContainer) {
    this.rootView = rootView;
    this.fragmentLayout = fragmentLayout;
    this.placementView = placementView;
    this.recyclerView = recyclerView;
    this.refund = refund;
    this.stickyHeaderContainer = stickyHeaderContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRefundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, even with a parent. Attaching happens below only when
    // requested, and a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_refund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with a NullPointerException naming the first missing id, or with a ClassCastException if
   * rootView is not a ConstraintLayout.
   */
  @NonNull
  public static FragmentRefundBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      id = R.id.fragmentLayout;
      FrameLayout fragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLayout == null) {
        break missingId;
      }

      id = R.id.placementView;
      View placementView = ViewBindings.findChildViewById(rootView, id);
      if (placementView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast runs before the sticky header lookup. A root of the wrong type therefore fails
      // here first, even if stickyHeaderContainer is also missing.
      ConstraintLayout refund = (ConstraintLayout) rootView;

      id = R.id.stickyHeaderContainer;
      FrameLayout stickyHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (stickyHeaderContainer == null) {
        break missingId;
      }

      return new FragmentRefundBinding((ConstraintLayout) rootView, fragmentLayout, placementView,
          recyclerView, refund, stickyHeaderContainer);
    }
    // For example, with placementView absent, id still holds R.id.placementView and the message
    // ends in ":id/placementView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
