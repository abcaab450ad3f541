/*
 * Gives typed access to the item_wallet_retailer_selection layout: a LinearLayoutCompat root
 * holding one TextView, retailerName. Either inflate overload hands the inflated root to bind.
 * bind looks up retailerName once and builds the binding only if it is present; otherwise it
 * throws, naming the missing id.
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

public final class ItemWalletRetailerSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView retailerName;

  private ItemWalletRetailerSelectionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView retailerName) {
    this.rootView = rootView;
    this.retailerName = retailerName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletRetailerSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalletRetailerSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root for that container; attachment stays false so
    // that the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.item_wallet_retailer_selection, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletRetailerSelectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only one view is required, so the exception path can only ever report R.id.retailerName.
    missingId: {
      id = R.id.retailerName;
      TextView retailerName = ViewBindings.findChildViewById(rootView, id);
      if (retailerName == null) {
        break missingId;
      }

      // The root must actually be a LinearLayoutCompat or this cast throws ClassCastException.
      return new ItemWalletRetailerSelectionBinding((LinearLayoutCompat) rootView, retailerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
