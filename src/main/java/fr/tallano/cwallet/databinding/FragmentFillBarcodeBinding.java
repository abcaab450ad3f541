/*
 * Binds the barcode-entry layout, which has a text field and its input, a check button, an error
 * message, three manual-mode buttons, a status image and a button for automatic mode. inflate
 * creates R.layout.fragment_fill_barcode and passes the root to bind, or a caller can bind a root
 * it already has. bind requires all nine child ids and throws a NullPointerException naming the
 * first one it cannot find. No public field holds the root; getRoot is the only way to reach it.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.tallano.cwallet.R;

public final class FragmentFillBarcodeBinding implements ViewBinding {
  /**
   * The only reference to the root. Unlike the other fields it is private, and callers reach it
   * through getRoot.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextInputLayout barcodeTextField;

  @NonNull
  public final TextInputEditText barcodeTextFieldInput;

  @NonNull
  public final MaterialButton checkBarcodeButton;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final MaterialButton manualModeDismissButton;

  @NonNull
  public final MaterialButton manualModeHelpButton;

  @NonNull
  public final MaterialButton manualModeSendReceipt;

  @NonNull
  public final AppCompatImageView manualModeStatus;

  @NonNull
  public final MaterialButton switchToAutomaticMode;

  /**
   * Private, so only bind can create an instance, after every child has been found.
   */
  private FragmentFillBarcodeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputLayout barcodeTextField,
      @NonNull TextInputEditText barcodeTextFieldInput,
      @NonNull MaterialButton checkBarcodeButton, @NonNull TextView errorMessage,
      @NonNull MaterialButton manualModeDismissButton,
      @NonNull MaterialButton manualModeHelpButton,
      @NonNull MaterialButton manualModeSendReceipt,
      @NonNull AppCompatImageView manualModeStatus,
      @NonNull MaterialButton switchToAutomaticMode) {
    this.rootView = rootView;
    this.barcodeTextField = barcodeTextField;
    this.barcodeTextFieldInput = barcodeTextFieldInput;
    this.checkBarcodeButton = checkBarcodeButton;
    this.errorMessage = errorMessage;
    this.manualModeDismissButton = manualModeDismissButton;
    this.manualModeHelpButton = manualModeHelpButton;
    this.manualModeSendReceipt = manualModeSendReceipt;
    this.manualModeStatus = manualModeStatus;
    this.switchToAutomaticMode = switchToAutomaticMode;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFillBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFillBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that inflate returns the layout root, not the parent.
    // Attaching, when requested, happens separately below.
    View root = inflater.inflate(R.layout.fragment_fill_barcode, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFillBarcodeBinding bind(@NonNull View rootView) {
    // Keeps the id currently being searched, so the failure path can name it.
    int id;
    // Any null lookup breaks out of this label to the throw after the block. Ids are tried in
    // field order, so for example a layout without errorMessage passes three lookups and fails on
    // the fourth, with id equal to R.id.errorMessage.
    missingId: {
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

      id = R.id.checkBarcodeButton;
      MaterialButton checkBarcodeButton = ViewBindings.findChildViewById(rootView, id);
      if (checkBarcodeButton == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.manualModeDismissButton;
      MaterialButton manualModeDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (manualModeDismissButton == null) {
        break missingId;
      }

      id = R.id.manualModeHelpButton;
      MaterialButton manualModeHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (manualModeHelpButton == null) {
        break missingId;
      }

      id = R.id.manualModeSendReceipt;
      MaterialButton manualModeSendReceipt = ViewBindings.findChildViewById(rootView, id);
      if (manualModeSendReceipt == null) {
        break missingId;
      }

      id = R.id.manualModeStatus;
      AppCompatImageView manualModeStatus = ViewBindings.findChildViewById(rootView, id);
      if (manualModeStatus == null) {
        break missingId;
      }

      id = R.id.switchToAutomaticMode;
      MaterialButton switchToAutomaticMode = ViewBindings.findChildViewById(rootView, id);
      if (switchToAutomaticMode == null) {
        break missingId;
      }

      // The root is cast only here, after all nine lookups. A root that is not a
      // LinearLayoutCompat therefore throws ClassCastException only when every child id was found.
      return new FragmentFillBarcodeBinding((LinearLayoutCompat) rootView, barcodeTextField,
          barcodeTextFieldInput, checkBarcodeButton, errorMessage, manualModeDismissButton,
          manualModeHelpButton, manualModeSendReceipt, manualModeStatus, switchToAutomaticMode);
    }
    // Turns the failed id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
