/*
 * Wraps the views of the fragment_account_tutorial layout in one object, with a typed final field
 * for each required view. Either inflate overload builds the view tree and passes its top view to
 * bind. bind looks up each child by ID, casts the top view to ConstraintLayout and creates the
 * object through the private constructor. If any child is absent, bind throws instead of returning
 * a partly filled object.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.view.misc.PageControlView;

public final class FragmentAccountTutorialBinding implements ViewBinding {
  /**
   * Top of the inflated tree and the value getRoot returns; main below holds the same reference.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  /**
   * No ID lookup fills this field: bind casts the root into it, so main and getRoot() always refer
   * to one object.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final PageControlView pageControlView;

  @NonNull
  public final ViewPager2 pagerView;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to get an instance, and every field of an existing instance
   * is non-null.
   */
  private FragmentAccountTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton backButton, @NonNull ConstraintLayout main,
      @NonNull PageControlView pageControlView, @NonNull ViewPager2 pagerView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.main = main;
    this.pageControlView = pageControlView;
    this.pagerView = pagerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because inflating straight into parent would
    // return parent rather than the layout root that bind needs; parent, if given, still supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_account_tutorial, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountTutorialBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the ID that failed; checks run in
    // a fixed order and only the first missing view is reported.
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root is cast here instead; a root
      // of another type throws ClassCastException once backButton has been found.
      ConstraintLayout main = (ConstraintLayout) rootView;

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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentAccountTutorialBinding((ConstraintLayout) rootView, backButton, main,
          pageControlView, pagerView, title);
    }
    // getResourceName gives the full package:type/entry name, for example one ending in
    // id/pagerView when the ViewPager2 is absent, which then appears in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
