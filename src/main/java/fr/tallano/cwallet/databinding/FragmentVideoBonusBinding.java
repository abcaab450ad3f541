/*
 * Binds the fragment_video_bonus layout, a FrameLayout root with a back button and a
 * YouTubePlayerView, to typed fields. Both inflate overloads build the tree and end in bind, which
 * looks up the two children in order and throws as soon as one is missing. The binding only keeps
 * the references and does nothing with the player itself.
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
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import fr.tallano.cwallet.R;

/**
 * ViewBinding implementation for fragment_video_bonus.xml
 *
 * Elements included:
 * - backButton (MaterialButton)
 * - youtubePlayerView (YouTubePlayerView)
 */
public final class FragmentVideoBonusBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind casts whatever root it gets to FrameLayout.
     */
    private final FrameLayout rootView;

    public final MaterialButton backButton;

    public final YouTubePlayerView youtubePlayerView;

    private FragmentVideoBonusBinding(
            FrameLayout rootView,
            MaterialButton backButton,
            YouTubePlayerView youtubePlayerView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.youtubePlayerView = youtubePlayerView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVideoBonusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVideoBonusBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is deferred to the check below, so parent only shapes layout params. With
        // attachToParent true, a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_video_bonus, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every view is required; a missing one throws with its resource name.
     */
    @NonNull
    public static FragmentVideoBonusBinding bind(@NonNull View rootView) {
        int id;
        // backButton is checked first, so a layout missing both views reports only backButton.
        id = R.id.backButton;
        MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.youtubePlayerView;
        // The assignment casts the found view to YouTubePlayerView. Another class under this ID
        // throws ClassCastException instead of the missing-view message.
        YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
        if (youtubePlayerView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Reached only after both lookups succeed, so neither field is ever null.
        return new FragmentVideoBonusBinding(
                (FrameLayout) rootView,
                backButton,
                youtubePlayerView);
    }
}
