/*
 * Binds the account screen layout to typed references for twenty-eight views. These include a
 * profile block with avatar, username and edit button, sign-in and sign-out buttons, a back
 * button, thirteen ProfileLinkView entries, notification and preference views with their layouts,
 * a scroll view and an app-version label. Both inflate methods build the tree and pass the root to
 * bind, which can also take an already inflated root. bind looks up twenty-seven of those views by
 * ID. The remaining one, main, is the root itself.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.view.account.ProfileLinkView;
import fr.tallano.cwallet.view.account.ProfileNotificationsView;
import fr.tallano.cwallet.view.account.ProfilePreferencesView;

public final class FragmentAccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final MaterialButton backButton;

  /**
   * One of thirteen ProfileLinkView fields; each one needs its own field, its own lookup in bind
   * and its own constructor argument, so adding or removing an entry touches all three places.
   */
  @NonNull
  public final ProfileLinkView contactus;

  @NonNull
  public final MaterialButton editProfile;

  @NonNull
  public final ProfileLinkView facebook;

  @NonNull
  public final ProfileLinkView faqs;

  @NonNull
  public final LinearLayoutCompat infoLayout;

  @NonNull
  public final ProfileLinkView legalNotices;

  @NonNull
  public final ProfileLinkView loyaltyCards;

  /**
   * Holds the same object as rootView, obtained by casting the root rather than by a lookup.
   */
  @NonNull
  public final FrameLayout main;

  @NonNull
  public final LinearLayoutCompat notificationsLayout;

  /**
   * Bound independently of notificationsLayout; both IDs must be present for bind to succeed.
   */
  @NonNull
  public final ProfileNotificationsView notificationsView;

  @NonNull
  public final ProfileLinkView paymentMethods;

  @NonNull
  public final LinearLayoutCompat preferencesLayout;

  @NonNull
  public final ProfilePreferencesView preferencesView;

  @NonNull
  public final ProfileLinkView privacyPolicy;

  @NonNull
  public final ProfileLinkView privacyPreferences;

  @NonNull
  public final ConstraintLayout profileLayout;

  @NonNull
  public final ProfileLinkView rateApp;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ProfileLinkView shareApp;

  /**
   * signin and signout are both required at bind time, whichever of them the screen later shows.
   */
  @NonNull
  public final MaterialButton signin;

  @NonNull
  public final MaterialButton signout;

  @NonNull
  public final ProfileLinkView sponsorship;

  @NonNull
  public final ProfileLinkView termsConditions;

  @NonNull
  public final ProfileLinkView tutorial;

  @NonNull
  public final TextView username;

  /**
   * Parameters are positional and many share the ProfileLinkView type, so the argument order in
   * bind must match this list exactly; swapping two entries of the same type still compiles but
   * binds the wrong views.
   */
  private FragmentAccountBinding(@NonNull FrameLayout rootView, @NonNull TextView appVersion,
      @NonNull ShapeableImageView avatar, @NonNull MaterialButton backButton,
      @NonNull ProfileLinkView contactus, @NonNull MaterialButton editProfile,
      @NonNull ProfileLinkView facebook, @NonNull ProfileLinkView faqs,
      @NonNull LinearLayoutCompat infoLayout, @NonNull ProfileLinkView legalNotices,
      @NonNull ProfileLinkView loyaltyCards, @NonNull FrameLayout main,
      @NonNull LinearLayoutCompat notificationsLayout,
      @NonNull ProfileNotificationsView notificationsView, @NonNull ProfileLinkView paymentMethods,
      @NonNull LinearLayoutCompat preferencesLayout,
      @NonNull ProfilePreferencesView preferencesView, @NonNull ProfileLinkView privacyPolicy,
      @NonNull ProfileLinkView privacyPreferences, @NonNull ConstraintLayout profileLayout,
      @NonNull ProfileLinkView rateApp, @NonNull ScrollView scrollView,
      @NonNull ProfileLinkView shareApp, @NonNull MaterialButton signin,
      @NonNull MaterialButton signout, @NonNull ProfileLinkView sponsorship,
      @NonNull ProfileLinkView termsConditions, @NonNull ProfileLinkView tutorial,
      @NonNull TextView username) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.avatar = avatar;
    this.backButton = backButton;
    this.contactus = contactus;
    this.editProfile = editProfile;
    this.facebook = facebook;
    this.faqs = faqs;
    this.infoLayout = infoLayout;
    this.legalNotices = legalNotices;
    this.loyaltyCards = loyaltyCards;
    this.main = main;
    this.notificationsLayout = notificationsLayout;
    this.notificationsView = notificationsView;
    this.paymentMethods = paymentMethods;
    this.preferencesLayout = preferencesLayout;
    this.preferencesView = preferencesView;
    this.privacyPolicy = privacyPolicy;
    this.privacyPreferences = privacyPreferences;
    this.profileLayout = profileLayout;
    this.rateApp = rateApp;
    this.scrollView = scrollView;
    this.shareApp = shareApp;
    this.signin = signin;
    this.signout = signout;
    this.sponsorship = sponsorship;
    this.termsConditions = termsConditions;
    this.tutorial = tutorial;
    this.username = username;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root is returned detached with no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater so that the inflated root itself is what reaches bind;
    // the parent, if given, only shapes layout parameters.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id first, so a break leaves id naming the first missing view.
    // For example, if every view is present except signin, the twenty-one lookups before it
    // succeed, and id becomes R.id.signin. Its lookup returns null and the block exits, so the
    // message names signin and the five later views are never searched.
    missingId: {
      id = R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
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

      id = R.id.contactus;
      ProfileLinkView contactus = ViewBindings.findChildViewById(rootView, id);
      if (contactus == null) {
        break missingId;
      }

      id = R.id.editProfile;
      MaterialButton editProfile = ViewBindings.findChildViewById(rootView, id);
      if (editProfile == null) {
        break missingId;
      }

      id = R.id.facebook;
      ProfileLinkView facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.faqs;
      ProfileLinkView faqs = ViewBindings.findChildViewById(rootView, id);
      if (faqs == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayoutCompat infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.legalNotices;
      ProfileLinkView legalNotices = ViewBindings.findChildViewById(rootView, id);
      if (legalNotices == null) {
        break missingId;
      }

      id = R.id.loyaltyCards;
      ProfileLinkView loyaltyCards = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyCards == null) {
        break missingId;
      }

      // This cast happens mid-sequence and does not update id. If the root is not a FrameLayout
      // and the ten earlier views were found, a ClassCastException is thrown here, before any
      // later lookup.
      FrameLayout main = (FrameLayout) rootView;

      id = R.id.notificationsLayout;
      LinearLayoutCompat notificationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationsLayout == null) {
        break missingId;
      }

      id = R.id.notificationsView;
      ProfileNotificationsView notificationsView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsView == null) {
        break missingId;
      }

      id = R.id.paymentMethods;
      ProfileLinkView paymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethods == null) {
        break missingId;
      }

      id = R.id.preferencesLayout;
      LinearLayoutCompat preferencesLayout = ViewBindings.findChildViewById(rootView, id);
      if (preferencesLayout == null) {
        break missingId;
      }

      id = R.id.preferencesView;
      ProfilePreferencesView preferencesView = ViewBindings.findChildViewById(rootView, id);
      if (preferencesView == null) {
        break missingId;
      }

      id = R.id.privacyPolicy;
      ProfileLinkView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.privacyPreferences;
      ProfileLinkView privacyPreferences = ViewBindings.findChildViewById(rootView, id);
      if (privacyPreferences == null) {
        break missingId;
      }

      id = R.id.profileLayout;
      ConstraintLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.rateApp;
      ProfileLinkView rateApp = ViewBindings.findChildViewById(rootView, id);
      if (rateApp == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shareApp;
      ProfileLinkView shareApp = ViewBindings.findChildViewById(rootView, id);
      if (shareApp == null) {
        break missingId;
      }

      id = R.id.signin;
      MaterialButton signin = ViewBindings.findChildViewById(rootView, id);
      if (signin == null) {
        break missingId;
      }

      id = R.id.signout;
      MaterialButton signout = ViewBindings.findChildViewById(rootView, id);
      if (signout == null) {
        break missingId;
      }

      id = R.id.sponsorship;
      ProfileLinkView sponsorship = ViewBindings.findChildViewById(rootView, id);
      if (sponsorship == null) {
        break missingId;
      }

      id = R.id.termsConditions;
      ProfileLinkView termsConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsConditions == null) {
        break missingId;
      }

      id = R.id.tutorial;
      ProfileLinkView tutorial = ViewBindings.findChildViewById(rootView, id);
      if (tutorial == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and main refer to the same FrameLayout in
      // every returned instance.
      return new FragmentAccountBinding((FrameLayout) rootView, appVersion, avatar, backButton,
          contactus, editProfile, facebook, faqs, infoLayout, legalNotices, loyaltyCards, main,
          notificationsLayout, notificationsView, paymentMethods, preferencesLayout, preferencesView,
          privacyPolicy, privacyPreferences, profileLayout, rateApp, scrollView, shareApp, signin,
          signout, sponsorship, termsConditions, tutorial, username);
    }
    // getResourceName gives the readable name of the ID still held in id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
