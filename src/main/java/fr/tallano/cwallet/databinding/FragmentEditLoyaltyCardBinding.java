/*
 * Binds the loyalty-card edit layout to typed fields, so callers reach its views without separate
 * lookups. A caller either calls inflate, which creates the hierarchy and passes its root to bind,
 * or passes an already inflated root straight to bind. bind finds each required child by id and
 * builds the holder only when all of them are found, so every field is non-null once an instance
 * exists. getRoot returns the top FrameLayout, and main holds that same object.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.tallano.cwallet.R;

public final class FragmentEditLoyaltyCardBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy, returned by getRoot. bind uses this same object for main.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final TextInputLayout cardTextField;

  @NonNull
  public final TextInputEditText cardTextFieldInput;

  @NonNull
  public final LinearLayoutCompat cardUseBalanceLayout;

  @NonNull
  public final TextView cardUseBalanceSubtitle;

  @NonNull
  public final MaterialSwitch cardUseBalanceSwitch;

  @NonNull
  public final TextView cardUseBalanceTitle;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it is the same object as
   * rootView.
   */
  @NonNull
  public final FrameLayout main;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButton updateButton;

  /**
   * Private, so instances come only from bind, after every lookup has returned a view.
   */
  private FragmentEditLoyaltyCardBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton backButton, @NonNull TextInputLayout cardTextField,
      @NonNull TextInputEditText cardTextFieldInput,
      @NonNull LinearLayoutCompat cardUseBalanceLayout,
      @NonNull TextView cardUseBalanceSubtitle, @NonNull MaterialSwitch cardUseBalanceSwitch,
      @NonNull TextView cardUseBalanceTitle, @NonNull FrameLayout main,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull MaterialButton updateButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cardTextField = cardTextField;
    this.cardTextFieldInput = cardTextFieldInput;
    this.cardUseBalanceLayout = cardUseBalanceLayout;
    this.cardUseBalanceSubtitle = cardUseBalanceSubtitle;
    this.cardUseBalanceSwitch = cardUseBalanceSwitch;
    this.cardUseBalanceTitle = cardUseBalanceTitle;
    this.main = main;
    this.subtitle = subtitle;
    this.title = title;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditLoyaltyCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditLoyaltyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true LayoutInflater returns the parent rather than the
    // new layout root, and bind would then receive the wrong view. The parent, when given, only
    // supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_edit_loyalty_card, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditLoyaltyCardBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the code after the block can name the view that
    // was not found.
    int id;
    // A break leaves this labeled block early, skips the constructor and reaches the throw below.
    // Lookups run in field order, so the error names the first absent id. For example, if
    // cardUseBalanceSwitch is absent, the first five lookups succeed, the sixth returns null, and
    // id still holds R.id.cardUseBalanceSwitch.
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cardTextField;
      TextInputLayout cardTextField = ViewBindings.findChildViewById(rootView, id);
      if (cardTextField == null) {
        break missingId;
      }

      id = R.id.cardTextFieldInput;
      TextInputEditText cardTextFieldInput = ViewBindings.findChildViewById(rootView, id);
      if (cardTextFieldInput == null) {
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

      // main takes the root itself with no lookup. If the passed view is not a FrameLayout, this
      // cast throws ClassCastException before subtitle, title and updateButton are checked.
      FrameLayout main = (FrameLayout) rootView;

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

      id = R.id.updateButton;
      MaterialButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, which the @NonNull fields depend on.
      return new FragmentEditLoyaltyCardBinding((FrameLayout) rootView, backButton, cardTextField,
          cardTextFieldInput, cardUseBalanceLayout, cardUseBalanceSubtitle, cardUseBalanceSwitch,
          cardUseBalanceTitle, main, subtitle, title, updateButton);
    }
    // getResourceName gives the full package:type/entry name of the failed id, so the message
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
