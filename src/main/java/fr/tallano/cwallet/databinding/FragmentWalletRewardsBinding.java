/*
 * Binds the views of the fragment_wallet_rewards layout to typed fields. It follows an
 * inflate-then-bind path: inflate produces the root, and bind resolves each required child by ID.
 * A missing child ends bind with a NullPointerException that names the first absent ID. The root
 * view is stored both as rootView and as the wallet field, so the layout's root must be a
 * FrameLayout.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.view.misc.SegmentedButtonView;

public final class FragmentWalletRewardsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton allRewardsAction;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final LinearLayoutCompat historyFilters;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialButton refundAction;

  @NonNull
  public final MaterialButton refusedRewardsAction;

  @NonNull
  public final SegmentedButtonView segmentedButton;

  @NonNull
  public final MaterialButton validatedRewardsAction;

  @NonNull
  public final MaterialButton viewOffersAction;

  /**
   * The same object as rootView; bind fills it from the root itself rather than from an ID lookup.
   */
  @NonNull
  public final FrameLayout wallet;

  /**
   * Private, so only bind creates instances; because bind rejects null lookups first, every
   * argument is non-null.
   */
  private FragmentWalletRewardsBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton allRewardsAction, @NonNull MaterialButton backButton,
      @NonNull LinearLayoutCompat historyFilters, @NonNull RecyclerView recyclerView,
      @NonNull MaterialButton refundAction, @NonNull MaterialButton refusedRewardsAction,
      @NonNull SegmentedButtonView segmentedButton, @NonNull MaterialButton validatedRewardsAction,
      @NonNull MaterialButton viewOffersAction, @NonNull FrameLayout wallet) {
    this.rootView = rootView;
    this.allRewardsAction = allRewardsAction;
    this.backButton = backButton;
    this.historyFilters = historyFilters;
    this.recyclerView = recyclerView;
    this.refundAction = refundAction;
    this.refusedRewardsAction = refusedRewardsAction;
    this.segmentedButton = segmentedButton;
    this.validatedRewardsAction = validatedRewardsAction;
    this.viewOffersAction = viewOffersAction;
    this.wallet = wallet;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to the
    // parent, while keeping the returned view the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_wallet_rewards, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletRewardsBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out with id set leaves the ID of the first absent view for the message below. For
    // example, if segmentedButton is missing, six lookups succeed and the seventh sets id to
    // R.id.segmentedButton before breaking.
    missingId: {
      id = R.id.allRewardsAction;
      MaterialButton allRewardsAction = ViewBindings.findChildViewById(rootView, id);
      if (allRewardsAction == null) {
        break missingId;
      }

      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.historyFilters;
      LinearLayoutCompat historyFilters = ViewBindings.findChildViewById(rootView, id);
      if (historyFilters == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refundAction;
      MaterialButton refundAction = ViewBindings.findChildViewById(rootView, id);
      if (refundAction == null) {
        break missingId;
      }

      id = R.id.refusedRewardsAction;
      MaterialButton refusedRewardsAction = ViewBindings.findChildViewById(rootView, id);
      if (refusedRewardsAction == null) {
        break missingId;
      }

      id = R.id.segmentedButton;
      SegmentedButtonView segmentedButton = ViewBindings.findChildViewById(rootView, id);
      if (segmentedButton == null) {
        break missingId;
      }

      id = R.id.validatedRewardsAction;
      MaterialButton validatedRewardsAction = ViewBindings.findChildViewById(rootView, id);
      if (validatedRewardsAction == null) {
        break missingId;
      }

      id = R.id.viewOffersAction;
      MaterialButton viewOffersAction = ViewBindings.findChildViewById(rootView, id);
      if (viewOffersAction == null) {
        break missingId;
      }

      // The wallet field is the root view itself, taken by a cast instead of a lookup, because
      // findChildViewById only searches descendants. A root that is not a FrameLayout throws
      // ClassCastException here.
      FrameLayout wallet = (FrameLayout) rootView;

      return new FragmentWalletRewardsBinding((FrameLayout) rootView, allRewardsAction, backButton,
          historyFilters, recyclerView, refundAction, refusedRewardsAction, segmentedButton,
          validatedRewardsAction, viewOffersAction, wallet);
    }
    // getResourceName turns the failed integer ID into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
