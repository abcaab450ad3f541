/*
 * Binds the account-editing layout into one object of typed view references. It covers seven text
 * fields, each paired with its inner input, and four groups of image, layout and text. It also
 * covers four buttons, three text labels, an avatar image, a profile container and the root. The
 * inflate overloads build the tree and pass its root to bind. Bind resolves thirty-five children
 * by ID in a fixed order and throws on the first one that is absent. The constructor only stores
 * what bind found, so every public field holds a view once an instance exists, and main is the
 * same object that getRoot returns.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.tallano.cwallet.R;

/**
 * Holds references only; it reads no input, sets no text and attaches no listeners.
 */
public final class FragmentEditAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Each TextInputLayout field has a matching field ending in Input. The layout is the Material
   * wrapper that displays the hint and the error, while the TextInputEditText holds the edited
   * text, so text is read from the Input field and errors are set on the layout.
   */
  @NonNull
  public final TextInputLayout addressTextField;

  @NonNull
  public final TextInputEditText addressTextFieldInput;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final TextInputLayout cityTextField;

  @NonNull
  public final TextInputEditText cityTextFieldInput;

  @NonNull
  public final TextView constraintsTitle;

  @NonNull
  public final MaterialButton deleteAccount;

  @NonNull
  public final TextView disclaimer;

  @NonNull
  public final MaterialButton editAvatar;

  @NonNull
  public final TextInputLayout emailTextField;

  @NonNull
  public final TextInputEditText emailTextFieldInput;

  @NonNull
  public final TextInputLayout firstnameTextField;

  @NonNull
  public final TextInputEditText firstnameTextFieldInput;

  @NonNull
  public final TextInputLayout lastnameTextField;

  @NonNull
  public final TextInputEditText lastnameTextFieldInput;

  /**
   * lowerCaseImage, lowerCaseLayout and lowerCaseText form one of four image, layout and text
   * groups, together with the number, symbol and upperCase groups. Each member is bound as an
   * independent field, and nothing here links the members of a group.
   */
  @NonNull
  public final AppCompatImageView lowerCaseImage;

  @NonNull
  public final LinearLayout lowerCaseLayout;

  @NonNull
  public final TextView lowerCaseText;

  /**
   * Same object as rootView, because bind takes it from the root by a cast instead of by a child
   * lookup.
   */
  @NonNull
  public final LinearLayoutCompat main;

  @NonNull
  public final AppCompatImageView numberImage;

  @NonNull
  public final LinearLayout numberLayout;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final TextInputLayout passwordTextField;

  @NonNull
  public final TextInputEditText passwordTextFieldInput;

  @NonNull
  public final ConstraintLayout profileLayout;

  @NonNull
  public final AppCompatImageView symbolImage;

  @NonNull
  public final LinearLayout symbolLayout;

  @NonNull
  public final TextView symbolText;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButton updateButton;

  @NonNull
  public final AppCompatImageView upperCaseImage;

  @NonNull
  public final LinearLayout upperCaseLayout;

  @NonNull
  public final TextView upperCaseText;

  @NonNull
  public final TextInputLayout zipcodeTextField;

  @NonNull
  public final TextInputEditText zipcodeTextFieldInput;

  /**
   * Private, so instances come only from bind. It copies its arguments into fields without
   * checking them and relies on bind having rejected every null beforehand.
   */
  private FragmentEditAccountBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputLayout addressTextField,
      @NonNull TextInputEditText addressTextFieldInput, @NonNull ShapeableImageView avatar,
      @NonNull MaterialButton backButton, @NonNull TextInputLayout cityTextField,
      @NonNull TextInputEditText cityTextFieldInput, @NonNull TextView constraintsTitle,
      @NonNull MaterialButton deleteAccount, @NonNull TextView disclaimer,
      @NonNull MaterialButton editAvatar, @NonNull TextInputLayout emailTextField,
      @NonNull TextInputEditText emailTextFieldInput,
      @NonNull TextInputLayout firstnameTextField,
      @NonNull TextInputEditText firstnameTextFieldInput,
      @NonNull TextInputLayout lastnameTextField,
      @NonNull TextInputEditText lastnameTextFieldInput,
      @NonNull AppCompatImageView lowerCaseImage, @NonNull LinearLayout lowerCaseLayout,
      @NonNull TextView lowerCaseText, @NonNull LinearLayoutCompat main,
      @NonNull AppCompatImageView numberImage, @NonNull LinearLayout numberLayout,
      @NonNull TextView numberText, @NonNull TextInputLayout passwordTextField,
      @NonNull TextInputEditText passwordTextFieldInput,
      @NonNull ConstraintLayout profileLayout, @NonNull AppCompatImageView symbolImage,
      @NonNull LinearLayout symbolLayout, @NonNull TextView symbolText, @NonNull TextView title,
      @NonNull MaterialButton updateButton, @NonNull AppCompatImageView upperCaseImage,
      @NonNull LinearLayout upperCaseLayout, @NonNull TextView upperCaseText,
      @NonNull TextInputLayout zipcodeTextField,
      @NonNull TextInputEditText zipcodeTextFieldInput) {
    this.rootView = rootView;
    this.addressTextField = addressTextField;
    this.addressTextFieldInput = addressTextFieldInput;
    this.avatar = avatar;
    this.backButton = backButton;
    this.cityTextField = cityTextField;
    this.cityTextFieldInput = cityTextFieldInput;
    this.constraintsTitle = constraintsTitle;
    this.deleteAccount = deleteAccount;
    this.disclaimer = disclaimer;
    this.editAvatar = editAvatar;
    this.emailTextField = emailTextField;
    this.emailTextFieldInput = emailTextFieldInput;
    this.firstnameTextField = firstnameTextField;
    this.firstnameTextFieldInput = firstnameTextFieldInput;
    this.lastnameTextField = lastnameTextField;
    this.lastnameTextFieldInput = lastnameTextFieldInput;
    this.lowerCaseImage = lowerCaseImage;
    this.lowerCaseLayout = lowerCaseLayout;
    this.lowerCaseText = lowerCaseText;
    this.main = main;
    this.numberImage = numberImage;
    this.numberLayout = numberLayout;
    this.numberText = numberText;
    this.passwordTextField = passwordTextField;
    this.passwordTextFieldInput = passwordTextFieldInput;
    this.profileLayout = profileLayout;
    this.symbolImage = symbolImage;
    this.symbolLayout = symbolLayout;
    this.symbolText = symbolText;
    this.title = title;
    this.updateButton = updateButton;
    this.upperCaseImage = upperCaseImage;
    this.upperCaseLayout = upperCaseLayout;
    this.upperCaseText = upperCaseText;
    this.zipcodeTextField = zipcodeTextField;
    this.zipcodeTextFieldInput = zipcodeTextFieldInput;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to derive layout parameters and never lets the inflater attach.
    // The next lines attach manually when asked, and then parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_edit_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditAccountBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its ID in id before searching. A break then leaves id naming the view
    // that was not found, and the code after the block turns that ID into its name.
    missingId: {
      id = R.id.addressTextField;
      // findChildViewById returns a generic type, so the assignment casts implicitly. A view with
      // this ID but the wrong class throws ClassCastException instead of breaking out. The search
      // covers the root's descendants but not the root itself, and returns null when nothing
      // matches.
      TextInputLayout addressTextField = ViewBindings.findChildViewById(rootView, id);
      if (addressTextField == null) {
        break missingId;
      }

      // The input is looked up from the root, not from inside its TextInputLayout, so it is found
      // anywhere beneath the root.
      id = R.id.addressTextFieldInput;
      TextInputEditText addressTextFieldInput = ViewBindings.findChildViewById(rootView, id);
      if (addressTextFieldInput == null) {
        break missingId;
      }

      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cityTextField;
      TextInputLayout cityTextField = ViewBindings.findChildViewById(rootView, id);
      if (cityTextField == null) {
        break missingId;
      }

      id = R.id.cityTextFieldInput;
      TextInputEditText cityTextFieldInput = ViewBindings.findChildViewById(rootView, id);
      if (cityTextFieldInput == null) {
        break missingId;
      }

      id = R.id.constraintsTitle;
      TextView constraintsTitle = ViewBindings.findChildViewById(rootView, id);
      if (constraintsTitle == null) {
        break missingId;
      }

      id = R.id.deleteAccount;
      MaterialButton deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.editAvatar;
      MaterialButton editAvatar = ViewBindings.findChildViewById(rootView, id);
      if (editAvatar == null) {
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

      id = R.id.firstnameTextField;
      TextInputLayout firstnameTextField = ViewBindings.findChildViewById(rootView, id);
      if (firstnameTextField == null) {
        break missingId;
      }

      id = R.id.firstnameTextFieldInput;
      TextInputEditText firstnameTextFieldInput = ViewBindings.findChildViewById(rootView, id);
      if (firstnameTextFieldInput == null) {
        break missingId;
      }

      id = R.id.lastnameTextField;
      TextInputLayout lastnameTextField = ViewBindings.findChildViewById(rootView, id);
      if (lastnameTextField == null) {
        break missingId;
      }

      id = R.id.lastnameTextFieldInput;
      TextInputEditText lastnameTextFieldInput = ViewBindings.findChildViewById(rootView, id);
      if (lastnameTextFieldInput == null) {
        break missingId;
      }

      id = R.id.lowerCaseImage;
      AppCompatImageView lowerCaseImage = ViewBindings.findChildViewById(rootView, id);
      if (lowerCaseImage == null) {
        break missingId;
      }

      id = R.id.lowerCaseLayout;
      LinearLayout lowerCaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (lowerCaseLayout == null) {
        break missingId;
      }

      id = R.id.lowerCaseText;
      TextView lowerCaseText = ViewBindings.findChildViewById(rootView, id);
      if (lowerCaseText == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a LinearLayoutCompat.
      LinearLayoutCompat main = (LinearLayoutCompat) rootView;

      id = R.id.numberImage;
      AppCompatImageView numberImage = ViewBindings.findChildViewById(rootView, id);
      if (numberImage == null) {
        break missingId;
      }

      id = R.id.numberLayout;
      LinearLayout numberLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberLayout == null) {
        break missingId;
      }

      id = R.id.numberText;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.passwordTextField;
      TextInputLayout passwordTextField = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextField == null) {
        break missingId;
      }

      id = R.id.passwordTextFieldInput;
      TextInputEditText passwordTextFieldInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextFieldInput == null) {
        break missingId;
      }

      // The view with this ID must be a ConstraintLayout or a subclass of it for the assignment to
      // succeed.
      id = R.id.profileLayout;
      ConstraintLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.symbolImage;
      AppCompatImageView symbolImage = ViewBindings.findChildViewById(rootView, id);
      if (symbolImage == null) {
        break missingId;
      }

      id = R.id.symbolLayout;
      LinearLayout symbolLayout = ViewBindings.findChildViewById(rootView, id);
      if (symbolLayout == null) {
        break missingId;
      }

      id = R.id.symbolText;
      TextView symbolText = ViewBindings.findChildViewById(rootView, id);
      if (symbolText == null) {
        break missingId;
      }

      // If several descendants share this ID, the search binds the first one it reaches.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.updateButton;
      MaterialButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.upperCaseImage;
      AppCompatImageView upperCaseImage = ViewBindings.findChildViewById(rootView, id);
      if (upperCaseImage == null) {
        break missingId;
      }

      id = R.id.upperCaseLayout;
      LinearLayout upperCaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (upperCaseLayout == null) {
        break missingId;
      }

      id = R.id.upperCaseText;
      TextView upperCaseText = ViewBindings.findChildViewById(rootView, id);
      if (upperCaseText == null) {
        break missingId;
      }

      id = R.id.zipcodeTextField;
      TextInputLayout zipcodeTextField = ViewBindings.findChildViewById(rootView, id);
      if (zipcodeTextField == null) {
        break missingId;
      }

      id = R.id.zipcodeTextFieldInput;
      TextInputEditText zipcodeTextFieldInput = ViewBindings.findChildViewById(rootView, id);
      if (zipcodeTextFieldInput == null) {
        break missingId;
      }

      // Reached only when all thirty-five lookups succeeded; the root is passed twice, as rootView
      // and as main.
      return new FragmentEditAccountBinding((LinearLayoutCompat) rootView, addressTextField,
          addressTextFieldInput, avatar, backButton, cityTextField, cityTextFieldInput,
          constraintsTitle, deleteAccount, disclaimer, editAvatar, emailTextField,
          emailTextFieldInput, firstnameTextField, firstnameTextFieldInput, lastnameTextField,
          lastnameTextFieldInput, lowerCaseImage, lowerCaseLayout, lowerCaseText, main, numberImage,
          numberLayout, numberText, passwordTextField, passwordTextFieldInput, profileLayout,
          symbolImage, symbolLayout, symbolText, title, updateButton, upperCaseImage,
          upperCaseLayout, upperCaseText, zipcodeTextField, zipcodeTextFieldInput);
    }
    // Lookups run in alphabetical order of field name, so a layout lacking both emailTextField and
    // zipcodeTextField fails naming emailTextField.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
