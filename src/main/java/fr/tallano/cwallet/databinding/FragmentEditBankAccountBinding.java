/*
 * Binds the bank-account editing layout into typed view references. They cover three text fields,
 * each with its inner input, a back button and a validate button, a title, a subtitle and the
 * root. The inflate overloads build the tree and pass its root to bind. Bind resolves ten children
 * by ID in a fixed order and throws on the first one that is missing. The constructor just stores
 * those results, and main is the same object that getRoot returns.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.tallano.cwallet.R;

public final class FragmentEditBankAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton backButton;

  /**
   * Each TextInputLayout here has a matching field ending in Input. The layout carries the hint
   * and the error display, and the TextInputEditText holds the typed text.
   */
  @NonNull
  public final TextInputLayout beneficiaryTextField;

  @NonNull
  public final TextInputEditText beneficiaryTextFieldInput;

  @NonNull
  public final TextInputLayout bicTextField;

  @NonNull
  public final TextInputEditText bicTextFieldInput;

  @NonNull
  public final TextInputLayout ibanTextField;

  @NonNull
  public final TextInputEditText ibanTextFieldInput;

  /**
   * Same object as rootView, because bind takes it from the root by a cast.
   */
  @NonNull
  public final LinearLayoutCompat main;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButton validateButton;

  /**
   * Private, so only bind creates instances. It copies references without checks and relies on
   * bind having rejected nulls.
   */
  private FragmentEditBankAccountBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton backButton, @NonNull TextInputLayout beneficiaryTextField,
      @NonNull TextInputEditText beneficiaryTextFieldInput,
      @NonNull TextInputLayout bicTextField, @NonNull TextInputEditText bicTextFieldInput,
      @NonNull TextInputLayout ibanTextField, @NonNull TextInputEditText ibanTextFieldInput,
      @NonNull LinearLayoutCompat main, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull MaterialButton validateButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.beneficiaryTextField = beneficiaryTextField;
    this.beneficiaryTextFieldInput = beneficiaryTextFieldInput;
    this.bicTextField = bicTextField;
    this.bicTextFieldInput = bicTextFieldInput;
    this.ibanTextField = ibanTextField;
    this.ibanTextFieldInput = ibanTextFieldInput;
    this.main = main;
    this.subtitle = subtitle;
    this.title = title;
    this.validateButton = validateButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditBankAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditBankAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout parameters and never lets the inflater attach. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_edit_bank_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditBankAccountBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still names the view that was not found.
    missingId: {
      id = R.id.backButton;
      // Searches the root's descendants, not the root itself. It returns null when the ID is
      // absent and throws ClassCastException when the view has the wrong type.
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.beneficiaryTextField;
      TextInputLayout beneficiaryTextField = ViewBindings.findChildViewById(rootView, id);
      if (beneficiaryTextField == null) {
        break missingId;
      }

      id = R.id.beneficiaryTextFieldInput;
      TextInputEditText beneficiaryTextFieldInput = ViewBindings.findChildViewById(rootView, id);
      if (beneficiaryTextFieldInput == null) {
        break missingId;
      }

      id = R.id.bicTextField;
      TextInputLayout bicTextField = ViewBindings.findChildViewById(rootView, id);
      if (bicTextField == null) {
        break missingId;
      }

      id = R.id.bicTextFieldInput;
      TextInputEditText bicTextFieldInput = ViewBindings.findChildViewById(rootView, id);
      if (bicTextFieldInput == null) {
        break missingId;
      }

      id = R.id.ibanTextField;
      TextInputLayout ibanTextField = ViewBindings.findChildViewById(rootView, id);
      if (ibanTextField == null) {
        break missingId;
      }

      id = R.id.ibanTextFieldInput;
      TextInputEditText ibanTextFieldInput = ViewBindings.findChildViewById(rootView, id);
      if (ibanTextFieldInput == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a LinearLayoutCompat.
      LinearLayoutCompat main = (LinearLayoutCompat) rootView;

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.validateButton;
      MaterialButton validateButton = ViewBindings.findChildViewById(rootView, id);
      if (validateButton == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view.
      return new FragmentEditBankAccountBinding((LinearLayoutCompat) rootView, backButton,
          beneficiaryTextField, beneficiaryTextFieldInput, bicTextField, bicTextFieldInput,
          ibanTextField, ibanTextFieldInput, main, subtitle, title, validateButton);
    }
    // Reports the first missing view in lookup order. For example, a layout lacking both
    // ibanTextFieldInput and validateButton fails naming ibanTextFieldInput.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
