/*
 * Holds the views of the item_game_empty layout, a LinearLayoutCompat root and one required
 * button. Both inflate overloads create the view tree and pass it to bind. bind looks up the
 * button and builds the holder, so every instance has both references set.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;

/**
 * Binding for item_game_empty.
 */
public final class ItemGameEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton viewOffersAction;

  private ItemGameEmptyBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton viewOffersAction) {
    this.rootView = rootView;
    this.viewOffersAction = viewOffersAction;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGameEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always attaching later by hand lets the inflater give root layout
    // params from parent. When attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.item_game_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameEmptyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.viewOffersAction;
      MaterialButton viewOffersAction = ViewBindings.findChildViewById(rootView, id);
      // A failed lookup leaves id at R.id.viewOffersAction, so the exception below names that
      // resource.
      if (viewOffersAction == null) {
        break missingId;
      }

      // If the layout's root is not a LinearLayoutCompat, this cast throws ClassCastException.
      return new ItemGameEmptyBinding((LinearLayoutCompat) rootView, viewOffersAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
