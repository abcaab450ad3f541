/*
 * Binds the loyalty-card prompt item layout, a FrameLayout with one MaterialButton, to a typed
 * field. inflate builds the layout and passes it to bind, which finds the button by id or throws a
 * NullPointerException naming that id.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;

public final class ItemOffersLoyaltyCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton addCardButton;

  /**
   * Private, so an instance always comes from bind with a non-null button.
   */
  private ItemOffersLoyaltyCardBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton addCardButton) {
    this.rootView = rootView;
    this.addCardButton = addCardButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOffersLoyaltyCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOffersLoyaltyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout root rather than the parent. addView attaches it only on request,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_offers_loyalty_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOffersLoyaltyCardBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // The only lookup. When it fails, id names addCardButton for the message built after the
    // block.
    missingId: {
      id = R.id.addCardButton;
      MaterialButton addCardButton = ViewBindings.findChildViewById(rootView, id);
      if (addCardButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new ItemOffersLoyaltyCardBinding((FrameLayout) rootView, addCardButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
