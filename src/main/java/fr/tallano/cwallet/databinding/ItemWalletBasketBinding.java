/*
 * Binds the item_wallet_basket layout and gives typed references to fourteen child views under a
 * FrameLayout root. These are seven text views (title, brand, name, discount, bonus, expiration,
 * required units), two separator Views, the packshot image, and four FrameLayout containers
 * including mainLayout and removeAction. Both inflate overloads end in bind, which resolves every
 * child by id in alphabetical field order and builds the binding only when all fourteen are
 * present. The constructor is private, so no binding with a null field can be created from
 * outside.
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

public final class ItemWalletBasketBinding implements ViewBinding {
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
  public final TextView expiration;

  @NonNull
  public final FrameLayout expirationLayout;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final ShapeableImageView packshot;

  @NonNull
  public final FrameLayout removeAction;

  @NonNull
  public final TextView requiredUnits;

  @NonNull
  public final FrameLayout requiredUnitsLayout;

  @NonNull
  public final View requiredUnitsSeparator;

  @NonNull
  public final TextView title;

  private ItemWalletBasketBinding(@NonNull FrameLayout rootView, @NonNull TextView bonus,
      @NonNull View bonusSeparator, @NonNull TextView brand, @NonNull TextView discount,
      @NonNull TextView expiration, @NonNull FrameLayout expirationLayout,
      @NonNull FrameLayout mainLayout, @NonNull TextView name, @NonNull ShapeableImageView packshot,
      @NonNull FrameLayout removeAction, @NonNull TextView requiredUnits,
      @NonNull FrameLayout requiredUnitsLayout, @NonNull View requiredUnitsSeparator,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bonus = bonus;
    this.bonusSeparator = bonusSeparator;
    this.brand = brand;
    this.discount = discount;
    this.expiration = expiration;
    this.expirationLayout = expirationLayout;
    this.mainLayout = mainLayout;
    this.name = name;
    this.packshot = packshot;
    this.removeAction = removeAction;
    this.requiredUnits = requiredUnits;
    this.requiredUnitsLayout = requiredUnitsLayout;
    this.requiredUnitsSeparator = requiredUnitsSeparator;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletBasketBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into LayoutParams and the
    // view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalletBasketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the parent's LayoutParams while leaving attachment to the addView
    // call below. That call needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_wallet_basket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletBasketBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so on a break it holds the id of the view that was not
    // found. Example: if the first twelve lookups succeed but requiredUnitsSeparator is missing,
    // id still equals R.id.requiredUnitsSeparator and that resource name goes into the message,
    // while title is never looked up.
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

      id = R.id.expiration;
      // findChildViewById is generic, so the only type check is the cast at this assignment. A
      // view with this id of another class throws ClassCastException here rather than breaking
      // out.
      TextView expiration = ViewBindings.findChildViewById(rootView, id);
      if (expiration == null) {
        break missingId;
      }

      id = R.id.expirationLayout;
      FrameLayout expirationLayout = ViewBindings.findChildViewById(rootView, id);
      if (expirationLayout == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      FrameLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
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

      id = R.id.removeAction;
      FrameLayout removeAction = ViewBindings.findChildViewById(rootView, id);
      if (removeAction == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The arguments must match the constructor's parameter order. Seven TextViews and four
      // FrameLayouts share types, so swapping two would compile yet bind the wrong views.
      return new ItemWalletBasketBinding((FrameLayout) rootView, bonus, bonusSeparator, brand,
          discount, expiration, expirationLayout, mainLayout, name, packshot, removeAction,
          requiredUnits, requiredUnitsLayout, requiredUnitsSeparator, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
