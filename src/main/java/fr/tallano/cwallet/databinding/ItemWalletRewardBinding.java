/*
 * Binds the item_wallet_reward layout, a FrameLayout root whose eight required descendants, from
 * text fields and an image to two FrameLayout containers and a RewardStateView, become public
 * final fields. Inflation always goes through bind, which finds each child by id in a fixed
 * alphabetical order and builds the binding only if none is missing. The first absent id stops the
 * search and is named in the thrown exception. Callers keep the binding and work on the fields,
 * for example packshot as a ShapeableImageView or stateView as the app's own RewardStateView.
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

import com.google.android.material.imageview.ShapeableImageView;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.view.misc.RewardStateView;

public final class ItemWalletRewardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView brand;

  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView expiration;

  /**
   * The container holding the expiration text, kept as a separate field so callers can act on the
   * wrapper independently of the text inside it.
   */
  @NonNull
  public final FrameLayout expirationLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final ShapeableImageView packshot;

  /**
   * A FrameLayout found by id inside the root; it is distinct from rootView, which is the layout's
   * outermost FrameLayout.
   */
  @NonNull
  public final FrameLayout rewardLayout;

  @NonNull
  public final RewardStateView stateView;

  private ItemWalletRewardBinding(@NonNull FrameLayout rootView, @NonNull TextView brand,
      @NonNull TextView discount, @NonNull TextView expiration,
      @NonNull FrameLayout expirationLayout, @NonNull TextView name,
      @NonNull ShapeableImageView packshot, @NonNull FrameLayout rewardLayout,
      @NonNull RewardStateView stateView) {
    this.rootView = rootView;
    this.brand = brand;
    this.discount = discount;
    this.expiration = expiration;
    this.expirationLayout = expirationLayout;
    this.name = name;
    this.packshot = packshot;
    this.rewardLayout = rewardLayout;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalletRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the manual addView below keeps the returned
    // view equal to the inflated root.
    View root = inflater.inflate(R.layout.item_wallet_reward, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers must supply a parent
    // in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletRewardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run brand, discount, expiration, expirationLayout, name, packshot, rewardLayout,
    // stateView; if, say, name is absent, id holds R.id.name at the break and the last three are
    // never searched.
    missingId: {
      id = R.id.brand;
      TextView brand = ViewBindings.findChildViewById(rootView, id);
      if (brand == null) {
        break missingId;
      }

      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.expiration;
      TextView expiration = ViewBindings.findChildViewById(rootView, id);
      if (expiration == null) {
        break missingId;
      }

      id = R.id.expirationLayout;
      // findChildViewById is generic, so the declared type decides the cast; a view with this id
      // but of another class would fail with ClassCastException rather than return null.
      FrameLayout expirationLayout = ViewBindings.findChildViewById(rootView, id);
      if (expirationLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.packshot;
      ShapeableImageView packshot = ViewBindings.findChildViewById(rootView, id);
      if (packshot == null) {
        break missingId;
      }

      id = R.id.rewardLayout;
      FrameLayout rewardLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardLayout == null) {
        break missingId;
      }

      id = R.id.stateView;
      RewardStateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      // All eight lookups succeeded at this point, so every field of the new binding is non-null;
      // the root itself must be a FrameLayout for the cast.
      return new ItemWalletRewardBinding((FrameLayout) rootView, brand, discount, expiration,
          expirationLayout, name, packshot, rewardLayout, stateView);
    }
    // id still holds the value set just before the failed lookup, which is why it was declared
    // outside the labelled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
