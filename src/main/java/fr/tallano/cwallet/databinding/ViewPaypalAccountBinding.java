/*
 * Holds the views of view_paypal_account under a ConstraintLayout root. inflate creates the tree
 * and delegates to bind. bind resolves four children by ID in a fixed order and returns a holder
 * only when every one is found; otherwise it throws, naming the first missing ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;

import fr.tallano.cwallet.R;

/**
 * Binds view_paypal_account: the PayPal switch, and the e-mail with its edit button grouped under
 * detailsLayout; all required.
 */
public final class ViewPaypalAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group holds no child views itself. It applies its visibility to the views
   * listed in its referenced IDs, so changing it shows or hides those views together.
   */
  @NonNull
  public final Group detailsLayout;

  @NonNull
  public final MaterialButton editButton;

  @NonNull
  public final TextView email;

  @NonNull
  public final MaterialSwitch switchPaypalButton;

  private ViewPaypalAccountBinding(@NonNull ConstraintLayout rootView, @NonNull Group detailsLayout,
      @NonNull MaterialButton editButton, @NonNull TextView email,
      @NonNull MaterialSwitch switchPaypalButton) {
    this.rootView = rootView;
    this.detailsLayout = detailsLayout;
    this.editButton = editButton;
    this.email = email;
    this.switchPaypalButton = switchPaypalButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPaypalAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPaypalAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. addView attaches afterwards and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_paypal_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPaypalAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order is detailsLayout, editButton, email, switchPaypalButton. id holds whichever lookup
    // failed when the block is left, so a layout lacking both editButton and email reports
    // editButton.
    missingId: {
      id = R.id.detailsLayout;
      Group detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.editButton;
      MaterialButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.switchPaypalButton;
      MaterialSwitch switchPaypalButton = ViewBindings.findChildViewById(rootView, id);
      if (switchPaypalButton == null) {
        break missingId;
      }

      return new ViewPaypalAccountBinding((ConstraintLayout) rootView, detailsLayout, editButton,
          email, switchPaypalButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
