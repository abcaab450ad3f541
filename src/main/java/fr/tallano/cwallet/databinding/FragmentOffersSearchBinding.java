/*
 * Binds the offers search screen: a back button, a search input with its container, a result list,
 * and a set of views shown when nothing matches. Inflate builds the layout and passes its root to
 * bind. Bind checks each child by id in a fixed order and returns a fully filled binding or throws
 * on the first absent view. The root stays reachable only through getRoot(), typed as
 * ConstraintLayout.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.tallano.cwallet.R;

public final class FragmentOffersSearchBinding implements ViewBinding {
  /**
   * Root of the tree. Bind casts to ConstraintLayout only at the final constructor call, after
   * every child lookup has passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  /**
   * A ConstraintLayout helper used here to group the no-results views. Bind treats it like any
   * other required child.
   */
  @NonNull
  public final Group noResultsGroup;

  /**
   * Declared as plain View, so any view class under this id satisfies the lookup. The only way it
   * fails is if the id is absent.
   */
  @NonNull
  public final View noResultsSeparator;

  @NonNull
  public final TextView noResultsText;

  @NonNull
  public final TextView noResultsTitle;

  @NonNull
  public final RecyclerView recyclerViewResults;

  @NonNull
  public final TextInputLayout searchContainer;

  @NonNull
  public final TextInputEditText searchInputText;

  /**
   * Private; bind is the only caller, and it has checked each argument for null.
   */
  private FragmentOffersSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton backButton, @NonNull Group noResultsGroup,
      @NonNull View noResultsSeparator, @NonNull TextView noResultsText,
      @NonNull TextView noResultsTitle, @NonNull RecyclerView recyclerViewResults,
      @NonNull TextInputLayout searchContainer, @NonNull TextInputEditText searchInputText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.noResultsGroup = noResultsGroup;
    this.noResultsSeparator = noResultsSeparator;
    this.noResultsText = noResultsText;
    this.noResultsTitle = noResultsTitle;
    this.recyclerViewResults = recyclerViewResults;
    this.searchContainer = searchContainer;
    this.searchInputText = searchInputText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOffersSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are ignored and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOffersSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. If attachToParent is true, addView below does it,
    // and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_offers_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOffersSearchBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      id = R.id.backButton;
      // Lookups go in field order. The first null one sets id and leaves the block, and any later
      // views are not searched for.
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.noResultsGroup;
      Group noResultsGroup = ViewBindings.findChildViewById(rootView, id);
      if (noResultsGroup == null) {
        break missingId;
      }

      id = R.id.noResultsSeparator;
      View noResultsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (noResultsSeparator == null) {
        break missingId;
      }

      id = R.id.noResultsText;
      TextView noResultsText = ViewBindings.findChildViewById(rootView, id);
      if (noResultsText == null) {
        break missingId;
      }

      id = R.id.noResultsTitle;
      TextView noResultsTitle = ViewBindings.findChildViewById(rootView, id);
      if (noResultsTitle == null) {
        break missingId;
      }

      id = R.id.recyclerViewResults;
      RecyclerView recyclerViewResults = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewResults == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      TextInputLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.searchInputText;
      TextInputEditText searchInputText = ViewBindings.findChildViewById(rootView, id);
      if (searchInputText == null) {
        break missingId;
      }

      // The root cast happens here, at the very end. A root that is not a ConstraintLayout throws
      // ClassCastException only once all eight children have been found.
      return new FragmentOffersSearchBinding((ConstraintLayout) rootView, backButton, noResultsGroup,
          noResultsSeparator, noResultsText, noResultsTitle, recyclerViewResults, searchContainer,
          searchInputText);
    }
    // Turns the failed id into its resource name. For example, if only searchInputText is missing,
    // the message ends with that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
