/*
 * Binds the item_wallet_reward_empty layout, whose only exposed view is its LinearLayoutCompat
 * root. inflate feeds the inflated view into bind, which looks up no children and simply wraps the
 * root, so this binding never fails for a missing child.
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

public final class ItemWalletRewardEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private ItemWalletRewardEmptyBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletRewardEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalletRewardEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred so that inflate hands bind the layout root rather than the parent.
    View root = inflater.inflate(R.layout.item_wallet_reward_empty, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletRewardEmptyBinding bind(@NonNull View rootView) {
    // The explicit check still runs despite the @NonNull annotation, turning a null argument into
    // a NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayoutCompat makes this cast throw ClassCastException.
    return new ItemWalletRewardEmptyBinding((LinearLayoutCompat) rootView);
  }
}
