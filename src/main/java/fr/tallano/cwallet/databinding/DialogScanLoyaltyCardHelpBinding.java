/*
 * Exposes the close button of the dialog_scan_loyalty_card_help layout. inflate builds the tree
 * and bind checks that closeButton exists below the root and casts the root to FrameLayout, so a
 * binding never carries a null button.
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
 * ViewBinding implementation for dialog_scan_loyalty_card_help.xml
 *
 * This class provides type-safe access to the UI elements in the dialog_scan_loyalty_card_help layout.
 *
 * Elements included:
 * - closeButton (MaterialButton)
 */
public final class DialogScanLoyaltyCardHelpBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final MaterialButton closeButton;

    private DialogScanLoyaltyCardHelpBinding(
            FrameLayout rootView,
            MaterialButton closeButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogScanLoyaltyCardHelpBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogScanLoyaltyCardHelpBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false borrows its layout params; addView attaches, and
        // requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_scan_loyalty_card_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogScanLoyaltyCardHelpBinding bind(@NonNull View rootView) {
        // Only descendants of rootView are searched; on a miss getResourceName supplies the full
        // resource name for the exception text.
        MaterialButton closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
        if (closeButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.closeButton));
        }

        // The cast fails with ClassCastException if the layout's top element is not a FrameLayout.
        return new DialogScanLoyaltyCardHelpBinding(
                (FrameLayout)rootView,
                closeButton
                );
    }

}
