/*
 * Binds the fragment_challenges layout, a FrameLayout root with header containers, a
 * SelectRetailerView, a TextView, a button and a WebView, to one object with a final field per
 * view. inflate builds the tree and defers to bind, which resolves eight children by ID and uses
 * the root itself for the root field. The first absent ID aborts binding with a
 * NullPointerException that names it. rootView and root end up referring to the same FrameLayout.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.view.misc.SelectRetailerView;

public final class FragmentChallengesBinding implements ViewBinding {
  /**
   * Private reference behind getRoot; the public root field holds the same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton accountAction;

  @NonNull
  public final LinearLayoutCompat header;

  @NonNull
  public final ConstraintLayout headerCollapsible;

  @NonNull
  public final LinearLayoutCompat headerFixed;

  /**
   * Exposes the root under its layout ID; bind casts it rather than looking it up, because
   * findChildViewById only searches below the root.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final SelectRetailerView selectRetailerView;

  @NonNull
  public final TextView userSavings;

  @NonNull
  public final LinearLayoutCompat walletAction;

  /**
   * Required like the other children: bind throws rather than leave it null, so users of an
   * existing binding need no null check.
   */
  @NonNull
  public final WebView webview;

  /**
   * Called only by bind, after every lookup has returned a view.
   */
  private FragmentChallengesBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton accountAction, @NonNull LinearLayoutCompat header,
      @NonNull ConstraintLayout headerCollapsible, @NonNull LinearLayoutCompat headerFixed,
      @NonNull FrameLayout root, @NonNull SelectRetailerView selectRetailerView,
      @NonNull TextView userSavings, @NonNull LinearLayoutCompat walletAction,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.accountAction = accountAction;
    this.header = header;
    this.headerCollapsible = headerCollapsible;
    this.headerFixed = headerFixed;
    this.root = root;
    this.selectRetailerView = selectRetailerView;
    this.userSavings = userSavings;
    this.walletAction = walletAction;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChallengesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout parameters and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChallengesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation: passing true would make inflate return parent, and bind
    // would then search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_challenges, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChallengesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in ID-name order and stop at the first null; id is reassigned before each one,
    // so leaving the block carries the failing ID.
    missingId: {
      id = R.id.accountAction;
      MaterialButton accountAction = ViewBindings.findChildViewById(rootView, id);
      if (accountAction == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayoutCompat header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerCollapsible;
      ConstraintLayout headerCollapsible = ViewBindings.findChildViewById(rootView, id);
      if (headerCollapsible == null) {
        break missingId;
      }

      id = R.id.headerFixed;
      LinearLayoutCompat headerFixed = ViewBindings.findChildViewById(rootView, id);
      if (headerFixed == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root of another type, but only after the four
      // lookups above have passed.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.selectRetailerView;
      SelectRetailerView selectRetailerView = ViewBindings.findChildViewById(rootView, id);
      if (selectRetailerView == null) {
        break missingId;
      }

      id = R.id.userSavings;
      TextView userSavings = ViewBindings.findChildViewById(rootView, id);
      if (userSavings == null) {
        break missingId;
      }

      id = R.id.walletAction;
      LinearLayoutCompat walletAction = ViewBindings.findChildViewById(rootView, id);
      if (walletAction == null) {
        break missingId;
      }

      id = R.id.webview;
      // The last lookup; reaching the return means all eight children were found.
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new FragmentChallengesBinding((FrameLayout) rootView, accountAction, header,
          headerCollapsible, headerFixed, root, selectRetailerView, userSavings, walletAction,
          webview);
    }
    // Turns id into its full resource name, e.g. ending in id/walletAction when that view is
    // absent, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
