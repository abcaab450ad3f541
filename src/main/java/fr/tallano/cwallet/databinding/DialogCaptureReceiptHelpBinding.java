/*
 * Gives typed access to the close button and title of the dialog_capture_receipt_help layout. Both
 * inflate overloads end in bind, which looks up each required id under the root, throws on the
 * first one absent, and casts the root to FrameLayout, so a returned binding always holds non-null
 * views.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;

/**
 * ViewBinding implementation for dialog_capture_receipt_help.xml
 *
 * This class provides type-safe access to the UI elements in the dialog_capture_receipt_help layout.
 *
 * Elements included:
 * - closeButton (MaterialButton)
 * - title (TextView)
 */
public final class DialogCaptureReceiptHelpBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final MaterialButton closeButton;
    public final TextView title;

    private DialogCaptureReceiptHelpBinding(
            FrameLayout rootView,
            MaterialButton closeButton,
            TextView title) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.title = title;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCaptureReceiptHelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCaptureReceiptHelpBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Giving parent while passing false lets the inflater build layout params of the parent's
        // type without attaching; addView then attaches, so attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.dialog_capture_receipt_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCaptureReceiptHelpBinding bind(@NonNull View rootView) {
        // The search covers descendants of rootView only; on a miss, getResourceName turns the id
        // into its full resource name for the message.
        MaterialButton closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
        if (closeButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.closeButton));
        }

        TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
        if (title == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.title));
        }

        // Requires the layout's top element to be a FrameLayout, otherwise the cast throws
        // ClassCastException.
        return new DialogCaptureReceiptHelpBinding(
                (FrameLayout)rootView,
                closeButton,
                title);
    }

}
