/*
 * Shows an offer's conditions text, led by an enlarged asterisk, on the offer's background colour.
 * setOffer joins the short description and the CDU text, and hides the view when the offer is null
 * or both texts are empty. The ready flag shows or hides a shimmer skeleton; the text is filled in
 * either way.
 */
package fr.tallano.cwallet.componentview.offerDetails;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;

import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.RoundedFrameLayout;
import fr.tallano.cwallet.tools.MetricsHelper;

public class OfferPolicyView extends RoundedFrameLayout {

    // Constants
    private static final float POLICY_ASTERISK_DP = 20;

    private Offer offer;

    private FrameLayout rootLayout;
    private TextView policyTextView;
    private ShimmerFrameLayout skeletonLayout;

    public OfferPolicyView(Context context) {
        super(context);
        initView();
    }

    public OfferPolicyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OfferPolicyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public OfferPolicyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.v_offer_policy, this, true);

        // Components
        rootLayout = contentView.findViewById(R.id.offerPolicyRootLayout);
        policyTextView = contentView.findViewById(R.id.offerPolicyTextView);
        skeletonLayout = contentView.findViewById(R.id.offerPolicySkeletonView);
    }

    public void setOffer(Offer offer, boolean ready) {
        this.offer = offer;

        // The view is shown when either the CDU or the short description is non-empty.
        if ((offer != null) && (((offer.getCDU() != null) && (!offer.getCDU().isEmpty())) || ((offer.getShortDescription() != null) && !offer.getShortDescription().isEmpty()))) {
            // Configure
            setVisibility(View.VISIBLE);

            rootLayout.setBackgroundColor(offer.getBackgroundColor());

            // Joining example: the description "Valid once" and the CDU "See terms" give "Valid
            // once\n\nSee terms". With an empty description the CDU is used alone, and with no CDU
            // the description is used alone.
            String policyString = offer.getShortDescription();
            if ((offer.getCDU() != null) && (!offer.getCDU().isEmpty())) {
                if ((policyString != null) && (!policyString.isEmpty())) {
                    policyString = policyString + "\n\n" + offer.getCDU();
                } else {
                    policyString = offer.getCDU();
                }
            }

            String separator = "*";
            // An asterisk and a space are added in front, so "Valid once" becomes "* Valid once".
            SpannableString policySpannableString = new SpannableString(String.format("%s %s", separator, policyString));

            // Customize Policy text size
            int asteriskSize = MetricsHelper.dpToPx(POLICY_ASTERISK_DP, getContext());
            // POLICY_ASTERISK_DP is converted to pixels. The span covers only index 0 to 1, the
            // asterisk, so the space and the text keep the TextView's own size.
            policySpannableString.setSpan(new AbsoluteSizeSpan(asteriskSize), 0, separator.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            policyTextView.setText(policySpannableString);

            // Display Skeleton or Text
            if (ready) {
                // The text was set above in both cases; ready only decides whether the skeleton is
                // visible.
                skeletonLayout.setVisibility(View.GONE);
            } else {
                skeletonLayout.setVisibility(View.VISIBLE);
            }

        } else {
            // There is no information at this point. Hide
            setVisibility(View.GONE);
        }
    }
}
