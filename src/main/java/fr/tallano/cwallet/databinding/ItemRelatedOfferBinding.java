/*
 * Wraps the item_related_offer layout and exposes ten typed child views for an offer row: texts
 * for brand, name, discount, bonus and required units, two separator views, the packshot image,
 * the required-units container and an OfferStateView. The two inflate methods create the view tree
 * and hand its root to bind. bind looks up every child by id in a fixed order and builds the
 * binding only once all ten are found. The fields are final and set once, so a binding always
 * refers to the tree it was bound to.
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
import fr.tallano.cwallet.view.misc.OfferStateView;

public final class ItemRelatedOfferBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bonus;

  @NonNull
  public final View bonusSeparator;

  @NonNull
  public final TextView brand;

  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView name;

  @NonNull
  public final OfferStateView offerStateView;

  @NonNull
  public final ShapeableImageView packshot;

  @NonNull
  public final TextView requiredUnits;

  @NonNull
  public final FrameLayout requiredUnitsLayout;

  @NonNull
  public final View requiredUnitsSeparator;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found in the tree.
   */
  private ItemRelatedOfferBinding(@NonNull FrameLayout rootView, @NonNull TextView bonus,
      @NonNull View bonusSeparator, @NonNull TextView brand, @NonNull TextView discount,
      @NonNull TextView name, @NonNull OfferStateView offerStateView,
      @NonNull ShapeableImageView packshot, @NonNull TextView requiredUnits,
      @NonNull FrameLayout requiredUnitsLayout, @NonNull View requiredUnitsSeparator) {
    this.rootView = rootView;
    this.bonus = bonus;
    this.bonusSeparator = bonusSeparator;
    this.brand = brand;
    this.discount = discount;
    this.name = name;
    this.offerStateView = offerStateView;
    this.packshot = packshot;
    this.requiredUnits = requiredUnits;
    this.requiredUnitsLayout = requiredUnitsLayout;
    this.requiredUnitsSeparator = requiredUnitsSeparator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRelatedOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams and the view
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRelatedOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the parent's layout parameters without attaching.
    // Attaching is done by addView below, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_related_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRelatedOfferBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so when a lookup returns null and control breaks out of
    // the block, id names the view that was missing. Views are checked in the order listed, so
    // only the first absent one is reported. Example: if bonus and bonusSeparator exist but brand
    // does not, id still equals R.id.brand and the message ends with a name of the form
    // package:id/brand.
    missingId: {
      id = R.id.bonus;
      TextView bonus = ViewBindings.findChildViewById(rootView, id);
      if (bonus == null) {
        break missingId;
      }

      id = R.id.bonusSeparator;
      View bonusSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bonusSeparator == null) {
        break missingId;
      }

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

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.offerStateView;
      // findChildViewById returns a generic type, so the target type is checked only by the cast
      // at this assignment. A view with this id but of another class throws ClassCastException
      // here rather than breaking out of the block.
      OfferStateView offerStateView = ViewBindings.findChildViewById(rootView, id);
      if (offerStateView == null) {
        break missingId;
      }

      id = R.id.packshot;
      ShapeableImageView packshot = ViewBindings.findChildViewById(rootView, id);
      if (packshot == null) {
        break missingId;
      }

      id = R.id.requiredUnits;
      TextView requiredUnits = ViewBindings.findChildViewById(rootView, id);
      if (requiredUnits == null) {
        break missingId;
      }

      id = R.id.requiredUnitsLayout;
      FrameLayout requiredUnitsLayout = ViewBindings.findChildViewById(rootView, id);
      if (requiredUnitsLayout == null) {
        break missingId;
      }

      id = R.id.requiredUnitsSeparator;
      View requiredUnitsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (requiredUnitsSeparator == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type, so swapping
      // two would still compile but bind the wrong views.
      return new ItemRelatedOfferBinding((FrameLayout) rootView, bonus, bonusSeparator, brand,
          discount, name, offerStateView, packshot, requiredUnits, requiredUnitsLayout,
          requiredUnitsSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
