/*
 * Wraps the item_wallet_retailer_gain layout so callers reach its root LinearLayout and its three
 * TextViews through final fields instead of repeated lookups. Both inflate overloads end in bind,
 * which finds every child by id once and passes them to the private constructor. A binding
 * therefore exists only when all three views were found, and callers then read gain, gainTitle and
 * offersCount directly.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.tallano.cwallet.R;

public final class ItemWalletRetailerGainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gain;

  @NonNull
  public final TextView gainTitle;

  @NonNull
  public final TextView offersCount;

  private ItemWalletRetailerGainBinding(@NonNull LinearLayout rootView, @NonNull TextView gain,
      @NonNull TextView gainTitle, @NonNull TextView offersCount) {
    this.rootView = rootView;
    this.gain = gain;
    this.gainTitle = gainTitle;
    this.offersCount = offersCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletRetailerGainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container, so use the
    // three-argument form whenever the destination parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalletRetailerGainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout params, but attachment is
    // left off here so that inflate returns the layout's own root, which is what bind needs,
    // rather than the parent.
    View root = inflater.inflate(R.layout.item_wallet_retailer_gain, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletRetailerGainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view: if gain is found but gainTitle is not, id holds R.id.gainTitle and offersCount is
    // never searched.
    missingId: {
      id = R.id.gain;
      TextView gain = ViewBindings.findChildViewById(rootView, id);
      if (gain == null) {
        break missingId;
      }

      id = R.id.gainTitle;
      TextView gainTitle = ViewBindings.findChildViewById(rootView, id);
      if (gainTitle == null) {
        break missingId;
      }

      id = R.id.offersCount;
      TextView offersCount = ViewBindings.findChildViewById(rootView, id);
      if (offersCount == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with ClassCastException.
      return new ItemWalletRetailerGainBinding((LinearLayout) rootView, gain, gainTitle,
          offersCount);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the exception names
    // the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
