/*
 * Exposes the close button, list and title of the dialog_select_challenges_retailer layout.
 * inflate builds the tree and bind looks up each of the three ids under the root, throwing a
 * NullPointerException that names the first absent id, then casts the root to FrameLayout. The
 * binding only locates views; it configures none of them.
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
 * ViewBinding implementation for dialog_select_challenges_retailer.xml
 *
 * This class provides type-safe access to the UI elements in the dialog_select_challenges_retailer layout.
 *
 * Elements included:
 * - closeButton (MaterialButton)
 * - recyclerView (RecyclerView)
 * - title (TextView)
 */
public final class DialogSelectChallengesRetailerBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final MaterialButton closeButton;
    public final RecyclerView recyclerView;
    public final TextView title;

    private DialogSelectChallengesRetailerBinding(
            FrameLayout rootView,
            MaterialButton closeButton,
            RecyclerView recyclerView,
            TextView title) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.recyclerView = recyclerView;
        this.title = title;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectChallengesRetailerBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent; the root is neither attached nor given container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectChallengesRetailerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the parent only determines the layout params type; addView
        // attaches it below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_select_challenges_retailer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectChallengesRetailerBinding bind(@NonNull View rootView) {
        MaterialButton closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
        if (closeButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.closeButton));
        }

        // Checked after closeButton; if both are absent, the message names closeButton.
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (recyclerView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.recyclerView));
        }

        // Title is resolved last; a layout lacking only this id still fails after the first two
        // lookups succeed.
        TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
        if (title == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.title));
        }

        // The cast requires the layout's top element to be a FrameLayout; any other root throws
        // ClassCastException.
        return new DialogSelectChallengesRetailerBinding(
                (FrameLayout)rootView,
                closeButton,
                recyclerView,
                title);
    }

}
