/*
 * Wraps the view_offer_bonus layout under a LinearLayoutCompat root. The wrapped views are the
 * title, header and description texts, the icon, and a separate LinearLayoutCompat holding the
 * header. Callers usually go through inflate, which creates the tree and then calls bind, but bind
 * can also wrap a tree inflated elsewhere. bind checks each child in a fixed order and throws on
 * the first one absent, so a returned instance never holds a null field.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.tallano.cwallet.R;

/**
 * ViewBinding implementation for view_offer_bonus.xml
 *
 * Elements included:
 * - description (TextView)
 * - header (TextView)
 * - headerLayout (LinearLayoutCompat)
 * - icon (AppCompatImageView)
 * - title (TextView)
 */
public final class ViewOfferBonusBinding implements ViewBinding {

    /**
     * Kept private and exposed only through getRoot, typed as LinearLayoutCompat so callers need
     * no cast.
     */
    private final LinearLayoutCompat rootView;

    public final TextView description;

    public final TextView header;

    public final LinearLayoutCompat headerLayout;

    public final AppCompatImageView icon;

    public final TextView title;

    private ViewOfferBonusBinding(
            LinearLayoutCompat rootView,
            TextView description,
            TextView header,
            LinearLayoutCompat headerLayout,
            AppCompatImageView icon,
            TextView title) {
        this.rootView = rootView;
        this.description = description;
        this.header = header;
        this.headerLayout = headerLayout;
        this.icon = icon;
        this.title = title;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewOfferBonusBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes from the XML are not turned into
        // LayoutParams. The container the view is later added to assigns its own.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewOfferBonusBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches here; addView below does, and it needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.view_offer_bonus, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every view is required; a missing one throws with its resource name.
     */
    @NonNull
    public static ViewOfferBonusBinding bind(@NonNull View rootView) {
        // Lookups run in the order description, header, headerLayout, icon, title. The first
        // missing view throws and the later ones are never searched, so a layout lacking both icon
        // and title reports only icon.
        int id;
        id = R.id.description;
        TextView description = ViewBindings.findChildViewById(rootView, id);
        if (description == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.header;
        TextView header = ViewBindings.findChildViewById(rootView, id);
        if (header == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.headerLayout;
        LinearLayoutCompat headerLayout = ViewBindings.findChildViewById(rootView, id);
        if (headerLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.icon;
        AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // A root that is not a LinearLayoutCompat makes this cast throw ClassCastException.
        return new ViewOfferBonusBinding(
                (LinearLayoutCompat) rootView,
                description,
                header,
                headerLayout,
                icon,
                title);
    }
}
