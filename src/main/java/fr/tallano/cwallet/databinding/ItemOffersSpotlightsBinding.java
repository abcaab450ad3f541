/*
 * Holds the item_offers_spotlights layout's page control view and recycler view as typed fields
 * beside its ConstraintLayout root. The inflate overloads inflate the layout and pass it to bind.
 * bind looks up both children in turn and throws a NullPointerException naming the first absent id
 * before any object is built.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.view.misc.PageControlView;

/**
 * ViewBinding for {@code item_offers_spotlights.xml}
 */
public final class ItemOffersSpotlightsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PageControlView pageControlView;

  @NonNull
  public final RecyclerView recyclerView;

  private ItemOffersSpotlightsBinding(@NonNull ConstraintLayout rootView,
      @NonNull PageControlView pageControlView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.pageControlView = pageControlView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOffersSpotlightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOffersSpotlightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it receives the root through addView below only
    // when attachToParent is true, and must then be non-null.
    View root = inflater.inflate(R.layout.item_offers_spotlights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOffersSpotlightsBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and lands on the throw, with id left at the
    // lookup that failed.
    missingId: {
      id = R.id.pageControlView;
      PageControlView pageControlView = ViewBindings.findChildViewById(rootView, id);
      if (pageControlView == null) {
        break missingId;
      }

      // Checked second, so if both children are absent the message names pageControlView, not
      // recyclerView.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast needs the root to be a
      // ConstraintLayout.
      return new ItemOffersSpotlightsBinding((ConstraintLayout) rootView, pageControlView,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
