/*
 * Binds the item_retailer layout, whose ConstraintLayout root contains a ShapeableImageView
 * retailerLogo and a MaterialCardView retailerLogoContainer. Both inflate methods delegate to
 * bind, which resolves the two views by id, logo first, and constructs the binding only when both
 * exist. Otherwise it throws a NullPointerException carrying the resource name of the first
 * missing view.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import fr.tallano.cwallet.R;

public final class ItemRetailerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView retailerLogo;

  @NonNull
  public final MaterialCardView retailerLogoContainer;

  private ItemRetailerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView retailerLogo,
      @NonNull MaterialCardView retailerLogoContainer) {
    this.rootView = rootView;
    this.retailerLogo = retailerLogo;
    this.retailerLogoContainer = retailerLogoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRetailerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived LayoutParams and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRetailerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflate call and done below, so a null parent is only allowed
    // when attachToParent is false.
    View root = inflater.inflate(R.layout.item_retailer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRetailerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // If retailerLogo is missing, the exception names it even when retailerLogoContainer is also
      // missing, because the block is left at the first null.
      id = R.id.retailerLogo;
      ShapeableImageView retailerLogo = ViewBindings.findChildViewById(rootView, id);
      if (retailerLogo == null) {
        break missingId;
      }

      id = R.id.retailerLogoContainer;
      MaterialCardView retailerLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (retailerLogoContainer == null) {
        break missingId;
      }

      // The root must really be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new ItemRetailerBinding((ConstraintLayout) rootView, retailerLogo,
          retailerLogoContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
