/*
 * Binds the fragment_sponsorship layout to typed fields: back, copy, help and share buttons, two
 * TextViews for the referee and referer gains, and the ConstraintLayout root. The root is exposed
 * both by getRoot and as the main field. inflate always hands its fresh tree to bind, which looks
 * up the six child views in order and throws naming the first absent one. No other call is needed
 * first, and the object holds only view references.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;

/**
 * Binding for the sponsorship screen: navigation and action buttons, and the two gain amounts.
 */
public final class FragmentSponsorshipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final MaterialButton copyButton;

  @NonNull
  public final MaterialButton helpButton;

  /**
   * Same object as rootView, because bind assigns the root itself to it. main can never be the
   * view reported missing.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView refereeGain;

  @NonNull
  public final TextView refererGain;

  @NonNull
  public final MaterialButton shareButton;

  private FragmentSponsorshipBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton backButton, @NonNull MaterialButton copyButton,
      @NonNull MaterialButton helpButton, @NonNull ConstraintLayout main,
      @NonNull TextView refereeGain, @NonNull TextView refererGain,
      @NonNull MaterialButton shareButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.copyButton = copyButton;
    this.helpButton = helpButton;
    this.main = main;
    this.refereeGain = refereeGain;
    this.refererGain = refererGain;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSponsorshipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSponsorshipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Attaching is done below and needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sponsorship, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSponsorshipBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run inside a labeled block. Any null breaks out with id holding that lookup's
    // resource, so the throw after the block names it.
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.copyButton;
      MaterialButton copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.helpButton;
      MaterialButton helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      // The root itself is the "main" view, so no lookup is done for it.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // id is left at R.id.helpButton across the main step but is reassigned here before the next
      // lookup, so a later failure still reports the right view.
      id = R.id.refereeGain;
      TextView refereeGain = ViewBindings.findChildViewById(rootView, id);
      if (refereeGain == null) {
        break missingId;
      }

      id = R.id.refererGain;
      TextView refererGain = ViewBindings.findChildViewById(rootView, id);
      if (refererGain == null) {
        break missingId;
      }

      id = R.id.shareButton;
      MaterialButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // The root is cast twice, once for main and once here. Both need a ConstraintLayout root,
      // and a root of another class fails at the earlier cast, before refereeGain is looked up.
      return new FragmentSponsorshipBinding((ConstraintLayout) rootView, backButton, copyButton,
          helpButton, main, refereeGain, refererGain, shareButton);
    }
    // For example, a tree lacking shareButton passes every other check, then breaks with id equal
    // to R.id.shareButton, so the message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
