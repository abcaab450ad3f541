/*
 * Binds the item_game layout, whose root is a MaterialCardView, to typed fields for a description,
 * an expiration text, an image and a title. inflate builds the tree and calls bind, which looks up
 * the four children and throws naming the first absent one. gameCardView is the root itself, so it
 * and getRoot return the same card.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import fr.tallano.cwallet.R;

/**
 * Binding for item_game.
 */
public final class ItemGameBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView expiration;

  /**
   * Same object as rootView. bind assigns the root instead of looking it up, so it is never the
   * view reported missing.
   */
  @NonNull
  public final MaterialCardView gameCardView;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final TextView title;

  private ItemGameBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView description,
      @NonNull TextView expiration,
      @NonNull MaterialCardView gameCardView,
      @NonNull ShapeableImageView image,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.expiration = expiration;
    this.gameCardView = gameCardView;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. parent only provides layout params, and attaching below
    // requires it non-null.
    View root = inflater.inflate(R.layout.item_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // For example, if image is missing, description and expiration pass, the gameCardView step
    // leaves id alone, id becomes R.id.image, and the break leads to a message naming image.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.expiration;
      TextView expiration = ViewBindings.findChildViewById(rootView, id);
      if (expiration == null) {
        break missingId;
      }

      // The cast runs after description and expiration were found. A root that is not a
      // MaterialCardView throws ClassCastException here.
      MaterialCardView gameCardView = (MaterialCardView) rootView;

      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as gameCardView.
      return new ItemGameBinding((MaterialCardView) rootView, description, expiration, gameCardView, image, title);
    }
    // Reached only by a break. getResourceName gives the package:type/entry name of the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
