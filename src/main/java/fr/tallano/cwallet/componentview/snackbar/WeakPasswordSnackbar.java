/*
 * Builds a bottom bar from the weak-password layout with a close button and a modify button. make
 * inflates the layout, creates a callback that slides it up from below, and passes both with the
 * caller's listener to the constructor. The constructor strips the bar's padding and background
 * and routes both buttons to this instance. make returns the bar unshown. Any click dismisses the
 * bar, and only modify reaches the caller's listener.
 */
package fr.tallano.cwallet.componentview.snackbar;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import fr.tallano.cwallet.R;

public class WeakPasswordSnackbar extends BaseTransientBottomBar<WeakPasswordSnackbar> implements View.OnClickListener {


    /**
     * Used only for the modify button; when it is null, modify behaves like close.
     */
    private View.OnClickListener clickListener;

    protected WeakPasswordSnackbar(ViewGroup pParent,
                                  View pContent,
                                  com.google.android.material.snackbar.ContentViewCallback pContentViewCallback,
                                  View.OnClickListener pOnClickListener) {
        super(pParent, pContent, pContentViewCallback);
        getView().setPadding(0, 0, 0, 0);
        // Zero padding and a transparent background leave only the inflated layout visible.
        getView().setBackgroundColor(Color.TRANSPARENT);
        // Callback
        clickListener = pOnClickListener;

        View v = pContent.findViewById(R.id.weakPasswordSnackbarCloseButton);
        // Close and modify both go to onClick; either id missing from the layout makes
        // findViewById return null and the wiring throws.
        v.setOnClickListener(this);
        v = pContent.findViewById(R.id.weakPasswordSnackbarModifyButton);
        v.setOnClickListener(this);
    }

    public static WeakPasswordSnackbar make(ViewGroup pViewGroup, int pDuration, View.OnClickListener pOnClickListener) {
        LayoutInflater mInflater = LayoutInflater.from(pViewGroup.getContext());
        // Inflate our custom view
        View content = mInflater.inflate(R.layout.v_snackbar_weak_password, pViewGroup, false);

        // Create the custom ContentViewCallback
        ContentViewCallback contentViewCallback = new ContentViewCallback(content);


        // The content was inflated with attachToRoot false, so pViewGroup only lent layout
        // parameters.
        WeakPasswordSnackbar customSnackbar = new WeakPasswordSnackbar(pViewGroup, content, contentViewCallback, pOnClickListener);
        customSnackbar.setDuration(pDuration);
        customSnackbar.setAnimationMode(ANIMATION_MODE_SLIDE);
        return customSnackbar;
    }


    @Override
    public void onClick(View view) {
        dismiss();
        // dismiss has already run, so a close click ends here; modify additionally passes the
        // clicked view to the listener.
        if (view.getId() == R.id.weakPasswordSnackbarModifyButton) {
            // Notify the caller
            if (clickListener != null) clickListener.onClick(view);
        }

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
            // The content starts one height below rest, for example 160 px, then slides to 0 over
            // pDuration ms after pDelay ms.
            content.setTranslationY(content.getHeight());
            content.animate().translationY(0).setDuration(pDuration).setStartDelay(pDelay);
        }

        @Override
        public void animateContentOut(int pDelay, int pDuration) {
            // Reverse of the slide in, going from 0 down to the content's height.
            content.setTranslationY(0);
            content.animate().translationY(content.getHeight()).setDuration(pDuration).setStartDelay(pDelay);
        }
    }
}
