/*
 * Gives typed access to the item_wallet_summary layout, a FrameLayout root with two required
 * TextViews, gains and offersCount. inflate produces the view tree and passes its root to bind,
 * which resolves both children once and stores them in final fields. If either is absent, bind
 * throws instead of returning a partly filled binding.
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

import fr.tallano.cwallet.R;

public final class ItemWalletSummaryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView gains;

  @NonNull
  public final TextView offersCount;

  private ItemWalletSummaryBinding(@NonNull FrameLayout rootView, @NonNull TextView gains,
      @NonNull TextView offersCount) {
    this.rootView = rootView;
    this.gains = gains;
    this.offersCount = offersCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalletSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself; attaching afterwards
    // keeps that root for bind while still parenting it when asked.
    View root = inflater.inflate(R.layout.item_wallet_summary, parent, false);
    // A null parent combined with attachToParent true fails at addView, so the caller must pair
    // them consistently.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletSummaryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Search order is gains then offersCount; id tracks the current lookup so the exception can
    // name whichever one was first absent.
    missingId: {
      id = R.id.gains;
      TextView gains = ViewBindings.findChildViewById(rootView, id);
      if (gains == null) {
        break missingId;
      }

      id = R.id.offersCount;
      TextView offersCount = ViewBindings.findChildViewById(rootView, id);
      if (offersCount == null) {
        break missingId;
      }

      // Reaching here means both lookups returned views; the root must be a FrameLayout for the
      // cast to succeed.
      return new ItemWalletSummaryBinding((FrameLayout) rootView, gains, offersCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resolved resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
