/*
 * Gives typed access to the views of the fragment_receipts_sent layout, so callers use final
 * fields instead of repeated id lookups. Callers get an instance in one of two ways: an inflate
 * method inflates the layout and hands its root to bind, or they call bind directly on a view they
 * already hold. bind looks up twelve child views in a fixed order and builds the object only if
 * every one is present. If any is absent, it throws and names the first missing id. No state
 * changes after construction, since every field is final.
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

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;

public final class FragmentReceiptsSentBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy. It is private and reached only through getRoot, whose narrowed
   * return type saves callers a cast.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final MaterialButton homeButton;

  @NonNull
  public final MaterialButton managePaymentMethod;

  @NonNull
  public final TextView paymentDetails;

  /**
   * step0, step1 and step2 each pair a text view with its own layout container. bind looks up all
   * six by separate ids, so each must carry its own id in the layout.
   */
  @NonNull
  public final TextView step0;

  @NonNull
  public final LinearLayoutCompat step0Layout;

  @NonNull
  public final TextView step1;

  @NonNull
  public final LinearLayoutCompat step1Layout;

  @NonNull
  public final TextView step2;

  @NonNull
  public final LinearLayoutCompat step2Layout;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButton walletButton;

  /**
   * Private, so instances come only from bind, which has already rejected every null lookup; the
   * constructor just stores references.
   */
  private FragmentReceiptsSentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton closeButton, @NonNull MaterialButton homeButton,
      @NonNull MaterialButton managePaymentMethod, @NonNull TextView paymentDetails,
      @NonNull TextView step0, @NonNull LinearLayoutCompat step0Layout, @NonNull TextView step1,
      @NonNull LinearLayoutCompat step1Layout, @NonNull TextView step2,
      @NonNull LinearLayoutCompat step2Layout, @NonNull TextView title,
      @NonNull MaterialButton walletButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.homeButton = homeButton;
    this.managePaymentMethod = managePaymentMethod;
    this.paymentDetails = paymentDetails;
    this.step0 = step0;
    this.step0Layout = step0Layout;
    this.step1 = step1;
    this.step1Layout = step1Layout;
    this.step2 = step2;
    this.step2Layout = step2Layout;
    this.title = title;
    this.walletButton = walletButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout attributes on the root that depend on a container are not
   * turned into layout parameters.
   */
  @NonNull
  public static FragmentReceiptsSentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReceiptsSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent still supplies layout
    // parameters, while attaching is left to the flag below.
    View root = inflater.inflate(R.layout.fragment_receipts_sent, parent, false);
    // A true flag with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayoutCompat, because it is cast when the object is built. Lookups
   * search only rootView's descendants, never rootView itself.
   */
  @NonNull
  public static FragmentReceiptsSentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // A break skips the return and lands on the error path, with id still holding the lookup that
    // failed.
    missingId: {
      id = R.id.closeButton;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.homeButton;
      MaterialButton homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      // The resource is named manage_payment_method while the field is managePaymentMethod, so an
      // error names the resource, not the field.
      id = R.id.manage_payment_method;
      MaterialButton managePaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (managePaymentMethod == null) {
        break missingId;
      }

      id = R.id.paymentDetails;
      TextView paymentDetails = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetails == null) {
        break missingId;
      }

      id = R.id.step0;
      TextView step0 = ViewBindings.findChildViewById(rootView, id);
      if (step0 == null) {
        break missingId;
      }

      id = R.id.step0Layout;
      LinearLayoutCompat step0Layout = ViewBindings.findChildViewById(rootView, id);
      if (step0Layout == null) {
        break missingId;
      }

      id = R.id.step1;
      TextView step1 = ViewBindings.findChildViewById(rootView, id);
      if (step1 == null) {
        break missingId;
      }

      id = R.id.step1Layout;
      LinearLayoutCompat step1Layout = ViewBindings.findChildViewById(rootView, id);
      if (step1Layout == null) {
        break missingId;
      }

      id = R.id.step2;
      TextView step2 = ViewBindings.findChildViewById(rootView, id);
      if (step2 == null) {
        break missingId;
      }

      id = R.id.step2Layout;
      LinearLayoutCompat step2Layout = ViewBindings.findChildViewById(rootView, id);
      if (step2Layout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.walletButton;
      MaterialButton walletButton = ViewBindings.findChildViewById(rootView, id);
      if (walletButton == null) {
        break missingId;
      }

      return new FragmentReceiptsSentBinding((LinearLayoutCompat) rootView, closeButton,
          homeButton, managePaymentMethod, paymentDetails, step0, step0Layout, step1,
          step1Layout, step2, step2Layout, title, walletButton);
    }
    // getResourceName yields the full package:type/entry form. For example, if paymentDetails is
    // absent, the message ends in ":id/paymentDetails" after the app package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
