/*
 * Binds the fragment_welcome layout, a LinearLayoutCompat root with home and loyalty-cards
 * buttons, to typed fields. inflate builds the tree and bind looks up both buttons, throwing a
 * NullPointerException that names the first absent one. A returned binding therefore always has
 * both.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;

/**
 * ViewBinding for {@code fragment_welcome.xml}
 */
public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton homeButton;

  @NonNull
  public final MaterialButton loyaltyCardsButton;

  private FragmentWelcomeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton homeButton, @NonNull MaterialButton loyaltyCardsButton) {
    this.rootView = rootView;
    this.homeButton = homeButton;
    this.loyaltyCardsButton = loyaltyCardsButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so parent only supplies layout params. The manual addView
    // below requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // homeButton is checked first. If both buttons are missing, only homeButton is named in the
    // message.
    missingId: {
      id = R.id.homeButton;
      MaterialButton homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.loyaltyCardsButton;
      MaterialButton loyaltyCardsButton = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyCardsButton == null) {
        break missingId;
      }

      // Requires a LinearLayoutCompat root, and the cast runs only after both lookups succeed.
      return new FragmentWelcomeBinding((LinearLayoutCompat) rootView, homeButton,
          loyaltyCardsButton);
    }
    // Only a break reaches this line. id then holds the ID of the button that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
