/*
 * Builds a bottom bar from the receipt-sent layout with a single view button. make inflates the
 * layout, creates a callback that slides it up from below, and passes both with the caller's
 * listener to the constructor. The constructor clears the bar's padding and background and routes
 * the button to this instance. make returns the bar unshown. A click dismisses it and then
 * forwards the view to the listener.
 */
package fr.tallano.cwallet.componentview.snackbar;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import fr.tallano.cwallet.R;

public class ReceiptSentSnackbar extends BaseTransientBottomBar<ReceiptSentSnackbar> implements View.OnClickListener {

    /**
     * Receives the view button click after dismissal; may be null, in which case the button only
     * dismisses.
     */
    private View.OnClickListener clickListener;

    protected ReceiptSentSnackbar(ViewGroup pParent,
                                  View pContent,
                                  com.google.android.material.snackbar.ContentViewCallback pContentViewCallback,
                                  View.OnClickListener pOnClickListener) {
        super(pParent, pContent, pContentViewCallback);
        // Zero padding and a transparent wrapper background mean only the inflated layout shows.
        getView().setPadding(0, 0, 0, 0);
        getView().setBackgroundColor(Color.TRANSPARENT);
        // Callback
        clickListener = pOnClickListener;

        // If the layout lacks this id, findViewById returns null and the next line throws.
        View v = pContent.findViewById(R.id.receiptSentViewButton);
        v.setOnClickListener(this);
    }

    public static ReceiptSentSnackbar make(ViewGroup pViewGroup, int pDuration, View.OnClickListener pOnClickListener) {
        LayoutInflater mInflater = LayoutInflater.from(pViewGroup.getContext());
        // Inflate our custom view
        View content = mInflater.inflate(R.layout.v_snackbar_receipt_sent, pViewGroup, false);

        // Create the custom ContentViewCallback
        ContentViewCallback contentViewCallback = new ContentViewCallback(content);

        // The content was inflated without attaching to pViewGroup; the parent only supplied
        // layout parameters.
        ReceiptSentSnackbar customSnackbar = new ReceiptSentSnackbar(pViewGroup, content, contentViewCallback, pOnClickListener);
        customSnackbar.setDuration(pDuration);
        customSnackbar.setAnimationMode(ANIMATION_MODE_SLIDE);
        return customSnackbar;
    }


    @Override
    public void onClick(View view) {
        dismiss();
        // Only one button is wired, so this check always matches for clicks routed here; dismiss
        // has already run, so the listener acts on a bar that is hiding.
        if (view.getId() == R.id.receiptSentViewButton) {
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
            // The content starts one height below rest, for example 120 px, and animates to 0 over
            // pDuration ms after pDelay ms.
            content.setTranslationY(content.getHeight());
            content.animate().translationY(0).setDuration(pDuration).setStartDelay(pDelay);
        }

        @Override
        public void animateContentOut(int pDelay, int pDuration) {
            // Mirror of the slide in, going from 0 down to the content's height.
            content.setTranslationY(0);
            content.animate().translationY(content.getHeight()).setDuration(pDuration).setStartDelay(pDelay);
        }
    }
}
