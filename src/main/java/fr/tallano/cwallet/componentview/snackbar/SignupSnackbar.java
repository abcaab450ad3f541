/*
 * Shows a dismiss-only bottom bar built from the signup layout. make inflates the layout, wraps it
 * in a callback that slides it up from below, and sets the duration and slide mode. It returns the
 * bar for the caller to show. The close button is the only wired view, and pressing it dismisses
 * the bar without notifying anyone.
 */
package fr.tallano.cwallet.componentview.snackbar;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import fr.tallano.cwallet.R;

public class SignupSnackbar extends BaseTransientBottomBar<SignupSnackbar> implements View.OnClickListener {

    protected SignupSnackbar(ViewGroup pParent,
                                  View pContent,
                                  com.google.android.material.snackbar.ContentViewCallback pContentViewCallback) {
        super(pParent, pContent, pContentViewCallback);
        // Clearing the wrapper's padding and background leaves the signup layout as the only
        // visible part.
        getView().setPadding(0, 0, 0, 0);
        getView().setBackgroundColor(Color.TRANSPARENT);

        // Without this id in the layout, findViewById returns null and the next line throws.
        View v = pContent.findViewById(R.id.signupSnackbarCloseButton);
        v.setOnClickListener(this);
    }

    public static SignupSnackbar make(ViewGroup pViewGroup, int pDuration) {
        LayoutInflater mInflater = LayoutInflater.from(pViewGroup.getContext());
        View content = mInflater.inflate(R.layout.v_snackbar_signup, pViewGroup, false);
        // Create the custom ContentViewCallback
        ContentViewCallback contentViewCallback = new ContentViewCallback(content);


        SignupSnackbar customSnackbar = new SignupSnackbar(pViewGroup, content, contentViewCallback);
        // With LENGTH_INDEFINITE the bar stays until the close button or other code dismisses it;
        // other values hide it after their time.
        customSnackbar.setDuration(pDuration);
        customSnackbar.setAnimationMode(ANIMATION_MODE_SLIDE);
        return customSnackbar;
    }


    @Override
    public void onClick(View view) {
        dismiss();
    }


    /**
     * Slides the snackbar content in from and out to the bottom.
     */
    private static class ContentViewCallback implements com.google.android.material.snackbar.ContentViewCallback {
        private View content;

        public ContentViewCallback(View pContent) {
            content = pContent;
        }

        @Override
        public void animateContentIn(int pDelay, int pDuration) {
            // The content begins its own height below rest, for example 90 px, and animates to 0
            // over pDuration ms after pDelay ms.
            content.setTranslationY(content.getHeight());
            content.animate().translationY(0).setDuration(pDuration).setStartDelay(pDelay);
        }

        @Override
        public void animateContentOut(int pDelay, int pDuration) {
            // Slide out: from 0 down by the content's height.
            content.setTranslationY(0);
            content.animate().translationY(content.getHeight()).setDuration(pDuration).setStartDelay(pDelay);
        }
    }
}
