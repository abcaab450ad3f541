/*
 * Binds the loyalty card details layout, whose root is a LinearLayoutCompat. It finds thirteen
 * child views by id, covering the card display, the use-balance switch row and the edit and remove
 * buttons, and exposes each through a final field. The field main refers to the root itself. Both
 * inflate overloads finish in bind, which returns a complete binding or throws, naming the first
 * id it could not find.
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
import com.google.android.material.materialswitch.MaterialSwitch;

import fr.tallano.cwallet.R;

/**
 * The constructor is private, so every instance comes from bind with all thirteen child views
 * present.
 */
public final class FragmentLoyaltyCardDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the same object as main.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton backButton;

  /**
   * cardGradient has the same type as the root but is a separate child found by id, not the root.
   */
  @NonNull
  public final LinearLayoutCompat cardGradient;

  @NonNull
  public final AppCompatImageView cardImage;

  @NonNull
  public final TextView cardNameTextView;

  @NonNull
  public final TextView cardNumberTextView;

  @NonNull
  public final LinearLayoutCompat cardUseBalanceLayout;

  @NonNull
  public final TextView cardUseBalanceSubtitle;

  @NonNull
  public final MaterialSwitch cardUseBalanceSwitch;

  @NonNull
  public final TextView cardUseBalanceTitle;

  @NonNull
  public final MaterialButton editButton;

  /**
   * This is the root itself: bind fills it by casting rootView, so it always equals getRoot().
   */
  @NonNull
  public final LinearLayoutCompat main;

  @NonNull
  public final MaterialButton removeButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Assigns the views exactly as bind passes them, with no checks of its own.
   */
  private FragmentLoyaltyCardDetailsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton backButton, @NonNull LinearLayoutCompat cardGradient,
      @NonNull AppCompatImageView cardImage, @NonNull TextView cardNameTextView,
      @NonNull TextView cardNumberTextView, @NonNull LinearLayoutCompat cardUseBalanceLayout,
      @NonNull TextView cardUseBalanceSubtitle, @NonNull MaterialSwitch cardUseBalanceSwitch,
      @NonNull TextView cardUseBalanceTitle, @NonNull MaterialButton editButton,
      @NonNull LinearLayoutCompat main, @NonNull MaterialButton removeButton,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cardGradient = cardGradient;
    this.cardImage = cardImage;
    this.cardNameTextView = cardNameTextView;
    this.cardNumberTextView = cardNumberTextView;
    this.cardUseBalanceLayout = cardUseBalanceLayout;
    this.cardUseBalanceSubtitle = cardUseBalanceSubtitle;
    this.cardUseBalanceSwitch = cardUseBalanceSwitch;
    this.cardUseBalanceTitle = cardUseBalanceTitle;
    this.editButton = editButton;
    this.main = main;
    this.removeButton = removeButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * Returns the concrete LinearLayoutCompat type, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes produce no params, and the returned
   * view is not attached.
   */
  @NonNull
  public static FragmentLoyaltyCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static FragmentLoyaltyCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, because the attached form would return the parent instead
    // of this layout's root; parent is still given so the root's layout params suit it.
    View root = inflater.inflate(R.layout.fragment_loyalty_card_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayoutCompat, or the casts throw ClassCastException; all thirteen ids
   * must be found beneath it, and otherwise no binding is returned.
   */
  @NonNull
  public static FragmentLoyaltyCardDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // id is set before each lookup, so a null result breaks out with the failing id still in
    // place. Because the order is fixed, with editButton and title both absent the message names
    // editButton.
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cardGradient;
      LinearLayoutCompat cardGradient = ViewBindings.findChildViewById(rootView, id);
      if (cardGradient == null) {
        break missingId;
      }

      id = R.id.cardImage;
      AppCompatImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.cardNameTextView;
      TextView cardNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (cardNameTextView == null) {
        break missingId;
      }

      id = R.id.cardNumberTextView;
      TextView cardNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberTextView == null) {
        break missingId;
      }

      id = R.id.cardUseBalanceLayout;
      LinearLayoutCompat cardUseBalanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardUseBalanceLayout == null) {
        break missingId;
      }

      id = R.id.cardUseBalanceSubtitle;
      TextView cardUseBalanceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cardUseBalanceSubtitle == null) {
        break missingId;
      }

      id = R.id.cardUseBalanceSwitch;
      MaterialSwitch cardUseBalanceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cardUseBalanceSwitch == null) {
        break missingId;
      }

      id = R.id.cardUseBalanceTitle;
      TextView cardUseBalanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardUseBalanceTitle == null) {
        break missingId;
      }

      id = R.id.editButton;
      MaterialButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      // The root is cast instead of looked up, so this step cannot fail a null check and does not
      // change id.
      LinearLayoutCompat main = (LinearLayoutCompat) rootView;

      id = R.id.removeButton;
      MaterialButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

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

      // Reached only when every lookup succeeded; rootView is passed both as the root and as main.
      return new FragmentLoyaltyCardDetailsBinding((LinearLayoutCompat) rootView, backButton,
          cardGradient, cardImage, cardNameTextView, cardNumberTextView, cardUseBalanceLayout,
          cardUseBalanceSubtitle, cardUseBalanceSwitch, cardUseBalanceTitle, editButton, main,
          removeButton, subtitle, title);
    }
    // Turns the int id into its package:type/entry resource name, so the exception text points at
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
