/*
 * Shows the main action button on an offer page, chosen from the offer's clip state: clip the
 * offer or lottery, send a receipt, or resend a rejected receipt. setOffer reads two shared
 * sources, the static set of offer ids being loaded and OfferStateManager.clipState. From these it
 * decides whether the button is clickable with a spinner showing, and which colour, icon and text
 * it has. Any other state, or a null offer, hides the sheet. Click listeners given to the sheet go
 * to the inner button.
 */
package fr.tallano.cwallet.componentview.offerDetails;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;

import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.RoundedFrameLayout;
import fr.tallano.cwallet.tools.ClipState;
import fr.tallano.cwallet.tools.OfferStateManager;

public class OfferClipSheet extends RoundedFrameLayout {

    private Offer offer;

    private MaterialButton clipButton;
    private ProgressBar progressView;

    public OfferClipSheet(Context context) {
        super(context);
        initView();
    }

    public OfferClipSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OfferClipSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public OfferClipSheet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.v_offer_clip_sheet, this, true);

        // Buttons
        clipButton = contentView.findViewById(R.id.offerClipSheetButton);
        progressView = contentView.findViewById(R.id.offerClipSheetProgressView);
        progressView.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

    }

    public void setOffer(Offer offer) {

        this.offer = offer;
        if (offer != null) {

            // The loading set is static and shared. While this offer's id is in it, the button is
            // not clickable and the spinner shows; setOffer must be called again after the id is
            // removed to bring the button back.
            if (OfferStateManager.offersIdsLoading.contains(offer.getOfferId())) {
                clipButton.setClickable(false);
                progressView.setVisibility(View.VISIBLE);
            } else {
                clipButton.setClickable(true);
                progressView.setVisibility(View.GONE);
            }

            // Visibility is set for each state, so a sheet hidden for one offer becomes visible
            // again when a later offer has a state that needs action.
            ClipState clipState = OfferStateManager.clipState(offer);
            if (clipState == ClipState.NotClipped) {
                setVisibility(View.VISIBLE);
                clipButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.ceruleanblue_button_selector));
                clipButton.setIcon(ContextCompat.getDrawable(getContext(), R.mipmap.ic_add));
                // For lottery offers only the label changes; the colour and icon are the same as
                // for a normal clip.
                if (offer.isLottery()) {
                    clipButton.setText(R.string.clip_lottery);
                } else {
                    clipButton.setText(R.string.clip_offer);
                }
            } else if (clipState == ClipState.WaitingForReceipt) {
                setVisibility(View.VISIBLE);
                clipButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.dodgerblue_button_selector));
                clipButton.setIcon(ContextCompat.getDrawable(getContext(), R.mipmap.ic_white_camera));
                clipButton.setText(R.string.send_receipt);
            } else if (clipState == ClipState.RejectedResubmittable) {
                setVisibility(View.VISIBLE);
                clipButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.dodgerblue_button_selector));
                clipButton.setIcon(ContextCompat.getDrawable(getContext(), R.mipmap.ic_white_camera));
                clipButton.setText(R.string.resend_receipt);
            } else {
                // Every other clip state hides the sheet. The clickability and spinner set above
                // still apply but cannot be seen.
                setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * View.setOnClickListener marks the button as clickable. Attaching a listener after setOffer
     * therefore makes the button clickable again even while the offer is loading, so attach it
     * before setOffer to keep the loading state.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clipButton.setOnClickListener(l);
    }
}
