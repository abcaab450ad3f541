/*
 * Shows one video offer with its bonus or refund state and sends the user to PlayVideoActivity to
 * watch it. onCreate reads the video and optional offer from the intent, binds and fills the
 * views, then asks CwalletFrSDK for the full video. The SDK callback replaces the video field and
 * fills the views again. When PlayVideoActivity reports the video was watched to the end, this
 * screen sets RESULT_TRUE with the offer id, if any, and closes; every other path leaves
 * RESULT_CANCELED.
 */
package fr.tallano.cwallet.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.videos.listener.FindVideoByIdListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Video;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.componentview.RoundedConstraintLayout;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.MetricsHelper;
import fr.tallano.cwallet.tools.NumberTools;
import fr.tallano.cwallet.tools.Tools;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

/**
 * Screen that shows a video offer and its bonus state and launches PlayVideoActivity. It returns
 * RESULT_CANCELED unless the video is played to the end, in which case it returns RESULT_TRUE
 * with the "offer_id" extra when an offer was passed.
 */
public class VideoActivity extends CwalletActivity implements FindVideoByIdListener, View.OnClickListener {

    /**
     * Text size for the bonus amount inside the "bonus activated" sentence, converted to pixels by
     * MetricsHelper.dpToPx before it is applied as a span.
     */
    private final static float BONUS_VALUE_SIZE_DP = 15;

    /**
     * Starts as the "video" intent extra and is replaced by the SDK result in
     * onFindVideoByIdSucceed. The description is always read from this field, and this object is
     * what gets passed to PlayVideoActivity.
     */
    private Video video;
    /**
     * Null when the intent has no "offer" extra. It then selects the default grey background,
     * hides the offer image and sends an empty offer id to the SDK and to PlayVideoActivity.
     */
    private Offer offer;

    private FrameLayout backgroundLayout;
    private NestedScrollView scrollView;

    // special offer image
    private RoundedConstraintLayout offerImageLayout;
    private ImageView offerImageView;
    private ProgressBar offerImageProgressView;


    private ImageView retailerImageView;

    // Bonus video activated
    private LinearLayout bonusActivatedLayout;
    private TextView bonusActivatedTextView;

    // Bonus video
    private TextView bonusDescriptionTextView;
    private TextView bonusValueTextView;
    private TextView bonusTextView;
    private MaterialButton playVideoButton;
    private TextView bonusTipTextView;

    // used to force the end of the video
    private boolean forceVideoFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Set before any branch can call finish(), so the no-connection, missing-extra and
        // exception exits all report a cancelled result.
        setResult(Activity.RESULT_CANCELED);

        if (!Tools.checkCoverage(this)) {
            // Si pas de connexion, on affiche un message d'erreur puis on ferme l'écran
            ActivityTools.alertDisplay(this, "", getString(R.string.no_connection_error), getString(R.string.ok), "", new CustomAlertDialog.DialogTallanoListener() {
                @Override
                public void rightButtonClick(DialogInterface dialog) {
                    finish();
                }

                @Override
                public void leftButtonClick(DialogInterface dialog) {
                }
            });
        } else {
            if (getIntent().hasExtra("video")) {
                try {
                    // A wrong type or missing extras throws here, and the catch below closes the
                    // screen.
                    video = (Video) getIntent().getExtras().getSerializable("video");

                    if (getIntent().hasExtra("forceVideoFinish")) {
                        // force the end of the video
                        forceVideoFinish = getIntent().getExtras().getBoolean("forceVideoFinish", false);
                    }

                    if (getIntent().hasExtra("offer")) {
                        offer = (Offer) getIntent().getExtras().getSerializable("offer");
                    }

                    // bindViews must run before initViews, because refreshViews dereferences the
                    // bound view fields.
                    bindViews();
                    initViews();
                    // The views are already filled from the intent's video, so the screen shows
                    // content while the SDK request is pending; the success callback fills them
                    // again.
                    loadVideo();

                } catch (Exception e) {
                    // Any failure while reading extras or setting up views closes the screen with
                    // the RESULT_CANCELED set earlier.
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish() call, including the back button and the alert buttons, plays the
        // slide-out transition after closing.
        startSlideOut();
    }

    /**
     * Binds this views in XML
     */
    private void bindViews() {

        retailerImageView = (ImageView) findViewById(R.id.videoBonusRetailerImageView);
        scrollView = (NestedScrollView) findViewById(R.id.videoBonusScrollView);
        backgroundLayout = (FrameLayout) findViewById(R.id.videoBonusBackgroundLayout);

        bonusActivatedLayout = (LinearLayout) findViewById(R.id.videoBonusActivatedLayout);
        bonusActivatedTextView = (TextView) findViewById(R.id.videoBonusActivatedTextView);
        bonusValueTextView = (TextView) findViewById(R.id.videoBonusRefundTextView);
        bonusTextView = (TextView) findViewById(R.id.videoBonusRefundBaselineTextView);
        bonusTipTextView = (TextView) findViewById(R.id.videoBonusTipTextView);


        offerImageLayout = (RoundedConstraintLayout) findViewById(R.id.videoBonusImageLayout);
        offerImageView = (ImageView) findViewById(R.id.videoBonusImageView);
        offerImageProgressView = (ProgressBar) findViewById(R.id.videoBonusImageProgressView);

        bonusDescriptionTextView = (TextView) findViewById(R.id.videoBonusDescriptionTextView);
        playVideoButton = (MaterialButton) findViewById(R.id.videoBonusShowButton);
    }

    /**
     * Initializes the views
     */
    private void initViews() {

        findViewById(R.id.videoBonusBackButton).setOnClickListener(this);
        playVideoButton.setOnClickListener(this);

        // The first fill uses the intent's video; onFindVideoByIdSucceed calls refreshViews again
        // with the fetched one.
        refreshViews();
    }

    /**
     * Sets the data to the different fields
     */
    private void refreshViews() {
        // Bonus and amount come from the offer's embedded video when it has one, otherwise from
        // the video field. The description below still comes from the video field.
        Video tempVideo = video;
        if (offer != null && offer.getVideo() != null) {
            // if we have the video addition from the offer, we take it
            tempVideo = offer.getVideo();
        }

        if (offer != null) {
            // Load images
            Ugarit.instance(this).from(offer.getBrandLogoURL()).target(retailerImageView);
            // The offer's color is applied to both the outer frame and the scroll view so the
            // whole screen has one background.
            backgroundLayout.setBackgroundColor(offer.getBackgroundColor());
            scrollView.setBackgroundColor(offer.getBackgroundColor());

            offerImageLayout.setVisibility(View.VISIBLE);
            offerImageView.setScaleType(ImageView.ScaleType.CENTER);
            // The placeholder is centered, not cropped, until the first carousel picture loads;
            // only the first picture of the list is used.
            offerImageView.setImageResource(R.mipmap.product_placeholder);
            if (offer.getCarouselPictures() != null && offer.getCarouselPictures().size() > 0) {
                Ugarit.instance(this).from((String) offer.getCarouselPictures().get(0)).waitView(offerImageProgressView).target(new CallBackListener() {
                    @Override
                    public void callBack(Object o, Bitmap b) {
                        // A null bitmap keeps the placeholder, but the progress view is hidden in
                        // both cases so it never stays spinning.
                        if (b != null) {
                            offerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            offerImageView.setImageBitmap(b);
                        }
                        offerImageProgressView.setVisibility(View.INVISIBLE);
                    }
                });
            } else {
                // no offer image
                offerImageLayout.setVisibility(View.GONE);
            }

        } else {
            // set the default background color
            offerImageLayout.setVisibility(View.GONE);
            backgroundLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.charcoalGrey));
            scrollView.setBackgroundColor(ContextCompat.getColor(this, R.color.charcoalGrey));
        }

        // Set bonus informations
        if (video.getDescription() != null && video.getDescription().length() > 0) {
            bonusDescriptionTextView.setText(video.getDescription());
        } else {
            bonusDescriptionTextView.setText(null);
        }

        // There are three display states. Bonus 0 and amount 0 show only the description and the
        // "play" label. A non-zero bonus shows the activated banner and the "replay" label. A zero
        // bonus with a non-zero amount shows the refund amount, baseline and tip with the "play"
        // label.
        if (tempVideo.getBonusFloat() == 0.0f && tempVideo.getAmountFloat() == 0.0f) {
            // no bonus and no amount
            bonusActivatedLayout.setVisibility(View.GONE);
            bonusValueTextView.setVisibility(View.GONE);
            bonusTextView.setVisibility(View.GONE);
            bonusTipTextView.setVisibility(View.GONE);

            playVideoButton.setText(getString(R.string.video_bonus_play));
        } else {
            if (tempVideo.getBonusFloat() != 0.0f) {
                // Show the bonus
                bonusActivatedLayout.setVisibility(View.VISIBLE);
                bonusActivatedTextView.setText(getBonusActivatedSpanable(tempVideo.getBonusFloat()));

                bonusValueTextView.setVisibility(View.GONE);
                bonusTextView.setVisibility(View.GONE);
                bonusTipTextView.setVisibility(View.GONE);

                playVideoButton.setText(getString(R.string.video_bonus_replay));
            } else {
                // show the refund amount
                bonusActivatedLayout.setVisibility(View.GONE);
                bonusValueTextView.setVisibility(View.VISIBLE);
                // The amount is formatted by NumberTools.numberToString and suffixed with a space
                // and the euro sign.
                bonusValueTextView.setText(NumberTools.numberToString(tempVideo.getAmountFloat()) + " \u20ac");

                bonusTextView.setVisibility(View.VISIBLE);
                bonusTipTextView.setVisibility(View.VISIBLE);

                playVideoButton.setText(getString(R.string.video_bonus_play));
            }
        }
    }

    /**
     * returns the spanable text of the bonus value
     *
     * @param bonusFloat bonus value
     * @return spannable bonus text
     */
    private SpannableString getBonusActivatedSpanable(float bonusFloat) {

        String bonusString = NumberTools.numberToString(bonusFloat) + " \u20ac";
        // The bonus string, formatted the same way as the refund amount, is inserted into the
        // localized "bonus activated" sentence.
        String bonusInfoString = getString(R.string.video_bonus_activated, bonusString);

        SpannableString spannable = new SpannableString(bonusInfoString);
        int text_size = MetricsHelper.dpToPx(BONUS_VALUE_SIZE_DP, this);

        // The enlarged span starts at fixed offset 25 and covers bonusString.length() characters.
        // It therefore sizes the amount only when the localized sentence places the placeholder at
        // character 25; for a 6-character amount it covers characters 25 to 30.
        spannable.setSpan(new AbsoluteSizeSpan(text_size), 25, bonusString.length() + 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Loads the video
     */
    private void loadVideo() {
        showProgress();
        if (offer != null) {
            // The offer id scopes the lookup to that offer; without an offer an empty id is sent.
            // The progress shown above is hidden in the success callback, or when the failure
            // alert is dismissed.
            CwalletFrSDK.with(this).findVideoById(video.getId(), offer.getOfferId(), this);
        } else {
            CwalletFrSDK.with(this).findVideoById(video.getId(), "", this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This is the request code used in onClick. RESULT_TRUE from PlayVideoActivity means the
        // video was watched to the end.
        if (requestCode == REQUEST_VIDEO_VALIDATE) {
            // Any other result code, such as leaving the player early, keeps this screen open with
            // its result unchanged.
            if (resultCode == RESULT_TRUE) {
                // video addition success
                video.setBonus(video.getAmount());

                // The caller receives "offer_id" only when an offer was passed in; otherwise the
                // result intent has no extras.
                Intent result = new Intent();
                if (offer != null) {
                    result.putExtra("offer_id", offer.getOfferId());
                }
                setResult(RESULT_TRUE, result);

                // finish() already plays the slide-out transition, so the call below starts it a
                // second time.
                this.finish();
                startSlideOut();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.videoBonusBackButton:
                this.finish();
                break;
            case R.id.videoBonusShowButton:
                // The video field is set in onCreate and replaced only by the non-null SDK result,
                // so this guard only matters if setup failed.
                if (video != null) {
                    Intent intent = new Intent(this, PlayVideoActivity.class);
                    intent.putExtra("video", video);
                    if (offer != null) {
                        intent.putExtra("offer_id", offer.getOfferId());
                    } else {
                        intent.putExtra("offer_id", "");
                    }
                    // The flag read from the intent is forwarded unchanged, so the caller controls
                    // how PlayVideoActivity treats the end of the video.
                    intent.putExtra("forceVideoFinish", forceVideoFinish);
                    // The request code must match the check in onActivityResult, or the
                    // watched-to-end result is ignored.
                    startActivityForResult(intent, REQUEST_VIDEO_VALIDATE);
                    startSlideIn();
                }
                break;
        }
    }

    @Override
    public void onFindVideoByIdSucceed(Video vid) {
        hideProgress();

        // Save the video to refresh views
        this.video = vid;
        // Refilling the views here switches the labels, banner and amounts to the server's current
        // state of the video.
        refreshViews();
    }

    @Override
    public void onFindVideoByIdFailed(CWalletException e) {
        // On failure the SDK's localized message is shown, and the screen stays open with its
        // progress visible until the user presses OK.
        ActivityTools.alertDisplay(this, "", e.getLocalizedMessage(), getString(R.string.ok), "", new CustomAlertDialog.DialogTallanoListener() {
            @Override
            public void rightButtonClick(DialogInterface dialog) {
                hideProgress();
                VideoActivity.this.finish();
            }

            @Override
            public void leftButtonClick(DialogInterface dialog) {
            }
        });
    }
}
