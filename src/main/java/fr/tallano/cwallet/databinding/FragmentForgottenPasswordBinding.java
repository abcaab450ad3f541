/*
 * Binds the forgotten-password layout: back and validate buttons, title and description text, and
 * an email field with its input. inflate creates R.layout.fragment_forgotten_password and passes
 * the root to bind, or a caller can bind an existing root. bind needs all six child ids and throws
 * a NullPointerException naming the first one it cannot find. getRoot and main both return the
 * LinearLayoutCompat root.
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

public final class FragmentForgottenPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextInputLayout emailTextField;

  @NonNull
  public final TextInputEditText emailTextFieldInput;

  /**
   * Same object as rootView, filled by casting the root in bind.
   */
  @NonNull
  public final LinearLayoutCompat main;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButton validateButton;

  private FragmentForgottenPasswordBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton backButton, @NonNull TextView description,
      @NonNull TextInputLayout emailTextField,
      @NonNull TextInputEditText emailTextFieldInput, @NonNull LinearLayoutCompat main,
      @NonNull TextView title, @NonNull MaterialButton validateButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.description = description;
    this.emailTextField = emailTextField;
    this.emailTextFieldInput = emailTextFieldInput;
    this.main = main;
    this.title = title;
    this.validateButton = validateButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgottenPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgottenPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own root, which bind needs. Attaching is left to the
    // addView call below.
    View root = inflater.inflate(R.layout.fragment_forgotten_password, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgottenPasswordBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this label to the throw below, with id still naming that view.
    // If title is missing, four lookups succeed and the fifth fails on R.id.title.
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.emailTextField;
      TextInputLayout emailTextField = ViewBindings.findChildViewById(rootView, id);
      if (emailTextField == null) {
        break missingId;
      }

      id = R.id.emailTextFieldInput;
      TextInputEditText emailTextFieldInput = ViewBindings.findChildViewById(rootView, id);
      if (emailTextFieldInput == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a LinearLayoutCompat, before
      // title and validateButton are checked.
      LinearLayoutCompat main = (LinearLayoutCompat) rootView;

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

      return new FragmentForgottenPasswordBinding((LinearLayoutCompat) rootView, backButton,
          description, emailTextField, emailTextFieldInput, main, title, validateButton);
    }
    // Reports the failed id by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
