/*
 * Binds the loyalty-card item layout to typed fields so callers get its views without repeated id
 * lookups. Either inflate overload builds the layout and passes its root to bind. bind resolves
 * four child views by id in a fixed order and stops at the first one that is absent, naming it in
 * the exception. Every reference is final, so one binding describes one inflated view tree for its
 * whole life.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.tallano.cwallet.R;

public final class ItemLoyaltyCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayoutCompat addCardLayout;

  @NonNull
  public final FrameLayout cardGradientLayout;

  @NonNull
  public final LinearLayoutCompat editCardLayout;

  @NonNull
  public final TextView retailerName;

  private ItemLoyaltyCardBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayoutCompat addCardLayout, @NonNull FrameLayout cardGradientLayout,
      @NonNull LinearLayoutCompat editCardLayout, @NonNull TextView retailerName) {
    this.rootView = rootView;
    this.addCardLayout = addCardLayout;
    this.cardGradientLayout = cardGradientLayout;
    this.editCardLayout = editCardLayout;
    this.retailerName = retailerName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoyaltyCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoyaltyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, while the
    // parent still supplies layout params. The attaching is done by addView below, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_loyalty_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoyaltyCardBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block to the throw below, with id still holding the failed
    // lookup. For example, if both addCardLayout and retailerName are absent, the message names
    // addCardLayout because it is checked first.
    missingId: {
      id = R.id.addCardLayout;
      LinearLayoutCompat addCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (addCardLayout == null) {
        break missingId;
      }

      id = R.id.cardGradientLayout;
      FrameLayout cardGradientLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardGradientLayout == null) {
        break missingId;
      }

      id = R.id.editCardLayout;
      LinearLayoutCompat editCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (editCardLayout == null) {
        break missingId;
      }

      id = R.id.retailerName;
      TextView retailerName = ViewBindings.findChildViewById(rootView, id);
      if (retailerName == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast requires the layout root to be a
      // FrameLayout, otherwise a ClassCastException is thrown instead.
      return new ItemLoyaltyCardBinding((FrameLayout) rootView, addCardLayout, cardGradientLayout,
          editCardLayout, retailerName);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
