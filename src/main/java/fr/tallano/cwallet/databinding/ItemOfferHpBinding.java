/*
 * Binds the offer item layout rooted in a ConstraintLayout to ten typed child views, including
 * brand, name, discount, packshot image, bonus, required units and a state view. The inflate
 * overloads create the view tree and hand its root to bind. bind checks each id in turn and either
 * builds the immutable binding or throws naming the first missing view.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.view.misc.OfferStateView;

public final class ItemOfferHpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bonus;

  @NonNull
  public final View bonusSeparator;

  @NonNull
  public final TextView brand;

  @NonNull
  public final TextView discount;

  /**
   * A ConstraintLayout Guideline is an invisible positioning helper. It is still a required view
   * here, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView name;

  @NonNull
  public final ShapeableImageView packshot;

  @NonNull
  public final TextView requiredUnits;

  /**
   * Unlike the FrameLayout of the same name in ItemOfferDetailsBinding, this requiredUnitsLayout
   * is an image view. Code handling both bindings cannot treat the two fields as one type.
   */
  @NonNull
  public final AppCompatImageView requiredUnitsLayout;

  /**
   * An app-specific view type. The layout must declare this class or a subclass under stateView,
   * or the cast in bind fails.
   */
  @NonNull
  public final OfferStateView stateView;

  /**
   * Private, so every instance comes from bind with all ten views already checked non-null.
   */
  private ItemOfferHpBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bonus,
      @NonNull View bonusSeparator, @NonNull TextView brand, @NonNull TextView discount,
      @NonNull Guideline guideline, @NonNull TextView name, @NonNull ShapeableImageView packshot,
      @NonNull TextView requiredUnits, @NonNull AppCompatImageView requiredUnitsLayout,
      @NonNull OfferStateView stateView) {
    this.rootView = rootView;
    this.bonus = bonus;
    this.bonusSeparator = bonusSeparator;
    this.brand = brand;
    this.discount = discount;
    this.guideline = guideline;
    this.name = name;
    this.packshot = packshot;
    this.requiredUnits = requiredUnits;
    this.requiredUnitsLayout = requiredUnitsLayout;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferHpBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferHpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself. Attaching is left to
    // addView, so a null parent combined with attachToParent true fails there.
    View root = inflater.inflate(R.layout.item_offer_hp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferHpBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run bonus through stateView in this order, and the first null breaks to the throw
    // with id set to that view. A missing guideline, for instance, is reported even if stateView
    // is also missing.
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

      id = R.id.guideline;
      // The assignment casts the found view to Guideline. A different view class under this id
      // throws ClassCastException before the null check.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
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

      id = R.id.requiredUnits;
      TextView requiredUnits = ViewBindings.findChildViewById(rootView, id);
      if (requiredUnits == null) {
        break missingId;
      }

      id = R.id.requiredUnitsLayout;
      AppCompatImageView requiredUnitsLayout = ViewBindings.findChildViewById(rootView, id);
      if (requiredUnitsLayout == null) {
        break missingId;
      }

      id = R.id.stateView;
      OfferStateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      // Reached only when all ten views were found. The cast requires the layout root to be a
      // ConstraintLayout.
      return new ItemOfferHpBinding((ConstraintLayout) rootView, bonus, bonusSeparator, brand,
          discount, guideline, name, packshot, requiredUnits, requiredUnitsLayout, stateView);
    }
    // Converts the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
