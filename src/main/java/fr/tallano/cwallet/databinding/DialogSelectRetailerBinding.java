/*
 * Exposes the close button, list, subtitle and title of the dialog_select_retailer layout. inflate
 * builds the tree and hands it to bind, which resolves the four ids below the root in a fixed
 * order, throws a NullPointerException naming the first absent one, and casts the root to
 * FrameLayout. The binding only locates views and configures none of them.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;

/**
 * ViewBinding implementation for dialog_select_retailer.xml
 *
 * This class provides type-safe access to the UI elements in the dialog_select_retailer layout.
 *
 * Elements included:
 * - closeButton (MaterialButton)
 * - recyclerView (RecyclerView)
 * - subtitle (TextView)
 * - title (TextView)
 */
public final class DialogSelectRetailerBinding implements ViewBinding {

    /**
     * The view given to bind, returned as is by getRoot.
     */
    private final FrameLayout rootView;

    public final MaterialButton closeButton;
    public final RecyclerView recyclerView;
    public final TextView subtitle;
    public final TextView title;

    private DialogSelectRetailerBinding(
            FrameLayout rootView,
            MaterialButton closeButton,
            RecyclerView recyclerView,
            TextView subtitle,
            TextView title) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.recyclerView = recyclerView;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectRetailerBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectRetailerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only for layout params since attachToRoot is false; addView then
        // attaches, and attachToParent true with a null parent throws there.
        View root = inflater.inflate(R.layout.dialog_select_retailer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectRetailerBinding bind(@NonNull View rootView) {
        // Lookup order is closeButton, recyclerView, subtitle, title; with several ids absent, the
        // exception reports the first. Views are sought among descendants of rootView, never
        // rootView itself.
        MaterialButton closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
        if (closeButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.closeButton));
        }

        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (recyclerView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.recyclerView));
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

        // subtitle and title share the TextView type, so only their position in this call keeps
        // them from being swapped; a root that is not a FrameLayout throws at the cast.
        return new DialogSelectRetailerBinding(
                (FrameLayout)rootView,
                closeButton,
                recyclerView,
                subtitle,
                title);
    }

}
