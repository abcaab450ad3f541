/*
 * Wraps the dialog_bonus_invitation layout in an object that exposes its FrameLayout root and five
 * required child views as final fields. Either inflate overload builds the view tree and passes it
 * to bind, which looks up each view by ID in a fixed order and throws at the first one that is
 * absent. bind can also be called on a tree inflated elsewhere. The binding only keeps view
 * references, so callers set text and listeners through its fields.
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
 * ViewBinding implementation for dialog_bonus_invitation.xml
 *
 * Elements included:
 * - accept (MaterialButton)
 * - closeButton (MaterialButton)
 * - deny (MaterialButton)
 * - description (TextView)
 * - title (TextView)
 */
public final class DialogBonusInvitationBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind casts whatever view it receives to FrameLayout, so a root of
     * another class fails with ClassCastException.
     */
    private final FrameLayout rootView;

    public final MaterialButton accept;

    public final MaterialButton closeButton;

    public final MaterialButton deny;

    public final TextView description;

    public final TextView title;

    /**
     * Private, so instances come only from bind, after every view has been found non-null.
     */
    private DialogBonusInvitationBinding(
            FrameLayout rootView,
            MaterialButton accept,
            MaterialButton closeButton,
            MaterialButton deny,
            TextView description,
            TextView title) {
        this.rootView = rootView;
        this.accept = accept;
        this.closeButton = closeButton;
        this.deny = deny;
        this.description = description;
        this.title = title;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBonusInvitationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the layout's root params are not resolved against any
        // container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBonusInvitationBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is always passed as false and attaching is done by hand below, so parent
        // only supplies layout params during inflation. When attachToParent is true, parent must
        // be non-null or addView throws.
        View root = inflater.inflate(R.layout.dialog_bonus_invitation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every view is required; a missing one throws with its resource name.
     */
    @NonNull
    public static DialogBonusInvitationBinding bind(@NonNull View rootView) {
        // id holds the resource being looked up, so each failure message can name it.
        int id;
        id = R.id.accept;
        // findChildViewById returns a generic type, so the assignment casts the found view. A view
        // of another class under this ID throws ClassCastException here, not the missing-view
        // error.
        MaterialButton accept = ViewBindings.findChildViewById(rootView, id);
        if (accept == null) {
            // The message resolves the int ID to its full name in package:type/entry form. A
            // layout lacking the accept button therefore reports its name, ending in id/accept,
            // rather than a number.
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.closeButton;
        MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
        if (closeButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.deny;
        MaterialButton deny = ViewBindings.findChildViewById(rootView, id);
        if (deny == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.description;
        TextView description = ViewBindings.findChildViewById(rootView, id);
        if (description == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // title is checked last. All five lookups must pass before a binding is built, so a partly
        // bound object never exists.
        id = R.id.title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The cast relies on the layout's root being a FrameLayout. A root of another class fails
        // here, after all children were found.
        return new DialogBonusInvitationBinding(
                (FrameLayout) rootView,
                accept,
                closeButton,
                deny,
                description,
                title);
    }
}
