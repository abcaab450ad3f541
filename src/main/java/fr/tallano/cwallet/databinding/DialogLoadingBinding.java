/*
 * Gives typed access to the Lottie animation view of the dialog_loading layout and exposes the
 * root twice, through getRoot and as main. inflate delegates to bind, which requires the
 * animation_view id among the root's descendants and casts the root to FrameLayout.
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

import com.airbnb.lottie.LottieAnimationView;

import fr.tallano.cwallet.R;

/**
 * ViewBinding implementation for dialog_loading.xml
 *
 * This class provides type-safe access to the UI elements in the dialog_loading layout.
 *
 * Elements included:
 * - main (FrameLayout)
 * - animation_view (LottieAnimationView)
 */
public final class DialogLoadingBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final LottieAnimationView animationView;
    /**
     * Not found by id: bind fills it with the root view, since the child lookup never inspects the
     * root itself.
     */
    public final FrameLayout main;

    private DialogLoadingBinding(
            FrameLayout rootView,
            LottieAnimationView animationView,
            FrameLayout main) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.main = main;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLoadingBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false the parent only supplies layout params; attaching happens below
        // and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLoadingBinding bind(@NonNull View rootView) {
        // Throws NullPointerException naming the missing resource when no descendant carries
        // animation_view.
        LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, R.id.animation_view);
        if (animationView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                            rootView.getResources().getResourceName(R.id.animation_view));
        }
        // The root view itself is the "main" layout
        FrameLayout main = (FrameLayout) rootView;

        // Passing the root twice makes rootView and main the same object; a root of any class
        // other than FrameLayout fails at the cast.
        return new DialogLoadingBinding(
                (FrameLayout)rootView,
                animationView,
                main);
    }

}
