/*
 * Binds the sort-order dialog layout to typed references for its five buttons: three sort choices
 * plus cancel and close. Callers either inflate the layout through one of the two inflate methods,
 * which both finish in bind, or pass an already inflated root straight to bind. bind looks each
 * button up under the root and throws a NullPointerException naming the first absent ID, so a
 * returned instance never holds a null button.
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

public final class DialogSelectSortOrderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton byBonusButton;

  @NonNull
  public final MaterialButton byDateButton;

  @NonNull
  public final MaterialButton byDiscountButton;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton closeButton;

  private DialogSelectSortOrderBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton byBonusButton, @NonNull MaterialButton byDateButton,
      @NonNull MaterialButton byDiscountButton, @NonNull MaterialButton cancelButton,
      @NonNull MaterialButton closeButton) {
    this.rootView = rootView;
    this.byBonusButton = byBonusButton;
    this.byDateButton = byDateButton;
    this.byDiscountButton = byDiscountButton;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectSortOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no parent-derived layout parameters
    // and comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectSortOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; a non-null parent only supplies layout parameters,
    // and attaching happens below so the same detached root reaches bind on both paths.
    View root = inflater.inflate(R.layout.dialog_select_sort_order, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectSortOrderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out leaves id naming the first
    // missing view. For example, if only byDateButton is absent, byBonusButton is found, id
    // becomes R.id.byDateButton, the lookup yields null, and the later buttons are never searched.
    missingId: {
      id = R.id.byBonusButton;
      MaterialButton byBonusButton = ViewBindings.findChildViewById(rootView, id);
      if (byBonusButton == null) {
        break missingId;
      }

      id = R.id.byDateButton;
      MaterialButton byDateButton = ViewBindings.findChildViewById(rootView, id);
      if (byDateButton == null) {
        break missingId;
      }

      id = R.id.byDiscountButton;
      MaterialButton byDiscountButton = ViewBindings.findChildViewById(rootView, id);
      if (byDiscountButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a FrameLayout.
      return new DialogSelectSortOrderBinding((FrameLayout) rootView, byBonusButton, byDateButton,
          byDiscountButton, cancelButton, closeButton);
    }
    // getResourceName turns the numeric ID into its readable resource name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
