/*
 * Wraps the view_offer_state layout under a FrameLayout root. The wrapped views are an inner
 * FrameLayout background, a Lottie animation, an icon, a ConstraintLayout and a title. inflate
 * creates the tree and always hands it to bind, which can also wrap a tree inflated elsewhere.
 * bind resolves the five children by ID in a fixed order and throws on the first one absent, so
 * every returned instance has all fields non-null.
 */
package fr.tallano.cwallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import fr.tallano.cwallet.R;

/**
 * ViewBinding implementation for view_offer_state.xml
 *
 * Elements included:
 * - backgroundLayout (FrameLayout)
 * - clippingAnimation (LottieAnimationView)
 * - icon (AppCompatImageView)
 * - stateLayout (ConstraintLayout)
 * - title (TextView)
 */
public final class ViewOfferStateBinding implements ViewBinding {

    /**
     * Private root, reachable only through getRoot, which returns it already typed as FrameLayout.
     */
    private final FrameLayout rootView;

    public final FrameLayout backgroundLayout;

    /**
     * Nothing in this class starts, stops or configures the animation; playback is left to the
     * code holding the binding.
     */
    public final LottieAnimationView clippingAnimation;

    public final AppCompatImageView icon;

    public final ConstraintLayout stateLayout;

    public final TextView title;

    private ViewOfferStateBinding(
            FrameLayout rootView,
            FrameLayout backgroundLayout,
            LottieAnimationView clippingAnimation,
            AppCompatImageView icon,
            ConstraintLayout stateLayout,
            TextView title) {
        this.rootView = rootView;
        this.backgroundLayout = backgroundLayout;
        this.clippingAnimation = clippingAnimation;
        this.icon = icon;
        this.stateLayout = stateLayout;
        this.title = title;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewOfferStateBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root's layout_ attributes are not applied. The container it is
        // later added to sets the LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewOfferStateBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches; attaching is done with addView below, which requires a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.view_offer_state, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every view is required; a missing one throws with its resource name.
     */
    @NonNull
    public static ViewOfferStateBinding bind(@NonNull View rootView) {
        // Order of lookups: backgroundLayout, clippingAnimation, icon, stateLayout, title. A
        // layout missing both stateLayout and title reports only stateLayout, because the throw
        // ends the search.
        int id;
        id = R.id.backgroundLayout;
        FrameLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
        if (backgroundLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.clippingAnimation;
        LottieAnimationView clippingAnimation = ViewBindings.findChildViewById(rootView, id);
        if (clippingAnimation == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.icon;
        AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.stateLayout;
        ConstraintLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
        if (stateLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // backgroundLayout is found among the root's children, so it is a different FrameLayout
        // from the root. The root itself must be a FrameLayout or this cast throws
        // ClassCastException.
        return new ViewOfferStateBinding(
                (FrameLayout) rootView,
                backgroundLayout,
                clippingAnimation,
                icon,
                stateLayout,
                title);
    }
}
