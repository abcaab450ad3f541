/*
 * Shows an offer's product block: its title, first carousel picture, overview text, and a button
 * that opens the offer's detail page. setOffer hides the whole view unless the overview is
 * non-empty. It sets a placeholder image at once, then requests the first picture through Ugarit
 * and swaps it in when a bitmap arrives. The button's click handler reads the offer field at click
 * time, logs a Firebase event with the offer title, and opens the detail URL in an app that can
 * view it.
 */
package fr.tallano.cwallet.componentview.offerDetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

import org.apache.commons.lang3.StringUtils;

public class OfferInfoView extends FrameLayout {

    private Offer offer;

    private TextView titleTextView;
    private ImageView productImageView;
    private ProgressBar progressView;
    private TextView productInfoTextView;
    private MaterialButton moreInfoButton;

    public OfferInfoView(Context context) {
        super(context);
        initView();
    }

    public OfferInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OfferInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public OfferInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.v_offer_info, this, true);

        // Header
        titleTextView = contentView.findViewById(R.id.offerInfoTitleTextView);

        // Info
        productImageView = contentView.findViewById(R.id.offerInfoImageView);
        progressView = contentView.findViewById(R.id.offerInfoImageProgressView);

        productInfoTextView = contentView.findViewById(R.id.offerInfoTextView);

        moreInfoButton = contentView.findViewById(R.id.offerInfoButton);
        moreInfoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing when the stored offer has a null or empty detail URL.
                if ((offer.getDetailUrl() != null) && !offer.getDetailUrl().isEmpty()) {
                    Bundle params = new Bundle();
                    params.putString(getContext().getString(R.string.firebase_params_offer), offer.getTitle());
                    // The event and parameter names come from string resources; the parameter
                    // value is the offer title.
                    CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getContext().getString(R.string.firebase_event_offer_more_info), params);
                    Uri webpage = Uri.parse(offer.getDetailUrl());
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                    // resolveActivity returns null when no installed app handles the view intent.
                    // The tap is then dropped rather than letting startActivity throw
                    // ActivityNotFoundException.
                    if (webIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(webIntent);
                    }
                }
            }
        });
    }

    public void setOffer(Offer offer) {
        this.offer = offer;

        // StringUtils.isEmpty treats null and "" alike, so an offer with a title or pictures but
        // no overview still hides the view.
        if ((offer != null) && (!StringUtils.isEmpty(offer.getOverview()))) {
            // Configure
            setVisibility(View.VISIBLE);

            titleTextView.setText(offer.getTitle());

            // Product image
            productImageView.setImageResource(R.mipmap.product_placeholder);
            // The placeholder is centred without scaling. The callback switches to CENTER_CROP
            // only when a real bitmap arrives, so a null bitmap leaves the placeholder as it is.
            productImageView.setScaleType(ImageView.ScaleType.CENTER);

            // Stays null when the offer has no pictures, and is passed to from() in that form.
            String imageUrl = null;
            if ((offer.getCarouselPictures() != null) && (offer.getCarouselPictures().size() > 0)) {
                imageUrl = offer.getCarouselPictures().get(0);
            }

            // Ugarit instance
            Ugarit.instance(getContext()).from(imageUrl).waitView(progressView).target(new CallBackListener() {
                @Override
                public void callBack(Object tag, Bitmap bitmap) {
                    // image or default one
                    if (bitmap != null) {
                        productImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        productImageView.setImageBitmap(bitmap);
                    }
                    // The spinner is hidden whether or not a bitmap came back.
                    progressView.setVisibility(View.GONE);
                }
            });

            // Text
            if ((offer.getOverview() != null) && (!offer.getOverview().isEmpty())) {
                productInfoTextView.setVisibility(View.VISIBLE);
                productInfoTextView.setText(offer.getOverview());
            } else {
                productInfoTextView.setVisibility(View.GONE);
            }

            // Button
            if ((offer.getDetailUrl() != null) && (!offer.getDetailUrl().isEmpty())) {
                // The button is shown only when there is a URL for the click handler to open.
                moreInfoButton.setVisibility(View.VISIBLE);
            } else {
                moreInfoButton.setVisibility(View.GONE);
            }
        } else {
            // There is no information at this point. Hide
            setVisibility(View.GONE);
        }
    }
}
