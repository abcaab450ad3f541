/*
 * Binds the item_basket layout to typed fields and to its FrameLayout root. The fields cover five
 * texts (bonus, brand, discount, name, required units), two separator views, a verified-mark
 * image, a packshot image, and the FrameLayout around the required units. inflate creates the tree
 * and always calls bind, which must find all ten children in alphabetical order. The first one
 * absent ends binding with a NullPointerException naming it. Because bind takes an existing tree,
 * it also works on a view inflated elsewhere.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import fr.tallano.cwallet.R;

/**
 * Binding for item_basket: one offer of the refund basket, with its packshot or verified mark.
 */
public final class ItemBasketBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bonus;

  /**
   * Declared as plain View, so bind accepts any view class under this ID. The same holds for
   * requiredUnitsSeparator.
   */
  @NonNull
  public final View bonusSeparator;

  @NonNull
  public final TextView brand;

  @NonNull
  public final TextView discount;

  /**
   * An AppCompatImageView. A view of another class under the isVerified ID makes the assignment in
   * bind throw ClassCastException.
   */
  @NonNull
  public final AppCompatImageView isVerified;

  @NonNull
  public final TextView name;

  @NonNull
  public final ShapeableImageView packshot;

  @NonNull
  public final TextView requiredUnits;

  /**
   * Found by its own ID. It is a separate FrameLayout from the root.
   */
  @NonNull
  public final FrameLayout requiredUnitsLayout;

  @NonNull
  public final View requiredUnitsSeparator;

  private ItemBasketBinding(@NonNull FrameLayout rootView, @NonNull TextView bonus,
      @NonNull View bonusSeparator, @NonNull TextView brand, @NonNull TextView discount,
      @NonNull AppCompatImageView isVerified, @NonNull TextView name,
      @NonNull ShapeableImageView packshot, @NonNull TextView requiredUnits,
      @NonNull FrameLayout requiredUnitsLayout, @NonNull View requiredUnitsSeparator) {
    this.rootView = rootView;
    this.bonus = bonus;
    this.bonusSeparator = bonusSeparator;
    this.brand = brand;
    this.discount = discount;
    this.isVerified = isVerified;
    this.name = name;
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
  public static ItemBasketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBasketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here. Attaching is done below and throws if
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.item_basket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBasketBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups share this labeled block. For example, if packshot is absent, the six earlier
    // lookups succeed, id is set to R.id.packshot, the null check breaks, and the message names
    // packshot. requiredUnits and the views after it are never looked up.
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

      id = R.id.isVerified;
      AppCompatImageView isVerified = ViewBindings.findChildViewById(rootView, id);
      if (isVerified == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.packshot;
      // The assignment casts the found view to ShapeableImageView, so a plain image view under
      // this ID throws ClassCastException rather than reaching the break.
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

      // The root cast to FrameLayout runs only after all ten children are found.
      return new ItemBasketBinding((FrameLayout) rootView, bonus, bonusSeparator, brand,
          discount, isVerified, name, packshot, requiredUnits, requiredUnitsLayout,
          requiredUnitsSeparator);
    }
    // Reached only by a break, with id naming the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
