/*
 * Holds typed references to every view the offer details screen needs, so callers never look them
 * up by id themselves. An instance comes only from the static methods. Inflate builds the tree
 * from the layout resource and hands its root to bind. Bind finds each required child, stops on
 * the first absent one, and passes the rest to the private constructor. All fields are final and
 * set once, so a binding keeps pointing at the tree it was built from.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;

public final class FragmentOfferDetailsBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object that the public field main
   * holds.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final TextView brand;

  @NonNull
  public final LinearLayoutCompat buttonLayout;

  @NonNull
  public final MaterialButton checkOfferButton;

  /**
   * Not a separate child. Bind fills it with the root view cast to FrameLayout, so main and
   * getRoot() return one object.
   */
  @NonNull
  public final FrameLayout main;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialButton shareButton;

  @NonNull
  public final TextView title;

  /**
   * Private so that every instance passes through bind, which has already checked each argument
   * for null.
   */
  private FragmentOfferDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull MaterialButton backButton,
      @NonNull TextView brand, @NonNull LinearLayoutCompat buttonLayout,
      @NonNull MaterialButton checkOfferButton, @NonNull FrameLayout main,
      @NonNull RecyclerView recyclerView, @NonNull MaterialButton shareButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backButton = backButton;
    this.brand = brand;
    this.buttonLayout = buttonLayout;
    this.checkOfferButton = checkOfferButton;
    this.main = main;
    this.recyclerView = recyclerView;
    this.shareButton = shareButton;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOfferDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_* attributes have nothing to resolve against and are
    // dropped. The returned tree is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfferDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater, even when attaching. The parent is still supplied so
    // the root gets layout params suited to it, and attaching is done by addView below. With
    // attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_offer_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfferDetailsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.brand;
      TextView brand = ViewBindings.findChildViewById(rootView, id);
      if (brand == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayoutCompat buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.checkOfferButton;
      MaterialButton checkOfferButton = ViewBindings.findChildViewById(rootView, id);
      if (checkOfferButton == null) {
        break missingId;
      }

      // Main is the root itself, taken by cast rather than by lookup. The cast runs only after the
      // five earlier lookups succeed, and it throws ClassCastException if bind was given a root
      // that is not a FrameLayout.
      FrameLayout main = (FrameLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      return new FragmentOfferDetailsBinding((FrameLayout) rootView, actionButton, backButton,
          brand, buttonLayout, checkOfferButton, main, recyclerView, shareButton, title);
    }
    // Id still holds the id of the lookup that failed. For example, if actionButton is found but
    // backButton is not, the message carries the backButton resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
