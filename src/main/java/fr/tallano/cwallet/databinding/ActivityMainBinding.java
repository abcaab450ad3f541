/*
 * Gives typed access to the main layout's views: the nav host, the refund button, the tab bar and
 * the frame that holds it. Both inflate overloads end in bind. Bind looks up the four children in
 * a fixed order and stops at the first one it cannot find. The error then names that view's id, so
 * a layout missing several views reports only the first in this order. The finished binding holds
 * a non-null reference for every field.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.view.misc.TabBarView;

/**
 * Binding for the main activity layout: the root ConstraintLayout, the nav host holding
 * main_nav_graph, the tab bar in its sliding container and the refund button.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final MaterialButton refundAction;

  @NonNull
  public final TabBarView tabBar;

  @NonNull
  public final FrameLayout tabBarLayout;

  /**
   * Private; bind is the only caller, and it passes every view only after its lookup has
   * succeeded.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout main,
      @NonNull FragmentContainerView navHostFragment, @NonNull MaterialButton refundAction,
      @NonNull TabBarView tabBar, @NonNull FrameLayout tabBarLayout) {
    this.rootView = rootView;
    this.main = main;
    this.navHostFragment = navHostFragment;
    this.refundAction = refundAction;
    this.tabBar = tabBar;
    this.tabBarLayout = tabBarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root comes back detached, ready for setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater itself; the optional addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Updated before each of the four lookups, so after a break it still holds the id of the view
    // that was not found.
    int id;
    missingId: {
      // The root itself is the "main" view, so no lookup is done for it.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // Lookups run in this order: nav host, refund button, tab bar, tab bar frame. Each one must
      // succeed before the next runs.
      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.refundAction;
      MaterialButton refundAction = ViewBindings.findChildViewById(rootView, id);
      if (refundAction == null) {
        break missingId;
      }

      id = R.id.tabBar;
      TabBarView tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.tabBarLayout;
      FrameLayout tabBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabBarLayout == null) {
        break missingId;
      }

      // Reached only when all four lookups have succeeded. The cast fails with ClassCastException
      // if the layout's root is not a ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, main, navHostFragment,
          refundAction, tabBar, tabBarLayout);
    }
    // getResourceName gives the id's full resource name, so the message names the view rather than
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
