/*
 * Binds the item_wallet_empty layout, exposing only its LinearLayoutCompat root and no child
 * views. bind therefore never searches by id, and it fails only on a null root or a root of
 * another type.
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

public final class ItemWalletEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private ItemWalletEmptyBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalletEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wallet_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletEmptyBinding bind(@NonNull View rootView) {
    // Checked explicitly, since a cast of null would pass and leave getRoot returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemWalletEmptyBinding((LinearLayoutCompat) rootView);
  }
}
