/*
 * Gives typed access to the close button, title and three tutorial text views of the
 * dialog_refund_help layout. inflate creates the view tree and hands it to bind, which resolves
 * each id below the root, rejects the first one missing with a NullPointerException naming it, and
 * casts the root to FrameLayout before building the binding.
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
 * ViewBinding implementation for dialog_refund_help.xml
 *
 * This class provides type-safe access to the UI elements in the dialog_refund_help layout.
 *
 * Elements included:
 * - closeButton (MaterialButton)
 * - title (TextView)
 * - tutorial0 (TextView)
 * - tutorial1 (TextView)
 * - tutorial2 (TextView)
 */
public final class DialogRefundHelpBinding implements ViewBinding {

    private final FrameLayout rootView;

    /**
     * All five view fields are final and set once in the private constructor, so they stay
     * non-null for the binding's lifetime.
     */
    public final MaterialButton closeButton;
    public final TextView title;
    public final TextView tutorial0;
    public final TextView tutorial1;
    public final TextView tutorial2;

    private DialogRefundHelpBinding(
            FrameLayout rootView,
            MaterialButton closeButton,
            TextView title,
            TextView tutorial0,
            TextView tutorial1,
            TextView tutorial2) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.title = title;
        this.tutorial0 = tutorial0;
        this.tutorial1 = tutorial1;
        this.tutorial2 = tutorial2;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRefundHelpBinding inflate(@NonNull LayoutInflater inflater) {
        // Calls the three-argument form with a null parent, which is valid because attachToParent
        // is false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRefundHelpBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here: a non-null parent only shapes the layout params, and
        // the explicit addView below attaches, requiring a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.dialog_refund_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRefundHelpBinding bind(@NonNull View rootView) {
        // Each view is fetched and checked before the next, so with several ids absent only the
        // first in the order close, title, tutorial0, tutorial1, tutorial2 appears in the message.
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

        TextView tutorial0 = ViewBindings.findChildViewById(rootView, R.id.tutorial0);
        if (tutorial0 == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.tutorial0));
        }

        TextView tutorial1 = ViewBindings.findChildViewById(rootView, R.id.tutorial1);
        if (tutorial1 == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.tutorial1));
        }

        TextView tutorial2 = ViewBindings.findChildViewById(rootView, R.id.tutorial2);
        if (tutorial2 == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.tutorial2));
        }

        // Four TextView arguments follow closeButton; their order must mirror the constructor's
        // parameters because the types alone cannot catch a swap.
        return new DialogRefundHelpBinding(
                (FrameLayout)rootView,
                closeButton,
                title,
                tutorial0,
                tutorial1,
                tutorial2);
    }

}
