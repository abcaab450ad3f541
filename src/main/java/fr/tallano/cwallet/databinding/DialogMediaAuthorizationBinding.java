/*
 * Gives typed access to the three buttons (authorize, cancel, close) and the two text views of the
 * dialog_media_authorization layout. Both inflate overloads finish in bind, which resolves the
 * five ids in a fixed order under the root and stops with a NullPointerException at the first one
 * missing, so a binding never exists with only some of its views. The root must be a FrameLayout
 * for the final cast to succeed.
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
 * ViewBinding implementation for dialog_media_authorization.xml
 *
 * This class provides type-safe access to the UI elements in the dialog_media_authorization layout.
 *
 * Elements included:
 * - authorizeButton (MaterialButton)
 * - cancelButton (MaterialButton)
 * - closeButton (MaterialButton)
 * - subtitle (TextView)
 * - title (TextView)
 */
public final class DialogMediaAuthorizationBinding implements ViewBinding {

    /**
     * Returned by getRoot; it is the same view handed to bind, cast to FrameLayout.
     */
    private final FrameLayout rootView;

    public final MaterialButton authorizeButton;
    public final MaterialButton cancelButton;
    public final MaterialButton closeButton;
    public final TextView subtitle;
    public final TextView title;

    private DialogMediaAuthorizationBinding(
            FrameLayout rootView,
            MaterialButton authorizeButton,
            MaterialButton cancelButton,
            MaterialButton closeButton,
            TextView subtitle,
            TextView title) {
        this.rootView = rootView;
        this.authorizeButton = authorizeButton;
        this.cancelButton = cancelButton;
        this.closeButton = closeButton;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMediaAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the root carries no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMediaAuthorizationBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can produce matching layout params;
        // attachToRoot stays false and addView attaches instead, which throws on a null parent if
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_media_authorization, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMediaAuthorizationBinding bind(@NonNull View rootView) {
        // Lookups run authorize, cancel, close, subtitle, title; if several ids are absent the
        // exception names the first in that order. findChildViewById searches below rootView, so
        // an id placed on the root itself would count as missing.
        MaterialButton authorizeButton = ViewBindings.findChildViewById(rootView, R.id.authorizeButton);
        if (authorizeButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.authorizeButton));
        }

        MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancelButton);
        if (cancelButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.cancelButton));
        }

        MaterialButton closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
        if (closeButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.closeButton));
        }

        TextView subtitle = ViewBindings.findChildViewById(rootView, R.id.subtitle);
        if (subtitle == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.subtitle));
        }

        TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
        if (title == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.title));
        }

        // Argument order must match the constructor's parameter list, since three arguments share
        // the MaterialButton type and two share TextView; swapping them would compile but bind the
        // wrong views.
        return new DialogMediaAuthorizationBinding(
                (FrameLayout)rootView,
                authorizeButton,
                cancelButton,
                closeButton,
                subtitle,
                title);
    }

}
