/*
 * Binds the event-details layout to typed fields: back, join, secondary and share buttons, a card,
 * text views, an image, a ScrollView and two LinearLayoutCompat containers. inflate creates the
 * hierarchy from R.layout.fragment_event_details and passes its root to bind; a caller that
 * already has a root can call bind directly. bind looks up each child in a fixed order and stops
 * at the first id it cannot find, throwing a NullPointerException that names it. An instance
 * therefore exists only when all thirteen child views are present, and getRoot and main both give
 * the LinearLayoutCompat root.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import fr.tallano.cwallet.R;

public final class FragmentEventDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot and also stored in main.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final MaterialCardView detailsLayout;

  @NonNull
  public final TextView eventDetails;

  @NonNull
  public final TextView eventDetailsTitle;

  @NonNull
  public final TextView expiration;

  @NonNull
  public final LinearLayoutCompat expirationLayout;

  @NonNull
  public final ShapeableImageView gameImage;

  @NonNull
  public final MaterialButton joinAction;

  /**
   * Same object as rootView. bind fills it by casting the root, not by searching for an id.
   */
  @NonNull
  public final LinearLayoutCompat main;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MaterialButton secondaryAction;

  @NonNull
  public final MaterialButton shareButton;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, once every view has been found, so none of the arguments is null.
   */
  private FragmentEventDetailsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton backButton, @NonNull MaterialCardView detailsLayout,
      @NonNull TextView eventDetails, @NonNull TextView eventDetailsTitle,
      @NonNull TextView expiration, @NonNull LinearLayoutCompat expirationLayout,
      @NonNull ShapeableImageView gameImage, @NonNull MaterialButton joinAction,
      @NonNull LinearLayoutCompat main, @NonNull ScrollView scrollView,
      @NonNull MaterialButton secondaryAction, @NonNull MaterialButton shareButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.detailsLayout = detailsLayout;
    this.eventDetails = eventDetails;
    this.eventDetailsTitle = eventDetailsTitle;
    this.expiration = expiration;
    this.expirationLayout = expirationLayout;
    this.gameImage = gameImage;
    this.joinAction = joinAction;
    this.main = main;
    this.scrollView = scrollView;
    this.secondaryAction = secondaryAction;
    this.shareButton = shareButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root has no layout parameters from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent, which is
    // what bind needs. A non-null parent still provides layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_event_details, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventDetailsBinding bind(@NonNull View rootView) {
    // Records which id is being looked up, so that a failed lookup can be reported after the
    // block.
    int id;
    // Each failed lookup breaks out of this label to the throw below, and the constructor is never
    // reached. Because the lookups run in field order, only the first absent id is reported. If
    // secondaryAction is missing, nine lookups succeed, the tenth returns null, and id still holds
    // R.id.secondaryAction.
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.detailsLayout;
      MaterialCardView detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.eventDetails;
      TextView eventDetails = ViewBindings.findChildViewById(rootView, id);
      if (eventDetails == null) {
        break missingId;
      }

      id = R.id.eventDetailsTitle;
      TextView eventDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventDetailsTitle == null) {
        break missingId;
      }

      id = R.id.expiration;
      TextView expiration = ViewBindings.findChildViewById(rootView, id);
      if (expiration == null) {
        break missingId;
      }

      id = R.id.expirationLayout;
      LinearLayoutCompat expirationLayout = ViewBindings.findChildViewById(rootView, id);
      if (expirationLayout == null) {
        break missingId;
      }

      id = R.id.gameImage;
      ShapeableImageView gameImage = ViewBindings.findChildViewById(rootView, id);
      if (gameImage == null) {
        break missingId;
      }

      id = R.id.joinAction;
      MaterialButton joinAction = ViewBindings.findChildViewById(rootView, id);
      if (joinAction == null) {
        break missingId;
      }

      // The root itself becomes main. A root that is not a LinearLayoutCompat fails here with
      // ClassCastException before scrollView and the later ids are checked.
      LinearLayoutCompat main = (LinearLayoutCompat) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.secondaryAction;
      MaterialButton secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }

      id = R.id.shareButton;
      MaterialButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view.
      return new FragmentEventDetailsBinding((LinearLayoutCompat) rootView, backButton,
          detailsLayout, eventDetails, eventDetailsTitle, expiration, expirationLayout, gameImage,
          joinAction, main, scrollView, secondaryAction, shareButton, title);
    }
    // The message carries the full resource name of the id held when the break happened.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
