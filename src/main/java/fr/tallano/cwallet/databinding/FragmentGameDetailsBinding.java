/*
 * Binds the game details layout: it inflates or receives that layout's root and finds eighteen
 * child views by id, exposing each one through a final field so callers need no lookups of their
 * own. Both inflate overloads end in bind. bind checks every required view in a fixed order, then
 * either builds the binding with all of them or throws, naming the first id it could not find. The
 * root is a FrameLayout, and the field main refers to that same root object. A binding holds only
 * view references and does nothing after construction.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.view.game.GameSubscribedView;

/**
 * The constructor is private, so instances come only from bind, and a binding exists only once
 * every required view has been found.
 */
public final class FragmentGameDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the same object as main.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final MaterialCardView detailsLayout;

  @NonNull
  public final TextView expiration;

  @NonNull
  public final LinearLayoutCompat expirationLayout;

  @NonNull
  public final ShapeableImageView gameImage;

  @NonNull
  public final GameSubscribedView gameSubscribedView;

  @NonNull
  public final TextView howTo;

  @NonNull
  public final TextView howToTitle;

  @NonNull
  public final AppCompatImageView intersticial;

  /**
   * This is the layout root itself, not a child: bind fills it by casting rootView, so it is
   * identical to getRoot().
   */
  @NonNull
  public final FrameLayout main;

  @NonNull
  public final TextView policy;

  @NonNull
  public final MaterialButton policyAction;

  @NonNull
  public final View policySeparator;

  @NonNull
  public final TextView policyTitle;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MaterialButton shareButton;

  @NonNull
  public final MaterialButton subscribeAction;

  @NonNull
  public final TextView title;

  /**
   * Stores views that bind has already found, without checking them; the non-null contract of the
   * fields rests on bind.
   */
  private FragmentGameDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton backButton, @NonNull TextView description,
      @NonNull MaterialCardView detailsLayout, @NonNull TextView expiration,
      @NonNull LinearLayoutCompat expirationLayout, @NonNull ShapeableImageView gameImage,
      @NonNull GameSubscribedView gameSubscribedView, @NonNull TextView howTo,
      @NonNull TextView howToTitle, @NonNull AppCompatImageView intersticial,
      @NonNull FrameLayout main, @NonNull TextView policy, @NonNull MaterialButton policyAction,
      @NonNull View policySeparator, @NonNull TextView policyTitle, @NonNull ScrollView scrollView,
      @NonNull MaterialButton shareButton, @NonNull MaterialButton subscribeAction,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.description = description;
    this.detailsLayout = detailsLayout;
    this.expiration = expiration;
    this.expirationLayout = expirationLayout;
    this.gameImage = gameImage;
    this.gameSubscribedView = gameSubscribedView;
    this.howTo = howTo;
    this.howToTitle = howToTitle;
    this.intersticial = intersticial;
    this.main = main;
    this.policy = policy;
    this.policyAction = policyAction;
    this.policySeparator = policySeparator;
    this.policyTitle = policyTitle;
    this.scrollView = scrollView;
    this.shareButton = shareButton;
    this.subscribeAction = subscribeAction;
    this.title = title;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers get the concrete root without a
   * cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no parent to build params for
   * and the view stays detached; the caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentGameDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView is then called on
   * it.
   */
  @NonNull
  public static FragmentGameDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, because LayoutInflater.inflate with attachToRoot true returns the
    // parent instead of the inflated layout, and bind needs the layout root; parent is still
    // passed so the root's layout params are built for that parent.
    View root = inflater.inflate(R.layout.fragment_game_details, parent, false);
    // Adds the new root as the parent's last child, only after inflation has finished.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root of this layout, for example one a fragment already inflated. rootView must be
   * a FrameLayout or the casts throw ClassCastException, and every listed id must be found beneath
   * it; no partial binding is ever returned.
   */
  @NonNull
  public static FragmentGameDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // Each step sets id before its lookup, so when a lookup returns null and breaks out, id still
    // holds the one that failed. Lookups run in a fixed order: if description and title are both
    // absent, the exception names description, because it is checked first.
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

      id = R.id.detailsLayout;
      MaterialCardView detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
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

      id = R.id.gameSubscribedView;
      GameSubscribedView gameSubscribedView = ViewBindings.findChildViewById(rootView, id);
      if (gameSubscribedView == null) {
        break missingId;
      }

      id = R.id.howTo;
      TextView howTo = ViewBindings.findChildViewById(rootView, id);
      if (howTo == null) {
        break missingId;
      }

      id = R.id.howToTitle;
      TextView howToTitle = ViewBindings.findChildViewById(rootView, id);
      if (howToTitle == null) {
        break missingId;
      }

      id = R.id.intersticial;
      AppCompatImageView intersticial = ViewBindings.findChildViewById(rootView, id);
      if (intersticial == null) {
        break missingId;
      }

      // main is the root itself, so it is cast rather than looked up; this step has no null check
      // and leaves id unchanged.
      FrameLayout main = (FrameLayout) rootView;

      id = R.id.policy;
      TextView policy = ViewBindings.findChildViewById(rootView, id);
      if (policy == null) {
        break missingId;
      }

      id = R.id.policyAction;
      MaterialButton policyAction = ViewBindings.findChildViewById(rootView, id);
      if (policyAction == null) {
        break missingId;
      }

      id = R.id.policySeparator;
      View policySeparator = ViewBindings.findChildViewById(rootView, id);
      if (policySeparator == null) {
        break missingId;
      }

      id = R.id.policyTitle;
      TextView policyTitle = ViewBindings.findChildViewById(rootView, id);
      if (policyTitle == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shareButton;
      MaterialButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.subscribeAction;
      MaterialButton subscribeAction = ViewBindings.findChildViewById(rootView, id);
      if (subscribeAction == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; rootView goes in twice, once as the root
      // and once as main.
      return new FragmentGameDetailsBinding((FrameLayout) rootView, backButton, description,
          detailsLayout, expiration, expirationLayout, gameImage, gameSubscribedView, howTo,
          howToTitle, intersticial, main, policy, policyAction, policySeparator, policyTitle,
          scrollView, shareButton, subscribeAction, title);
    }
    // getResources().getResourceName turns the int id into its full package:type/entry name, so
    // the message names the view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException, so code that wants to catch a missing view
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
