/*
 * Gives typed, non-null access to the views of the offers screen: header parts, search field,
 * retailer selector, savings texts, action buttons and the list. Inflate creates the tree from the
 * layout resource and delegates to bind. Bind resolves seventeen children by id plus the root
 * itself, then hands all of them to the private constructor. Lookups run in a fixed order and the
 * first one that comes back null ends the process with an exception. A binding is therefore either
 * complete or never created. Since every field is final, a caller can keep the binding for as long
 * as it keeps the view tree.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.view.misc.SelectRetailerView;

public final class FragmentOffersBinding implements ViewBinding {
  /**
   * The inflated root. The public field root below refers to this same FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton accountAction;

  @NonNull
  public final TextView availableSavings;

  @NonNull
  public final MaterialButton buttonScan;

  @NonNull
  public final LinearLayoutCompat header;

  @NonNull
  public final ConstraintLayout headerCollapsible;

  @NonNull
  public final LinearLayoutCompat headerFixed;

  @NonNull
  public final LinearLayoutCompat mesOffersHeader;

  @NonNull
  public final TextView offersSavingTitle;

  @NonNull
  public final AppCompatImageView pictureGift;

  @NonNull
  public final FrameLayout recyclerLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Filled with the root view itself by a cast in bind, not found by id, so it is identical to
   * getRoot().
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextInputEditText searchInputText;

  @NonNull
  public final TextInputLayout searchView;

  /**
   * A view type from elsewhere in the app. Bind only requires that a view with this id exists and
   * is of this class.
   */
  @NonNull
  public final SelectRetailerView selectRetailerView;

  @NonNull
  public final FrameLayout stickyHeaderContainer;

  @NonNull
  public final TextView userSavings;

  @NonNull
  public final LinearLayoutCompat walletAction;

  /**
   * Reachable only from bind, so no instance can hold a null view.
   */
  private FragmentOffersBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton accountAction, @NonNull TextView availableSavings,
      @NonNull MaterialButton buttonScan, @NonNull LinearLayoutCompat header,
      @NonNull ConstraintLayout headerCollapsible, @NonNull LinearLayoutCompat headerFixed,
      @NonNull LinearLayoutCompat mesOffersHeader, @NonNull TextView offersSavingTitle,
      @NonNull AppCompatImageView pictureGift, @NonNull FrameLayout recyclerLayout,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout root,
      @NonNull TextInputEditText searchInputText, @NonNull TextInputLayout searchView,
      @NonNull SelectRetailerView selectRetailerView, @NonNull FrameLayout stickyHeaderContainer,
      @NonNull TextView userSavings, @NonNull LinearLayoutCompat walletAction) {
    this.rootView = rootView;
    this.accountAction = accountAction;
    this.availableSavings = availableSavings;
    this.buttonScan = buttonScan;
    this.header = header;
    this.headerCollapsible = headerCollapsible;
    this.headerFixed = headerFixed;
    this.mesOffersHeader = mesOffersHeader;
    this.offersSavingTitle = offersSavingTitle;
    this.pictureGift = pictureGift;
    this.recyclerLayout = recyclerLayout;
    this.recyclerView = recyclerView;
    this.root = root;
    this.searchInputText = searchInputText;
    this.searchView = searchView;
    this.selectRetailerView = selectRetailerView;
    this.stickyHeaderContainer = stickyHeaderContainer;
    this.userSavings = userSavings;
    this.walletAction = walletAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOffersBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent. The root's layout_* attributes are not applied, and the
    // caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, and the parent only shapes the root's layout params. When
    // attachToParent is true the root is added with addView instead. That call needs a non-null
    // parent, or it throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOffersBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      id = R.id.accountAction;
      // FindChildViewById searches below rootView and casts its result to the declared type. A
      // view that exists under this id but has another class fails the assignment with
      // ClassCastException rather than taking the null path.
      MaterialButton accountAction = ViewBindings.findChildViewById(rootView, id);
      if (accountAction == null) {
        break missingId;
      }

      id = R.id.availableSavings;
      TextView availableSavings = ViewBindings.findChildViewById(rootView, id);
      if (availableSavings == null) {
        break missingId;
      }

      id = R.id.buttonScan;
      MaterialButton buttonScan = ViewBindings.findChildViewById(rootView, id);
      if (buttonScan == null) {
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

      id = R.id.mesOffersHeader;
      LinearLayoutCompat mesOffersHeader = ViewBindings.findChildViewById(rootView, id);
      if (mesOffersHeader == null) {
        break missingId;
      }

      id = R.id.offersSavingTitle;
      TextView offersSavingTitle = ViewBindings.findChildViewById(rootView, id);
      if (offersSavingTitle == null) {
        break missingId;
      }

      id = R.id.pictureGift;
      AppCompatImageView pictureGift = ViewBindings.findChildViewById(rootView, id);
      if (pictureGift == null) {
        break missingId;
      }

      id = R.id.recyclerLayout;
      FrameLayout recyclerLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only if the eleven lookups above all succeeded. A root that is not a FrameLayout
      // throws ClassCastException here.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.searchInputText;
      // Each lookup starts from rootView, so this field is searched for across the whole tree, not
      // inside searchView.
      TextInputEditText searchInputText = ViewBindings.findChildViewById(rootView, id);
      if (searchInputText == null) {
        break missingId;
      }

      id = R.id.searchView;
      TextInputLayout searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.selectRetailerView;
      SelectRetailerView selectRetailerView = ViewBindings.findChildViewById(rootView, id);
      if (selectRetailerView == null) {
        break missingId;
      }

      id = R.id.stickyHeaderContainer;
      FrameLayout stickyHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (stickyHeaderContainer == null) {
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

      return new FragmentOffersBinding((FrameLayout) rootView, accountAction, availableSavings,
          buttonScan, header, headerCollapsible, headerFixed, mesOffersHeader, offersSavingTitle,
          pictureGift, recyclerLayout, recyclerView, root, searchInputText, searchView,
          selectRetailerView, stickyHeaderContainer, userSavings, walletAction);
    }
    // Only the first missing view in lookup order is reported. If both header and walletAction are
    // absent, the message names header, because header is checked earlier and the block is left at
    // that point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
