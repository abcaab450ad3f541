/*
 * Holds the item_offers_spotlight layout, whose one required child is the spotlight image, as a
 * typed field beside its ConstraintLayout root. Both inflate overloads end in bind, which checks
 * for the image and builds the object or throws.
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

import com.google.android.material.imageview.ShapeableImageView;

import fr.tallano.cwallet.R;

/**
 * ViewBinding for {@code item_offers_spotlight.xml}
 */
public final class ItemOffersSpotlightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView spotlightImage;

  private ItemOffersSpotlightBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView spotlightImage) {
    this.rootView = rootView;
    this.spotlightImage = spotlightImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOffersSpotlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOffersSpotlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params; the root joins it through addView
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_offers_spotlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOffersSpotlightBinding bind(@NonNull View rootView) {
    // With one child to find there is no labeled block: the single null check throws at once,
    // naming spotlightImage by its resource name.
    int id = R.id.spotlightImage;
    ShapeableImageView spotlightImage = ViewBindings.findChildViewById(rootView, id);
    if (spotlightImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The cast needs the layout's root to be a ConstraintLayout; any other root type throws
    // ClassCastException here.
    return new ItemOffersSpotlightBinding((ConstraintLayout) rootView, spotlightImage);
  }
}
