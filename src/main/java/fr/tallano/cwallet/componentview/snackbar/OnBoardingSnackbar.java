/*
 * Shows a dismiss-only bottom bar built from the onboarding layout. make inflates that layout and
 * pairs it with a callback that slides it up from below. It then sets the duration and slide mode
 * and returns the bar for the caller to show. The close button is the only wired view, and
 * clicking it just dismisses the bar, so no caller callback exists.
 */
package fr.tallano.cwallet.componentview.snackbar;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import fr.tallano.cwallet.R;

public class OnBoardingSnackbar extends BaseTransientBottomBar<OnBoardingSnackbar> implements View.OnClickListener {

    protected OnBoardingSnackbar(ViewGroup pParent,
                                  View pContent,
                                  com.google.android.material.snackbar.ContentViewCallback pContentViewCallback) {
        super(pParent, pContent, pContentViewCallback);
        // Clearing padding and background on the bar's wrapper leaves only the inflated onboarding
        // layout visible.
        getView().setPadding(0, 0, 0, 0);
        getView().setBackgroundColor(Color.TRANSPARENT);

        // The layout must contain this id, otherwise findViewById returns null and the next line
        // throws.
        View v = pContent.findViewById(R.id.onboardingSnackbarCloseButton);
        v.setOnClickListener(this);
    }

    public static OnBoardingSnackbar make(ViewGroup pViewGroup, int pDuration) {
        LayoutInflater mInflater = LayoutInflater.from(pViewGroup.getContext());
        View content = mInflater.inflate(R.layout.v_snackbar_onboarding, pViewGroup, false);
        // Create the custom ContentViewCallback
        ContentViewCallback contentViewCallback = new ContentViewCallback(content);


        OnBoardingSnackbar customSnackbar = new OnBoardingSnackbar(pViewGroup, content, contentViewCallback);
        // pDuration goes straight to the base class and accepts LENGTH_SHORT, LENGTH_LONG,
        // LENGTH_INDEFINITE or a time in milliseconds; with LENGTH_INDEFINITE only the close
        // button hides the bar.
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
            // The content starts its own height below rest, for example 100 px, and animates to 0
            // over pDuration ms after pDelay ms.
            content.setTranslationY(content.getHeight());
            content.animate().translationY(0).setDuration(pDuration).setStartDelay(pDelay);
        }

        @Override
        public void animateContentOut(int pDelay, int pDuration) {
            // Reverse path: from 0 down by the content's height.
            content.setTranslationY(0);
            content.animate().translationY(content.getHeight()).setDuration(pDuration).setStartDelay(pDelay);
        }
    }
}
