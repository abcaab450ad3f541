/*
 * Shows a bottom bar that names a newly seen retailer and offers a discover button and a skip
 * button. make inflates the new-retailer layout and pairs it with a slide-in callback. It passes
 * both, along with the retailer and the caller's listener, to the constructor, which fills in the
 * text and routes both buttons to this instance. A click always dismisses the bar. Skip then
 * records the retailer as known through RetailersHelper, while discover goes to the caller's
 * listener instead.
 */
package fr.tallano.cwallet.componentview.snackbar;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.RetailersHelper;

public class NewRetailerSnackbar extends BaseTransientBottomBar<LoyaltyCardSnackbar> implements View.OnClickListener {


    /**
     * Used only for the discover button; when it is null, discover just dismisses the bar.
     */
    private View.OnClickListener clickListener;
    /**
     * Kept so onClick can read the retailer id when skip is pressed.
     */
    private Retailer retailer;

    protected NewRetailerSnackbar(ViewGroup pParent,
                                  View pContent,
                                  com.google.android.material.snackbar.ContentViewCallback pContentViewCallback,
                                  Retailer pRetailer,
                                  View.OnClickListener pOnClickListener) {
        super(pParent, pContent, pContentViewCallback);
        getView().setPadding(0, 0, 0, 0);
        getView().setBackgroundColor(Color.TRANSPARENT);
        clickListener = pOnClickListener;
        retailer = pRetailer;
        // Get the layout views and set onclick listener
        TextView textView = pContent.findViewById(R.id.newRetailerTextView);
        // The retailer's name fills the placeholder of the snackbar_new_retailer format string;
        // pRetailer must be non-null at this point or getName throws.
        textView.setText(getContext().getString(R.string.snackbar_new_retailer, pRetailer.getName()));
        View v = pContent.findViewById(R.id.newRetailerDiscoverButton);
        // Both buttons share onClick; each id must exist in the inflated layout, or findViewById
        // returns null and this wiring throws.
        v.setOnClickListener(this);
        v = pContent.findViewById(R.id.newRetailerSkipButton);
        v.setOnClickListener(this);
    }

    public static NewRetailerSnackbar make(ViewGroup pViewGroup, int pDuration, Retailer pRetailer, View.OnClickListener pOnClickListener) {
        LayoutInflater mInflater = LayoutInflater.from(pViewGroup.getContext());
        // Inflate our custom view
        View content = mInflater.inflate(R.layout.v_snackbar_new_retailer, pViewGroup, false);
        // Create the custom ContentViewCallback
        ContentViewCallback contentViewCallback = new ContentViewCallback(content);


        // make only builds and configures the bar; the caller still has to call show() on the
        // result.
        NewRetailerSnackbar customSnackbar = new NewRetailerSnackbar(pViewGroup, content, contentViewCallback, pRetailer, pOnClickListener);
        customSnackbar.setDuration(pDuration);
        customSnackbar.setAnimationMode(ANIMATION_MODE_SLIDE);
        return customSnackbar;
    }


    @Override
    public void onClick(View view) {
        // The bar is asked to hide before either branch runs, so it goes away even if the branch
        // that follows throws.
        dismiss();
        // The branches are exclusive. Skip parses the retailer id string with Integer.parseInt, so
        // an id such as "42" marks retailer 42 as known, while a non-numeric id throws
        // NumberFormatException. In that case the caller's listener is not told. Discover leaves
        // the retailer unmarked.
        if (view.getId() == R.id.newRetailerSkipButton) {
            // Mark retailer as "known"
            RetailersHelper.getInstance().markRetailerAsKnown(Integer.parseInt(retailer.getRetailerId()));
        } else if (view.getId() == R.id.newRetailerDiscoverButton) {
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
            // Slide in: for a 180 px layout the content starts at translationY 180 and animates to
            // 0 over pDuration ms after pDelay ms.
            content.setTranslationY(content.getHeight());
            content.animate().translationY(0).setDuration(pDuration).setStartDelay(pDelay);
        }

        @Override
        public void animateContentOut(int pDelay, int pDuration) {
            // Slide out reverses this, going from 0 down to the content's height.
            content.setTranslationY(0);
            content.animate().translationY(content.getHeight()).setDuration(pDuration).setStartDelay(pDelay);
        }
    }
}
