/*
 * Builds a bottom bar from the loyalty-card layout that offers an add button and a skip button.
 * make inflates the layout, wraps it in a callback that slides it up from below, and passes both
 * to the constructor. The constructor strips the bar's own padding and background and routes both
 * buttons to this instance. make returns the bar without showing it, so the caller must call
 * show(). Any click dismisses the bar, and only the add button is passed on to the caller's
 * listener.
 */
package fr.tallano.cwallet.componentview.snackbar;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import fr.tallano.cwallet.R;

public class LoyaltyCardSnackbar extends BaseTransientBottomBar<LoyaltyCardSnackbar> implements View.OnClickListener {


    /**
     * Caller's listener, used only for the add button; when it is null, add behaves like skip and
     * just dismisses.
     */
    private View.OnClickListener clickListener;

    protected LoyaltyCardSnackbar(ViewGroup pParent,
                                  View pContent,
                                  com.google.android.material.snackbar.ContentViewCallback pContentViewCallback,
                                  View.OnClickListener pOnClickListener) {
        super(pParent, pContent, pContentViewCallback);
        // With zero padding and a transparent background on the bar's wrapper view, the inflated
        // layout is the only visible part of the bar.
        getView().setPadding(0, 0, 0, 0);
        getView().setBackgroundColor(Color.TRANSPARENT);
        clickListener = pOnClickListener;

        // Get the layout views and set onclick listener
        View v = pContent.findViewById(R.id.loyaltyCardSkipButton);
        // Both buttons route to onClick below; if the layout lacks either id, findViewById returns
        // null and the setOnClickListener call throws.
        v.setOnClickListener(this);
        v = pContent.findViewById(R.id.loyaltyCardAddButton);
        v.setOnClickListener(this);
    }

    public static LoyaltyCardSnackbar make(ViewGroup pViewGroup, int pDuration, View.OnClickListener pOnClickListener) {
        LayoutInflater mInflater = LayoutInflater.from(pViewGroup.getContext());
        // Inflate our custom view
        View content = mInflater.inflate(R.layout.v_snackbar_loyalty_card, pViewGroup, false);
        // Create the custom ContentViewCallback
        ContentViewCallback contentViewCallback = new ContentViewCallback(content);


        // The content was inflated with attachToRoot false, so pViewGroup only supplies its layout
        // parameters; the bar itself decides where the content is attached.
        LoyaltyCardSnackbar customSnackbar = new LoyaltyCardSnackbar(pViewGroup, content, contentViewCallback, pOnClickListener);
        customSnackbar.setDuration(pDuration);
        customSnackbar.setAnimationMode(ANIMATION_MODE_SLIDE);
        return customSnackbar;
    }


    @Override
    public void onClick(View view) {
        dismiss();
        // dismiss runs before the id check, so the bar starts hiding whichever button was pressed;
        // a skip click ends here.
        if (view.getId() == R.id.loyaltyCardAddButton) {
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
            // The content starts one full height below its resting place, for example 150 px for a
            // 150 px layout, then slides to 0 over pDuration ms after pDelay ms.
            content.setTranslationY(content.getHeight());
            content.animate().translationY(0).setDuration(pDuration).setStartDelay(pDelay);
        }

        @Override
        public void animateContentOut(int pDelay, int pDuration) {
            // Mirror of animateContentIn: the content moves from rest down by its own height, so
            // it leaves the screen edge it came from.
            content.setTranslationY(0);
            content.animate().translationY(content.getHeight()).setDuration(pDuration).setStartDelay(pDelay);
        }
    }
}
