/*
 * Binds the offer-details item layout, which has an about section, a terms section and a tutorial
 * section plus image, discount, unit and bonus views, to seventeen typed fields. Both inflate
 * overloads build the layout and delegate to bind. bind looks up every child by id in a fixed
 * order and constructs the binding only if all are found. The first absent id ends the lookups and
 * is reported by name in a NullPointerException.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.view.misc.OfferBonusView;

public final class ItemOfferDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView aboutDescription;

  @NonNull
  public final LinearLayoutCompat aboutLayout;

  /**
   * Typed as plain View, so any kind of view under this id satisfies the binding. The same holds
   * for tutorialSeparator.
   */
  @NonNull
  public final View aboutSeparator;

  @NonNull
  public final TextView aboutTitle;

  @NonNull
  public final FrameLayout background;

  /**
   * An app-specific view type. The lookup casts whatever view holds this id to it, so the layout
   * must declare this class or a subclass there.
   */
  @NonNull
  public final OfferBonusView bonusView;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final ShapeableImageView offerImage;

  @NonNull
  public final TextView requiredUnits;

  @NonNull
  public final FrameLayout requiredUnitsLayout;

  @NonNull
  public final TextView termsDescription;

  @NonNull
  public final LinearLayoutCompat termsLayout;

  @NonNull
  public final TextView termsTitle;

  @NonNull
  public final LinearLayout tutorialLayout;

  @NonNull
  public final RecyclerView tutorialRecyclerView;

  @NonNull
  public final View tutorialSeparator;

  @NonNull
  public final TextView tutorialTitle;

  /**
   * Private, so the only way to get an instance is bind, which hands over each view only after
   * checking it is non-null.
   */
  private ItemOfferDetailsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView aboutDescription, @NonNull LinearLayoutCompat aboutLayout,
      @NonNull View aboutSeparator, @NonNull TextView aboutTitle, @NonNull FrameLayout background,
      @NonNull OfferBonusView bonusView, @NonNull TextView discountText,
      @NonNull ShapeableImageView offerImage, @NonNull TextView requiredUnits,
      @NonNull FrameLayout requiredUnitsLayout, @NonNull TextView termsDescription,
      @NonNull LinearLayoutCompat termsLayout, @NonNull TextView termsTitle,
      @NonNull LinearLayout tutorialLayout, @NonNull RecyclerView tutorialRecyclerView,
      @NonNull View tutorialSeparator, @NonNull TextView tutorialTitle) {
    this.rootView = rootView;
    this.aboutDescription = aboutDescription;
    this.aboutLayout = aboutLayout;
    this.aboutSeparator = aboutSeparator;
    this.aboutTitle = aboutTitle;
    this.background = background;
    this.bonusView = bonusView;
    this.discountText = discountText;
    this.offerImage = offerImage;
    this.requiredUnits = requiredUnits;
    this.requiredUnitsLayout = requiredUnitsLayout;
    this.termsDescription = termsDescription;
    this.termsLayout = termsLayout;
    this.termsTitle = termsTitle;
    this.tutorialLayout = tutorialLayout;
    this.tutorialRecyclerView = tutorialRecyclerView;
    this.tutorialSeparator = tutorialSeparator;
    this.tutorialTitle = tutorialTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the returned root has no container layout params and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself, and the parent only
    // supplies layout params. Attaching happens through addView below, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_offer_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferDetailsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // The seventeen lookups follow the field order, and the first null jumps past the constructor
    // call to the throw. If the layout lacked both termsTitle and tutorialTitle, only termsTitle
    // would be reported, because it is checked first.
    missingId: {
      id = R.id.aboutDescription;
      // The generic lookup's cast happens on assignment. A view of the wrong class under this id
      // therefore raises ClassCastException here rather than reaching the missing-view message.
      TextView aboutDescription = ViewBindings.findChildViewById(rootView, id);
      if (aboutDescription == null) {
        break missingId;
      }

      id = R.id.aboutLayout;
      LinearLayoutCompat aboutLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutLayout == null) {
        break missingId;
      }

      id = R.id.aboutSeparator;
      View aboutSeparator = ViewBindings.findChildViewById(rootView, id);
      if (aboutSeparator == null) {
        break missingId;
      }

      id = R.id.aboutTitle;
      TextView aboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutTitle == null) {
        break missingId;
      }

      id = R.id.background;
      FrameLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.bonusView;
      // As with every lookup, a view of another class under this id fails at the assignment's
      // cast, not at the null check.
      OfferBonusView bonusView = ViewBindings.findChildViewById(rootView, id);
      if (bonusView == null) {
        break missingId;
      }

      id = R.id.discountText;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.offerImage;
      ShapeableImageView offerImage = ViewBindings.findChildViewById(rootView, id);
      if (offerImage == null) {
        break missingId;
      }

      id = R.id.requiredUnits;
      TextView requiredUnits = ViewBindings.findChildViewById(rootView, id);
      if (requiredUnits == null) {
        break missingId;
      }

      id = R.id.requiredUnitsLayout;
      FrameLayout requiredUnitsLayout = ViewBindings.findChildViewById(rootView, id);
      if (requiredUnitsLayout == null) {
        break missingId;
      }

      id = R.id.termsDescription;
      TextView termsDescription = ViewBindings.findChildViewById(rootView, id);
      if (termsDescription == null) {
        break missingId;
      }

      id = R.id.termsLayout;
      LinearLayoutCompat termsLayout = ViewBindings.findChildViewById(rootView, id);
      if (termsLayout == null) {
        break missingId;
      }

      id = R.id.termsTitle;
      TextView termsTitle = ViewBindings.findChildViewById(rootView, id);
      if (termsTitle == null) {
        break missingId;
      }

      id = R.id.tutorialLayout;
      LinearLayout tutorialLayout = ViewBindings.findChildViewById(rootView, id);
      if (tutorialLayout == null) {
        break missingId;
      }

      id = R.id.tutorialRecyclerView;
      // Only the reference is captured here. No adapter or layout manager is set on it in this
      // class.
      RecyclerView tutorialRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tutorialRecyclerView == null) {
        break missingId;
      }

      id = R.id.tutorialSeparator;
      View tutorialSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tutorialSeparator == null) {
        break missingId;
      }

      id = R.id.tutorialTitle;
      TextView tutorialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTitle == null) {
        break missingId;
      }

      // Runs only after all seventeen checks pass. The cast requires the layout root to be a
      // LinearLayoutCompat.
      return new ItemOfferDetailsBinding((LinearLayoutCompat) rootView, aboutDescription,
          aboutLayout, aboutSeparator, aboutTitle, background, bonusView, discountText, offerImage,
          requiredUnits, requiredUnitsLayout, termsDescription, termsLayout, termsTitle,
          tutorialLayout, tutorialRecyclerView, tutorialSeparator, tutorialTitle);
    }
    // id still holds the lookup that failed, so the message names exactly the first missing view
    // in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
