/*
 * Exposes three MaterialButton views of the dialog_refund_l2c_warning layout through final fields.
 * inflate builds the tree and bind checks each id under the root, throwing at the first absent one
 * and casting the root to FrameLayout, so a binding exists only when all three buttons were found.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;

/**
 * ViewBinding implementation for dialog_refund_l2c_warning.xml
 *
 * This class provides type-safe access to the UI elements in the dialog_refund_l2c_warning layout.
 *
 * Elements included:
 * - closeButton (MaterialButton)
 * - didNotUseLoyaltyCardButton (MaterialButton)
 * - didUseLoyaltyCardButton (MaterialButton)
 */
public final class DialogRefundL2cWarningBinding implements ViewBinding {

    /**
     * The view passed to bind, returned unchanged by getRoot.
     */
    private final FrameLayout rootView;

    public final MaterialButton closeButton;
    public final MaterialButton didNotUseLoyaltyCardButton;
    public final MaterialButton didUseLoyaltyCardButton;

    private DialogRefundL2cWarningBinding(
            FrameLayout rootView,
            MaterialButton closeButton,
            MaterialButton didNotUseLoyaltyCardButton,
            MaterialButton didUseLoyaltyCardButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.didNotUseLoyaltyCardButton = didNotUseLoyaltyCardButton;
        this.didUseLoyaltyCardButton = didUseLoyaltyCardButton;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRefundL2cWarningBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): no parent, so no container layout params,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRefundL2cWarningBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent shapes the layout params only; attaching is done by addView, which needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_refund_l2c_warning, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRefundL2cWarningBinding bind(@NonNull View rootView) {
        // Lookup order is closeButton, didNotUseLoyaltyCardButton, didUseLoyaltyCardButton; with
        // more than one absent id the message names the first. The search excludes rootView
        // itself.
        MaterialButton closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
        if (closeButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.closeButton));
        }

        MaterialButton didNotUseLoyaltyCardButton = ViewBindings.findChildViewById(rootView, R.id.didNotUseLoyaltyCardButton);
        if (didNotUseLoyaltyCardButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.didNotUseLoyaltyCardButton));
        }

        MaterialButton didUseLoyaltyCardButton = ViewBindings.findChildViewById(rootView, R.id.didUseLoyaltyCardButton);
        if (didUseLoyaltyCardButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.didUseLoyaltyCardButton));
        }

        // All three arguments are MaterialButton, so only their position ties each view to its
        // field; reordering didNotUseLoyaltyCardButton and didUseLoyaltyCardButton here would swap
        // the two buttons silently.
        return new DialogRefundL2cWarningBinding(
                (FrameLayout)rootView,
                closeButton,
                didNotUseLoyaltyCardButton,
                didUseLoyaltyCardButton);
    }

}
