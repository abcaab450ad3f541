/*
 * Wraps the inflated item_offers_offer layout so callers reach its ten named child views through
 * typed final fields instead of repeated lookups. Callers either inflate the layout with one of
 * the two inflate overloads or pass an already inflated view to bind, and both paths end in bind.
 * bind finds every child by id, stops at the first one absent, and otherwise builds the object
 * through the private constructor. The root view is exposed only through getRoot.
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

/**
 * ViewBinding for {@code item_offers_offer.xml}
 */
public final class ItemOffersOfferBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the passed view to FrameLayout, so a root of any other type
   * fails there with a ClassCastException before the constructor runs.
   */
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
   * Private so that instances come only from bind, after each argument has been checked non-null.
   */
  private ItemOffersOfferBinding(@NonNull FrameLayout rootView, @NonNull TextView bonus,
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

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ItemOffersOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOffersOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it; attachment
    // stays false here and is done by addView below, so the same root is returned and bound either
    // way.
    View root = inflater.inflate(R.layout.item_offers_offer, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOffersOfferBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out of it, skipping the return, so control reaches
    // the throw below with id still holding the resource id that was not found.
    missingId: {
      // id is set before each lookup so it always names the view being searched; if several views
      // are absent the first in this order is reported, for example brand rather than name when
      // both are missing.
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

      // Reached only after all ten lookups succeeded, so every argument is non-null.
      return new ItemOffersOfferBinding((FrameLayout) rootView, bonus, bonusSeparator, brand,
          discount, name, offerStateView, packshot, requiredUnits, requiredUnitsLayout,
          requiredUnitsSeparator);
    }
    // getResourceName turns the numeric id into its full name in the form package:type/entry, so
    // the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
