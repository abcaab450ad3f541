/*
 * Binds the fragment_wallet layout to typed fields: a FrameLayout root holding a back button, a
 * RecyclerView, a FrameLayout container for sticky headers, and refund and view-offers buttons.
 * inflate creates the tree and passes it to bind. bind resolves the five children by ID in
 * alphabetical field order inside a labeled block and throws one NullPointerException naming the
 * first absent view.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;

/**
 * Holds typed views for fragment_wallet: the back button, the sections list with its sticky
 * header container, and the refund and view-offers actions.
 */
public final class FragmentWalletBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialButton refundAction;

  /**
   * Looked up by its own ID like the other children, unlike the root, which bind takes as given
   * and casts.
   */
  @NonNull
  public final FrameLayout stickyHeaderContainer;

  @NonNull
  public final MaterialButton viewOffersAction;

  private FragmentWalletBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton backButton,
      @NonNull RecyclerView recyclerView, @NonNull MaterialButton refundAction,
      @NonNull FrameLayout stickyHeaderContainer, @NonNull MaterialButton viewOffersAction) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.recyclerView = recyclerView;
    this.refundAction = refundAction;
    this.stickyHeaderContainer = stickyHeaderContainer;
    this.viewOffersAction = viewOffersAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so parent only supplies layout params.
    // Attaching happens below and needs parent non-null.
    View root = inflater.inflate(R.layout.fragment_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletBinding bind(@NonNull View rootView) {
    int id;
    // For example, a layout missing refundAction passes the backButton and recyclerView checks,
    // then sets id to R.id.refundAction and breaks at the null. The message names refundAction,
    // and the last two views are never looked up.
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The assignment casts to RecyclerView, so a different view class under this ID throws
      // ClassCastException rather than reaching the break.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refundAction;
      MaterialButton refundAction = ViewBindings.findChildViewById(rootView, id);
      if (refundAction == null) {
        break missingId;
      }

      id = R.id.stickyHeaderContainer;
      FrameLayout stickyHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (stickyHeaderContainer == null) {
        break missingId;
      }

      id = R.id.viewOffersAction;
      MaterialButton viewOffersAction = ViewBindings.findChildViewById(rootView, id);
      if (viewOffersAction == null) {
        break missingId;
      }

      // Casts the root to FrameLayout only after all children are found. A different root class
      // throws ClassCastException here.
      return new FragmentWalletBinding((FrameLayout) rootView, backButton, recyclerView,
          refundAction, stickyHeaderContainer, viewOffersAction);
    }
    // Reached only by a break, since a full pass returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
