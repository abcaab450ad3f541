/*
 * Gives typed access to the item_wallet_reward_header layout: a LinearLayoutCompat root with two
 * required TextViews, badge and title. Both inflate overloads route through bind, which looks up
 * badge first and then title. A binding is built only when both are present; otherwise an
 * exception names the first one missing.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.tallano.cwallet.R;

public final class ItemWalletRewardHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final TextView title;

  private ItemWalletRewardHeaderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView badge, @NonNull TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletRewardHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalletRewardHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so layout params match it; attachment happens by hand below so that
    // bind gets the inflated root.
    View root = inflater.inflate(R.layout.item_wallet_reward_header, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletRewardHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each search, so a missing badge is reported even if title would also
    // be missing, because title is then never searched.
    missingId: {
      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both children are known non-null here; the root must be a LinearLayoutCompat or the cast
      // throws.
      return new ItemWalletRewardHeaderBinding((LinearLayoutCompat) rootView, badge, title);
    }
    // Converts the failing numeric id to its resource name, for example a package:id/title form,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
