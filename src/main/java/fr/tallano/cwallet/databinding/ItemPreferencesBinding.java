/*
 * Gives typed access to the item_preferences layout under a LinearLayoutCompat root. The bound
 * children are three MaterialSwitch views, a select-all button, a title and a description text
 * view, and the LinearLayoutCompat named newsNotificationLayout. Inflation goes through the two
 * inflate overloads into bind, which finds the seven children one by one and either builds the
 * object or throws for the first absent id. No listeners or state are set up here; the switches
 * are handed over as inflated.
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
import com.google.android.material.materialswitch.MaterialSwitch;

import fr.tallano.cwallet.R;

/**
 * ViewBinding for {@code item_preferences.xml}
 */
public final class ItemPreferencesBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final MaterialSwitch newsNotification;

  /**
   * Same LinearLayoutCompat type as the root but a separate child found by its own id; it is not
   * the view returned by getRoot.
   */
  @NonNull
  public final LinearLayoutCompat newsNotificationLayout;

  @NonNull
  public final MaterialSwitch newsletter;

  @NonNull
  public final MaterialSwitch personalisedOffers;

  @NonNull
  public final MaterialButton selectAllButton;

  @NonNull
  public final TextView titleTextView;

  private ItemPreferencesBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView descriptionTextView, @NonNull MaterialSwitch newsNotification,
      @NonNull LinearLayoutCompat newsNotificationLayout, @NonNull MaterialSwitch newsletter,
      @NonNull MaterialSwitch personalisedOffers, @NonNull MaterialButton selectAllButton,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.newsNotification = newsNotification;
    this.newsNotificationLayout = newsNotificationLayout;
    this.newsletter = newsletter;
    this.personalisedOffers = personalisedOffers;
    this.selectAllButton = selectAllButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; the root is added to it below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_preferences, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreferencesBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each null lookup breaks out past the return, leaving id at the failed lookup
    // for the message below.
    missingId: {
      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      // id is reassigned before each search so that, with several views absent, the first in this
      // order is reported; if both newsNotification and newsletter are missing, newsNotification
      // is named.
      id = R.id.newsNotification;
      MaterialSwitch newsNotification = ViewBindings.findChildViewById(rootView, id);
      if (newsNotification == null) {
        break missingId;
      }

      // Found independently of newsNotification, so the layout must carry both ids whatever their
      // nesting.
      id = R.id.newsNotificationLayout;
      LinearLayoutCompat newsNotificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsNotificationLayout == null) {
        break missingId;
      }

      id = R.id.newsletter;
      MaterialSwitch newsletter = ViewBindings.findChildViewById(rootView, id);
      if (newsletter == null) {
        break missingId;
      }

      id = R.id.personalisedOffers;
      MaterialSwitch personalisedOffers = ViewBindings.findChildViewById(rootView, id);
      if (personalisedOffers == null) {
        break missingId;
      }

      id = R.id.selectAllButton;
      MaterialButton selectAllButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAllButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast requires the root to be a
      // LinearLayoutCompat.
      return new ItemPreferencesBinding((LinearLayoutCompat) rootView, descriptionTextView,
          newsNotification, newsNotificationLayout, newsletter, personalisedOffers, selectAllButton,
          titleTextView);
    }
    // Converts the failed id to its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
