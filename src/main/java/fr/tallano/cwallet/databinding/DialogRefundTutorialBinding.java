/*
 * Exposes the seven views of the dialog_refund_tutorial layout: close and start buttons, a
 * do-not-display-again switch, a title and three tutorial text views. inflate produces the view
 * tree and passes it to bind, which resolves each id below the root in field order, stops with a
 * NullPointerException naming the first one absent, and casts the root to FrameLayout. Every view
 * field is final and non-null once a binding is returned, so callers can use them without checks.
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
import com.google.android.material.materialswitch.MaterialSwitch;

import fr.tallano.cwallet.R;

/**
 * ViewBinding implementation for dialog_refund_tutorial.xml
 *
 * This class provides type-safe access to the UI elements in the dialog_refund_tutorial layout.
 *
 * Elements included:
 * - closeButton (MaterialButton)
 * - doNotDisplayAgainSwitch (MaterialSwitch)
 * - startButton (MaterialButton)
 * - title (TextView)
 * - tutorial0 (TextView)
 * - tutorial1 (TextView)
 * - tutorial2 (TextView)
 */
public final class DialogRefundTutorialBinding implements ViewBinding {

    /**
     * Same view handed to bind; getRoot returns it so the caller can attach or display it.
     */
    private final FrameLayout rootView;

    public final MaterialButton closeButton;
    public final MaterialSwitch doNotDisplayAgainSwitch;
    public final MaterialButton startButton;
    public final TextView title;
    public final TextView tutorial0;
    public final TextView tutorial1;
    public final TextView tutorial2;

    private DialogRefundTutorialBinding(
            FrameLayout rootView,
            MaterialButton closeButton,
            MaterialSwitch doNotDisplayAgainSwitch,
            MaterialButton startButton,
            TextView title,
            TextView tutorial0,
            TextView tutorial1,
            TextView tutorial2) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.doNotDisplayAgainSwitch = doNotDisplayAgainSwitch;
        this.startButton = startButton;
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
    public static DialogRefundTutorialBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is inflated without container layout params and left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRefundTutorialBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Only the layout params come from parent because attachToRoot is false; addView attaches
        // afterwards and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_refund_tutorial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRefundTutorialBinding bind(@NonNull View rootView) {
        // A miss throws NullPointerException with the full resource name from getResourceName; ids
        // later in the order are not searched once one fails.
        MaterialButton closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
        if (closeButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.closeButton));
        }

        // If a view with this id exists but is not a MaterialSwitch, the generic lookup's result
        // fails its cast here with ClassCastException, not the NullPointerException below.
        MaterialSwitch doNotDisplayAgainSwitch = ViewBindings.findChildViewById(rootView, R.id.doNotDisplayAgainSwitch);
        if (doNotDisplayAgainSwitch == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.doNotDisplayAgainSwitch));
        }

        // startButton is checked after the switch; a layout missing both reports the switch.
        MaterialButton startButton = ViewBindings.findChildViewById(rootView, R.id.startButton);
        if (startButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.startButton));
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

        // Argument order mirrors the constructor: two MaterialButton slots around the switch and
        // four TextView slots after, where a swap would compile yet bind the wrong views; the root
        // cast requires a FrameLayout at the layout's top.
        return new DialogRefundTutorialBinding(
                (FrameLayout)rootView,
                closeButton,
                doNotDisplayAgainSwitch,
                startButton,
                title,
                tutorial0,
                tutorial1,
                tutorial2);
    }

}
