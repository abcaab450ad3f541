/*
 * Builds a bottom bar from the receipt-validated layout with a single view button. make inflates
 * the layout, pairs it with a slide-from-below callback, and hands both, plus the caller's
 * listener, to the constructor. The constructor makes the bar's wrapper transparent and unpadded
 * and routes the button to this instance. The returned bar is not yet shown. A click dismisses it
 * and then passes the clicked view to the listener.
 */
package fr.tallano.cwallet.componentview.snackbar;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import fr.tallano.cwallet.R;

public class ReceiptValidatedSnackbar extends BaseTransientBottomBar<ReceiptValidatedSnackbar> implements View.OnClickListener {


    /**
     * Called after dismissal when the view button is pressed; a null listener means the click only
     * hides the bar.
     */
    private View.OnClickListener clickListener;

    protected ReceiptValidatedSnackbar(ViewGroup pParent,
                                  View pContent,
                                  com.google.android.material.snackbar.ContentViewCallback pContentViewCallback,
                                  View.OnClickListener pOnClickListener) {
        super(pParent, pContent, pContentViewCallback);
        // Only the inflated layout should be visible, so the bar's own padding and background are
        // removed.
        getView().setPadding(0, 0, 0, 0);
        getView().setBackgroundColor(Color.TRANSPARENT);
        // Callback
        clickListener = pOnClickListener;

        // The layout must contain this id, or findViewById returns null and the next line throws.
        View v = pContent.findViewById(R.id.receiptValidatedViewButton);
        v.setOnClickListener(this);
    }

    public static ReceiptValidatedSnackbar make(ViewGroup pViewGroup, int pDuration, View.OnClickListener pOnClickListener) {
        LayoutInflater mInflater = LayoutInflater.from(pViewGroup.getContext());
        // Inflate our custom view
        View content = mInflater.inflate(R.layout.v_snackbar_receipt_validated, pViewGroup, false);

        // Create the custom ContentViewCallback
        ContentViewCallback contentViewCallback = new ContentViewCallback(content);


        ReceiptValidatedSnackbar customSnackbar = new ReceiptValidatedSnackbar(pViewGroup, content, contentViewCallback, pOnClickListener);
        // pDuration is passed unchanged to the base class: LENGTH_SHORT, LENGTH_LONG,
        // LENGTH_INDEFINITE or milliseconds.
        customSnackbar.setDuration(pDuration);
        customSnackbar.setAnimationMode(ANIMATION_MODE_SLIDE);
        return customSnackbar;
    }


    @Override
    public void onClick(View view) {
        dismiss();
        // This is the only wired button, so the check matches every click routed here; the
        // listener runs after dismiss has been requested.
        if (view.getId() == R.id.receiptValidatedViewButton) {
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
            // For a 140 px layout, the content starts at translationY 140 and slides to 0 over
            // pDuration ms after pDelay ms.
            content.setTranslationY(content.getHeight());
            content.animate().translationY(0).setDuration(pDuration).setStartDelay(pDelay);
        }

        @Override
        public void animateContentOut(int pDelay, int pDuration) {
            // Reverse of the slide in, going from rest down by the content's height.
            content.setTranslationY(0);
            content.animate().translationY(content.getHeight()).setDuration(pDuration).setStartDelay(pDelay);
        }
    }
}
