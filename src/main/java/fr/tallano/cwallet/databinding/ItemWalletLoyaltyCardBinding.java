/*
 * Binds the item_wallet_loyalty_card layout. It exposes no child views, only its
 * LinearLayoutCompat root, so the binding just carries that root for callers that inflate or reuse
 * the layout.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import fr.tallano.cwallet.R;

public final class ItemWalletLoyaltyCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private ItemWalletLoyaltyCardBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletLoyaltyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalletLoyaltyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wallet_loyalty_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletLoyaltyCardBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java and would leave getRoot returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout's root is not a LinearLayoutCompat.
    return new ItemWalletLoyaltyCardBinding((LinearLayoutCompat) rootView);
  }
}
