/*
 * Gives typed access to the onboarding layout's views: the page pager, the page indicator, and the
 * skip, next page and finish buttons. Both inflate overloads end in bind. Bind looks up five
 * children one after another, and the first one it cannot find ends the block and raises an error
 * naming that id. With a missing skip button and a missing pager, for example, the pager is
 * reported, because it is looked up first.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.view.misc.PageControlView;

/**
 * Binding for the onboarding activity layout: the root ConstraintLayout, the pages, the page
 * indicator and the skip, next page and finish buttons.
 */
public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final MaterialButton nextPageButton;

  @NonNull
  public final PageControlView pageControlView;

  @NonNull
  public final ViewPager2 pagerView;

  @NonNull
  public final MaterialButton skipButton;

  /**
   * Private, so every instance comes from bind with all five views already found.
   */
  private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull MaterialButton nextButton,
      @NonNull MaterialButton nextPageButton, @NonNull PageControlView pageControlView,
      @NonNull ViewPager2 pagerView, @NonNull MaterialButton skipButton) {
    this.rootView = rootView;
    this.main = main;
    this.nextButton = nextButton;
    this.nextPageButton = nextPageButton;
    this.pageControlView = pageControlView;
    this.pagerView = pagerView;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; attaching happens only through the addView below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here first, so the exception after the block reports the view
    // whose lookup returned null.
    int id;
    missingId: {
      // The root itself is the "main" view, so no lookup is done for it.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // The order of lookups is next button, next page button, page indicator, pager, then skip
      // button. This order decides which id is reported when several are missing.
      id = R.id.nextButton;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.nextPageButton;
      MaterialButton nextPageButton = ViewBindings.findChildViewById(rootView, id);
      if (nextPageButton == null) {
        break missingId;
      }

      id = R.id.pageControlView;
      PageControlView pageControlView = ViewBindings.findChildViewById(rootView, id);
      if (pageControlView == null) {
        break missingId;
      }

      id = R.id.pagerView;
      ViewPager2 pagerView = ViewBindings.findChildViewById(rootView, id);
      if (pagerView == null) {
        break missingId;
      }

      id = R.id.skipButton;
      MaterialButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // Reached only after all five lookups return a view. The root cast throws ClassCastException
      // if the layout root is some other type.
      return new ActivityOnboardingBinding((ConstraintLayout) rootView, main, nextButton,
          nextPageButton, pageControlView, pagerView, skipButton);
    }
    // Resolves the id to its resource name for the message; the block only reaches this line
    // through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
