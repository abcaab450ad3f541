/*
 * Binds the payment methods screen: a back button, title and subtitle, a container layout, and two
 * custom account views from the app's payment package. Inflate creates the tree and delegates to
 * bind. Bind finds five children by id, takes the root as main, and builds the binding through the
 * private constructor. The first child that cannot be found stops everything with a
 * NullPointerException naming its id.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.view.payment.BankAccountView;
import fr.tallano.cwallet.view.payment.PaypalAccountView;

public final class FragmentPaymentMethodsBinding implements ViewBinding {
  /**
   * Root returned by getRoot; main holds this same ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final BankAccountView bankAccountView;

  /**
   * Set by casting the root in bind, not by id lookup, so it always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LinearLayoutCompat paymentMethodsLayout;

  @NonNull
  public final PaypalAccountView paypalView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after every view has been found.
   */
  private FragmentPaymentMethodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton backButton, @NonNull BankAccountView bankAccountView,
      @NonNull ConstraintLayout main, @NonNull LinearLayoutCompat paymentMethodsLayout,
      @NonNull PaypalAccountView paypalView, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bankAccountView = bankAccountView;
    this.main = main;
    this.paymentMethodsLayout = paymentMethodsLayout;
    this.paypalView = paypalView;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes are not applied and the view is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, since the inflater is told not to attach. AddView
    // handles attaching, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_payment_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentMethodsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bankAccountView;
      BankAccountView bankAccountView = ViewBindings.findChildViewById(rootView, id);
      if (bankAccountView == null) {
        break missingId;
      }

      // Runs after backButton and bankAccountView are found. A root of another class throws
      // ClassCastException before the remaining lookups run.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.paymentMethodsLayout;
      LinearLayoutCompat paymentMethodsLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsLayout == null) {
        break missingId;
      }

      id = R.id.paypalView;
      // The found view must be of this app class. Another class under this id causes
      // ClassCastException, not the missing-view error.
      PaypalAccountView paypalView = ViewBindings.findChildViewById(rootView, id);
      if (paypalView == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentPaymentMethodsBinding((ConstraintLayout) rootView, backButton,
          bankAccountView, main, paymentMethodsLayout, paypalView, subtitle, title);
    }
    // Id holds the last id tried, which is the one that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
