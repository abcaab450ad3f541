/*
 * Holds the title, tip and info texts and the switch of view_retailer_balance under a
 * LinearLayoutCompat root. inflate builds the tree and always ends in bind. bind finds the four
 * children in order and returns a holder with every field non-null, or throws naming the first
 * absent ID.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

import fr.tallano.cwallet.R;

/**
 * Binds view_retailer_balance: a retailer's balance title, tip and info texts with the switch that
 * turns the balance on; all required.
 */
public final class ViewRetailerBalanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView info;

  @NonNull
  public final MaterialSwitch switchButton;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView title;

  private ViewRetailerBalanceBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView info,
      @NonNull MaterialSwitch switchButton, @NonNull TextView tip, @NonNull TextView title) {
    this.rootView = rootView;
    this.info = info;
    this.switchButton = switchButton;
    this.tip = tip;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRetailerBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are ignored, and the container it is later
    // added to supplies its LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRetailerBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_retailer_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRetailerBalanceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run info, switchButton, tip, title. A layout without tip passes the first two checks
    // and then leaves the block with id set to R.id.tip.
    missingId: {
      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.switchButton;
      MaterialSwitch switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root of any type other than LinearLayoutCompat makes this cast throw ClassCastException.
      return new ViewRetailerBalanceBinding((LinearLayoutCompat) rootView, info, switchButton, tip,
          title);
    }
    // The message carries the resource name in package:type/name form rather than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
