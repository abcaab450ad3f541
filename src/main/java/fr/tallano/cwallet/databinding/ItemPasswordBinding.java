/*
 * Exposes the seventeen child views of the item_password layout as typed fields under a
 * LinearLayoutCompat root. Four groups, lowerCase, number, symbol and upperCase, each bind an
 * image, a text view and a LinearLayout. Beside them sit a title, a hint, a constraints title, and
 * a text input layout with its edit text. Both inflate overloads funnel into bind, which looks up
 * all seventeen ids in a fixed order and returns an instance only when every one is found; the
 * first absent id is named in a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.tallano.cwallet.R;

/**
 * ViewBinding for {@code item_password.xml}
 */
public final class ItemPasswordBinding implements ViewBinding {
  /**
   * Root view, returned by getRoot; bind requires the passed view to be a LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView constraintsTitle;

  @NonNull
  public final TextView hintTextView;

  @NonNull
  public final AppCompatImageView lowerCaseImage;

  @NonNull
  public final LinearLayout lowerCaseLayout;

  @NonNull
  public final TextView lowerCaseText;

  @NonNull
  public final AppCompatImageView numberImage;

  @NonNull
  public final LinearLayout numberLayout;

  @NonNull
  public final TextView numberText;

  /**
   * The outer text field container; its edit text is held separately as passwordTextFieldInput,
   * and both are found by their own ids rather than one through the other.
   */
  @NonNull
  public final TextInputLayout passwordTextField;

  @NonNull
  public final TextInputEditText passwordTextFieldInput;

  @NonNull
  public final AppCompatImageView symbolImage;

  @NonNull
  public final LinearLayout symbolLayout;

  @NonNull
  public final TextView symbolText;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final AppCompatImageView upperCaseImage;

  @NonNull
  public final LinearLayout upperCaseLayout;

  @NonNull
  public final TextView upperCaseText;

  /**
   * Private: the only way to get an instance is bind, which has already checked all seventeen
   * views for null.
   */
  private ItemPasswordBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView constraintsTitle, @NonNull TextView hintTextView,
      @NonNull AppCompatImageView lowerCaseImage, @NonNull LinearLayout lowerCaseLayout,
      @NonNull TextView lowerCaseText, @NonNull AppCompatImageView numberImage,
      @NonNull LinearLayout numberLayout, @NonNull TextView numberText,
      @NonNull TextInputLayout passwordTextField,
      @NonNull TextInputEditText passwordTextFieldInput, @NonNull AppCompatImageView symbolImage,
      @NonNull LinearLayout symbolLayout, @NonNull TextView symbolText,
      @NonNull TextView titleTextView, @NonNull AppCompatImageView upperCaseImage,
      @NonNull LinearLayout upperCaseLayout, @NonNull TextView upperCaseText) {
    this.rootView = rootView;
    this.constraintsTitle = constraintsTitle;
    this.hintTextView = hintTextView;
    this.lowerCaseImage = lowerCaseImage;
    this.lowerCaseLayout = lowerCaseLayout;
    this.lowerCaseText = lowerCaseText;
    this.numberImage = numberImage;
    this.numberLayout = numberLayout;
    this.numberText = numberText;
    this.passwordTextField = passwordTextField;
    this.passwordTextFieldInput = passwordTextFieldInput;
    this.symbolImage = symbolImage;
    this.symbolLayout = symbolLayout;
    this.symbolText = symbolText;
    this.titleTextView = titleTextView;
    this.upperCaseImage = upperCaseImage;
    this.upperCaseLayout = upperCaseLayout;
    this.upperCaseText = upperCaseText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens through addView below so the root
    // is bound the same way whether or not it is attached.
    View root = inflater.inflate(R.layout.item_password, parent, false);
    // With attachToParent true the parent must be non-null, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any null lookup breaks out past the return to the throw below, with id
    // holding the id that was not found.
    missingId: {
      // Lookup order matters only for the error: if numberText and symbolText are both absent,
      // numberText is reported because it is checked earlier.
      id = R.id.constraintsTitle;
      TextView constraintsTitle = ViewBindings.findChildViewById(rootView, id);
      if (constraintsTitle == null) {
        break missingId;
      }

      id = R.id.hintTextView;
      TextView hintTextView = ViewBindings.findChildViewById(rootView, id);
      if (hintTextView == null) {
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

      // The edit text needs its own id in the layout; a field present with an edit text lacking
      // the passwordTextFieldInput id fails at this lookup even though passwordTextField was
      // found.
      id = R.id.passwordTextFieldInput;
      TextInputEditText passwordTextFieldInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextFieldInput == null) {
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

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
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

      // Reached only after all seventeen checks passed; the cast throws ClassCastException if the
      // root is not a LinearLayoutCompat.
      return new ItemPasswordBinding((LinearLayoutCompat) rootView, constraintsTitle, hintTextView,
          lowerCaseImage, lowerCaseLayout, lowerCaseText, numberImage, numberLayout, numberText,
          passwordTextField, passwordTextFieldInput, symbolImage, symbolLayout, symbolText,
          titleTextView, upperCaseImage, upperCaseLayout, upperCaseText);
    }
    // getResourceName maps the failed id to its package:type/entry name so the message identifies
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
