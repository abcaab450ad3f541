/*
 * Binds the view_bank_account layout, a ConstraintLayout root, exposing fifteen required
 * descendants as public final fields: text fields, LinearLayoutCompat and LinearLayout containers,
 * an icon, a divider, a MaterialButton, a MaterialSwitch and a ConstraintLayout Group. Inflation
 * always ends in bind, which searches each id once in a fixed order and builds the binding only if
 * none is absent. The first missing id stops the search and is reported by name in the thrown
 * exception. Callers then change text, visibility or listeners through the fields instead of
 * looking views up again.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;

import fr.tallano.cwallet.R;

public final class ViewBankAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView beneficiary;

  /**
   * The field is named in camelCase while its id is beneficiary_fields_layout; bind maps one onto
   * the other, as it also does for bicFieldsLayout, ibanFieldsLayout and descriptionSogec.
   */
  @NonNull
  public final LinearLayoutCompat beneficiaryFieldsLayout;

  @NonNull
  public final TextView bic;

  @NonNull
  public final LinearLayoutCompat bicFieldsLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView descriptionSogec;

  /**
   * A ConstraintLayout Group is a helper that references other views by id rather than containing
   * them; it still has its own id, so bind finds it like any child.
   */
  @NonNull
  public final Group detailsLayout;

  /**
   * Typed as a plain View, so only base View methods are available without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final MaterialButton editButton;

  @NonNull
  public final TextView iban;

  @NonNull
  public final LinearLayoutCompat ibanFieldsLayout;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final LinearLayout nameAndBicLayout;

  /**
   * Typed as MaterialSwitch so callers can read or set its checked state directly.
   */
  @NonNull
  public final MaterialSwitch switchAccountButton;

  @NonNull
  public final TextView title;

  private ViewBankAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView beneficiary, @NonNull LinearLayoutCompat beneficiaryFieldsLayout,
      @NonNull TextView bic, @NonNull LinearLayoutCompat bicFieldsLayout,
      @NonNull TextView description, @NonNull TextView descriptionSogec,
      @NonNull Group detailsLayout, @NonNull View divider, @NonNull MaterialButton editButton,
      @NonNull TextView iban, @NonNull LinearLayoutCompat ibanFieldsLayout,
      @NonNull AppCompatImageView icon, @NonNull LinearLayout nameAndBicLayout,
      @NonNull MaterialSwitch switchAccountButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.beneficiary = beneficiary;
    this.beneficiaryFieldsLayout = beneficiaryFieldsLayout;
    this.bic = bic;
    this.bicFieldsLayout = bicFieldsLayout;
    this.description = description;
    this.descriptionSogec = descriptionSogec;
    this.detailsLayout = detailsLayout;
    this.divider = divider;
    this.editButton = editButton;
    this.iban = iban;
    this.ibanFieldsLayout = ibanFieldsLayout;
    this.icon = icon;
    this.nameAndBicLayout = nameAndBicLayout;
    this.switchAccountButton = switchAccountButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBankAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBankAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed over only to derive layout params; attaching is done afterwards so
    // inflate returns the ConstraintLayout root that bind casts.
    View root = inflater.inflate(R.layout.view_bank_account, parent, false);
    // Calling with attachToParent true requires a non-null parent, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBankAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Fifteen lookups run in order from beneficiary to title; each sets id first, so a break
    // leaves id on the first absent view and skips every later lookup.
    missingId: {
      id = R.id.beneficiary;
      TextView beneficiary = ViewBindings.findChildViewById(rootView, id);
      if (beneficiary == null) {
        break missingId;
      }

      // This entry uses a snake_case id while the local and field are camelCase; renaming the id
      // in the layout means updating it here too.
      id = R.id.beneficiary_fields_layout;
      LinearLayoutCompat beneficiaryFieldsLayout = ViewBindings.findChildViewById(rootView, id);
      if (beneficiaryFieldsLayout == null) {
        break missingId;
      }

      id = R.id.bic;
      TextView bic = ViewBindings.findChildViewById(rootView, id);
      if (bic == null) {
        break missingId;
      }

      id = R.id.bic_fields_layout;
      LinearLayoutCompat bicFieldsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bicFieldsLayout == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_sogec;
      TextView descriptionSogec = ViewBindings.findChildViewById(rootView, id);
      if (descriptionSogec == null) {
        break missingId;
      }

      id = R.id.detailsLayout;
      // A Group is found by id like any view; if the layout lost the Group, the binding would fail
      // here even though no visible widget is missing.
      Group detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      // Declaring divider as View means any widget class with this id satisfies the lookup; only a
      // null result takes the missing-view path.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.editButton;
      MaterialButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.iban;
      TextView iban = ViewBindings.findChildViewById(rootView, id);
      if (iban == null) {
        break missingId;
      }

      id = R.id.iban_fields_layout;
      LinearLayoutCompat ibanFieldsLayout = ViewBindings.findChildViewById(rootView, id);
      if (ibanFieldsLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      // AppCompatImageView fixes the expected class; an ImageView of another class under this id
      // would fail with ClassCastException rather than being reported as missing.
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.nameAndBicLayout;
      LinearLayout nameAndBicLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameAndBicLayout == null) {
        break missingId;
      }

      id = R.id.switchAccountButton;
      MaterialSwitch switchAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (switchAccountButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every lookup succeeded at this point, so all fifteen fields are non-null; the root itself
      // must be a ConstraintLayout for the cast.
      return new ViewBankAccountBinding((ConstraintLayout) rootView, beneficiary,
          beneficiaryFieldsLayout, bic, bicFieldsLayout, description, descriptionSogec,
          detailsLayout, divider, editButton, iban, ibanFieldsLayout, icon, nameAndBicLayout,
          switchAccountButton, title);
    }
    // Resolving the id to its resource name gives the exception a name such as
    // beneficiary_fields_layout instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
