/*
 * Gives typed access to the sign-in form in the fragment_sign_in layout: back, sign-in and
 * forgotten-password buttons, a title, and two TextInputLayout wrappers, each with its own
 * TextInputEditText. An inflate method inflates the layout and passes the root to bind, or a
 * caller binds an existing view. bind looks up eight children in a fixed order and stores the root
 * twice, as the private root and as the public main field. A missing child makes bind throw with
 * that child's resource name. Every field is final once built.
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

public final class FragmentSignInBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton backButton;

  /**
   * The wrapper and its input field are separate views with separate ids. Code that reads typed
   * text uses emailTextFieldInput, not this layout.
   */
  @NonNull
  public final TextInputLayout emailTextField;

  /**
   * Found even when nested inside emailTextField, because each child's whole subtree is searched.
   */
  @NonNull
  public final TextInputEditText emailTextFieldInput;

  @NonNull
  public final MaterialButton forgottenPasswordButton;

  /**
   * Always the same object as rootView, obtained by a cast, because lookups never match the root
   * itself.
   */
  @NonNull
  public final LinearLayoutCompat main;

  @NonNull
  public final TextInputLayout passwordTextField;

  @NonNull
  public final TextInputEditText passwordTextFieldInput;

  @NonNull
  public final MaterialButton signInButton;

  @NonNull
  public final TextView title;

  private FragmentSignInBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton backButton, @NonNull TextInputLayout emailTextField,
      @NonNull TextInputEditText emailTextFieldInput,
      @NonNull MaterialButton forgottenPasswordButton, @NonNull LinearLayoutCompat main,
      @NonNull TextInputLayout passwordTextField,
      @NonNull TextInputEditText passwordTextFieldInput, @NonNull MaterialButton signInButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.emailTextField = emailTextField;
    this.emailTextFieldInput = emailTextFieldInput;
    this.forgottenPasswordButton = forgottenPasswordButton;
    this.main = main;
    this.passwordTextField = passwordTextField;
    this.passwordTextFieldInput = passwordTextFieldInput;
    this.signInButton = signInButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here. Attaching follows the flag, and a true flag
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayoutCompat. The cast for main happens midway, so a wrong root type
   * throws a ClassCastException before the password views are checked.
   */
  @NonNull
  public static FragmentSignInBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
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

      id = R.id.forgottenPasswordButton;
      MaterialButton forgottenPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgottenPasswordButton == null) {
        break missingId;
      }

      // If the root has the wrong type, this cast fails before any later missing view can be
      // reported.
      LinearLayoutCompat main = (LinearLayoutCompat) rootView;

      id = R.id.passwordTextField;
      TextInputLayout passwordTextField = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextField == null) {
        break missingId;
      }

      // As with the email pair, the input is looked up on its own. A wrapper without an inner view
      // carrying this id still fails.
      id = R.id.passwordTextFieldInput;
      TextInputEditText passwordTextFieldInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextFieldInput == null) {
        break missingId;
      }

      id = R.id.signInButton;
      MaterialButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentSignInBinding((LinearLayoutCompat) rootView, backButton, emailTextField,
          emailTextFieldInput, forgottenPasswordButton, main, passwordTextField,
          passwordTextFieldInput, signInButton, title);
    }
    // For example, with forgottenPasswordButton absent, id still holds
    // R.id.forgottenPasswordButton and the message ends in ":id/forgottenPasswordButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
