/*
 * Binds the fragment_check_offer layout to an object holding its FrameLayout root and seven
 * required children: five MaterialButtons, a TextInputLayout and a TextInputEditText. The inflate
 * overloads create the tree and pass its root to bind. bind resolves each child by ID in a fixed
 * order and returns the binding only when every child is present; otherwise it throws, naming the
 * first absent ID. Fields are final, so a binding never points at different views later.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.tallano.cwallet.R;

public final class FragmentCheckOfferBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind only casts it, so the layout's root must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton backAction;

  @NonNull
  public final TextInputLayout barcodeTextField;

  /**
   * Resolved by its own ID like any other child; bind does not reach it through barcodeTextField.
   */
  @NonNull
  public final TextInputEditText barcodeTextFieldInput;

  @NonNull
  public final MaterialButton checkBarcodeAction;

  @NonNull
  public final MaterialButton dismissAction;

  @NonNull
  public final MaterialButton helpAction;

  @NonNull
  public final MaterialButton switchToAutomaticModeAction;

  /**
   * Private; bind calls it only once all seven lookups have returned views, so no field is null.
   */
  private FragmentCheckOfferBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton backAction, @NonNull TextInputLayout barcodeTextField,
      @NonNull TextInputEditText barcodeTextFieldInput,
      @NonNull MaterialButton checkBarcodeAction, @NonNull MaterialButton dismissAction,
      @NonNull MaterialButton helpAction, @NonNull MaterialButton switchToAutomaticModeAction) {
    this.rootView = rootView;
    this.backAction = backAction;
    this.barcodeTextField = barcodeTextField;
    this.barcodeTextFieldInput = barcodeTextFieldInput;
    this.checkBarcodeAction = checkBarcodeAction;
    this.dismissAction = dismissAction;
    this.helpAction = helpAction;
    this.switchToAutomaticModeAction = switchToAutomaticModeAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching; the caller places getRoot() in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so inflate returns the layout root rather than parent, which is
    // what bind must receive.
    View root = inflater.inflate(R.layout.fragment_check_offer, parent, false);
    // A true flag requires a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckOfferBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break out of this block carries the ID that was not
    // found to the error path below.
    missingId: {
      id = R.id.backAction;
      MaterialButton backAction = ViewBindings.findChildViewById(rootView, id);
      if (backAction == null) {
        break missingId;
      }

      id = R.id.barcodeTextField;
      TextInputLayout barcodeTextField = ViewBindings.findChildViewById(rootView, id);
      if (barcodeTextField == null) {
        break missingId;
      }

      id = R.id.barcodeTextFieldInput;
      TextInputEditText barcodeTextFieldInput = ViewBindings.findChildViewById(rootView, id);
      if (barcodeTextFieldInput == null) {
        break missingId;
      }

      id = R.id.checkBarcodeAction;
      MaterialButton checkBarcodeAction = ViewBindings.findChildViewById(rootView, id);
      if (checkBarcodeAction == null) {
        break missingId;
      }

      id = R.id.dismissAction;
      MaterialButton dismissAction = ViewBindings.findChildViewById(rootView, id);
      if (dismissAction == null) {
        break missingId;
      }

      id = R.id.helpAction;
      MaterialButton helpAction = ViewBindings.findChildViewById(rootView, id);
      if (helpAction == null) {
        break missingId;
      }

      id = R.id.switchToAutomaticModeAction;
      // Last of the seven lookups; if only this view is missing, the six before it succeed and the
      // message names switchToAutomaticModeAction.
      MaterialButton switchToAutomaticModeAction = ViewBindings.findChildViewById(rootView, id);
      if (switchToAutomaticModeAction == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found, so a wrong root type shows up as
      // ClassCastException, not as a missing view.
      return new FragmentCheckOfferBinding((FrameLayout) rootView, backAction, barcodeTextField,
          barcodeTextFieldInput, checkBarcodeAction, dismissAction, helpAction,
          switchToAutomaticModeAction);
    }
    // getResourceName yields the package:type/entry name of the failed ID, which is appended to
    // the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
