/*
 * Renders one game's detail card. setGame paints the background in the game's colour and shows its
 * picture, description and duration. It then picks the state blocks to show from the game's type
 * and subscription flag: call-to-action button, progression, donation totals or QR code. Finally
 * it fills the end-date and remaining-time block. Constructors inflate the layout, look up every
 * child once, and put the card into an empty state that setGame(null) also restores. Donation
 * amounts arrive separately through setDonations, and the CTA button only forwards clicks to the
 * registered listener.
 */
package fr.tallano.cwallet.componentview.gameDetails;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;

import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.DateTools;
import fr.tallano.cwallet.tools.NumberTools;
import fr.tallano.cwallet.tools.TextTools;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

public class GameDetailsView extends FrameLayout {

    // Interfaces
    public interface OnGameSubscriptionListener {

        /**
         * Called on each CTA button click while a listener is set. The view changes none of its
         * own state on the click.
         */
        void onSubscriptionRequest();
    }

    // Attributs privés
    private Game game;

    // Layouts
    private FrameLayout backgroundLayout;

    // Vues
    private ImageView imageView;
    private ProgressBar imageProgressBar;
    private TextView titleTextView;
    private TextView durationTextView;
    /**
     * One button shared by all game types. Every branch of updateStateViews that shows it sets
     * tint, icon and label anew, so no value from a previous game carries over.
     */
    private MaterialButton CTAButton;

    // Game Donation
    private LinearLayout donationLayout;
    private LinearLayout userDonationLayout;
    private TextView userDonationTextView;
    private LinearLayout totalDonationLayout;
    private TextView totalDonationTextView;

    // Game Progression
    private LinearLayout progressionLayout;
    /**
     * Takes its progress as a fraction between 0 and 1, computed in updateStateViews.
     */
    private ProgressBarView progressionBar;
    private TextView progressionTextView;

    // Game QRCODE
    private FrameLayout QRCodeLayout;
    private ImageView QRCodeImageView;
    private ProgressBar QRCodeImageProgressBar;

    // Rolling Time
    private ConstraintLayout rollingTimeLayout;
    private TextView rollingTimeTextView;
    private LinearLayout timeRemainingContainerLayout;
    private LinearLayout timeRemainingLayout;
    private TextView timeRemainingTextView;
    private LinearLayout timeRemainingAlertLayout;
    private TextView timeRemainingAlertTextView;
    private LinearLayout gameExpiredLayout;

    // Listeners
    private OnGameSubscriptionListener listener;

    public GameDetailsView(@NonNull Context context) {
        super(context);
        // loadViews must run before initViews, because initViews dereferences the child fields
        // that loadViews assigns.
        this.loadViews();
        this.initViews();
    }

    public GameDetailsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.loadViews();
        this.initViews();
    }

    public GameDetailsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.loadViews();
        this.initViews();
    }

    public GameDetailsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.loadViews();
        this.initViews();
    }

    private void loadViews() {

        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the freshly inflated children.
        View rootView = inflater.inflate(R.layout.v_game_details, this, true);

        this.backgroundLayout = rootView.findViewById(R.id.gameDetailsBackgroundLayout);

        this.imageView = rootView.findViewById(R.id.gameDetailsImageView);
        this.imageProgressBar = rootView.findViewById(R.id.gameDetailsImageProgressView);
        this.titleTextView = rootView.findViewById(R.id.gameDetailsTitleTextView);
        this.durationTextView = rootView.findViewById(R.id.gameDetailsDurationTextView);
        this.CTAButton = rootView.findViewById(R.id.gameDetailsCTAButton);
        // The click is forwarded only when a listener is registered; with none, a tap does
        // nothing.
        this.CTAButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(GameDetailsView.this.listener != null) {
                    GameDetailsView.this.listener.onSubscriptionRequest();
                }
            }
        });

        this.donationLayout = rootView.findViewById(R.id.gameDetailsDonationsLayout);
        this.userDonationLayout = rootView.findViewById(R.id.gameDetailsUserDonationsLayout);
        this.userDonationTextView = rootView.findViewById(R.id.gameDetailsUserDonationsTextView);
        this.totalDonationLayout = rootView.findViewById(R.id.gameDetailsTotalDonationsLayout);
        this.totalDonationTextView = rootView.findViewById(R.id.gameDetailsTotalDonationsTextView);

        this.progressionLayout = rootView.findViewById(R.id.gameDetailsProgressionLayout);
        this.progressionBar = rootView.findViewById(R.id.gameDetailsProgressionBar);
        // Only the bar's background is set here. Its fill colour follows each game's background
        // colour and is set in updateStateViews.
        this.progressionBar.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.paleGrey));
        this.progressionTextView = rootView.findViewById(R.id.gameDetailsProgressionTextView);

        this.QRCodeLayout = rootView.findViewById(R.id.gameDetailsQRCodeLayout);
        this.QRCodeImageView = rootView.findViewById(R.id.gameDetailsQRCodeImageView);
        this.QRCodeImageProgressBar = rootView.findViewById(R.id.gameDetailsQRCodeImageProgressView);

        this.rollingTimeLayout = rootView.findViewById(R.id.gameDetailsRollingTimeLayout);
        this.rollingTimeTextView = rootView.findViewById(R.id.gameDetailsRollingTimeTextView);
        this.timeRemainingContainerLayout = rootView.findViewById(R.id.gameDetailsTimeRemainingContainerLayout);
        this.timeRemainingLayout = rootView.findViewById(R.id.gameDetailsTimeRemainingLayout);
        this.timeRemainingTextView = rootView.findViewById(R.id.gameDetailsTimeRemainingTextView);
        this.timeRemainingAlertLayout = rootView.findViewById(R.id.gameDetailsTimeRemainingAlertLayout);
        this.timeRemainingAlertTextView = rootView.findViewById(R.id.gameDetailsTimeRemainingAlertTextView);
        this.gameExpiredLayout = rootView.findViewById(R.id.gameDetailsExpiredLayout);
    }

    /**
     * Empty state: charcoal background, no title or duration, placeholder image centred, and the
     * CTA, donation, progression, QR and date blocks all hidden. Donation texts are left as they
     * were.
     */
    private void initViews() {

        this.backgroundLayout.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.charcoalGrey));

        this.titleTextView.setText(null);
        this.durationTextView.setText(null);

        this.imageView.setScaleType(ImageView.ScaleType.CENTER);
        this.imageView.setImageResource(R.mipmap.product_placeholder);
        this.imageProgressBar.setVisibility(View.GONE);

        this.CTAButton.setVisibility(View.GONE);
        this.donationLayout.setVisibility(View.GONE);
        this.progressionLayout.setVisibility(View.GONE);
        this.QRCodeLayout.setVisibility(View.GONE);

        this.rollingTimeLayout.setVisibility(View.GONE);
    }

    // Methods

    public void setOnGameSubscriptionListener(OnGameSubscriptionListener listener) {
        this.listener = listener;
    }

    /**
     * The field is assigned first because updateStateViews and updateRollingTimeViews read
     * this.game rather than the parameter. The early return on null guarantees that both run only
     * with a game.
     */
    public void setGame(Game game) {

        this.game = game;

        if (this.game == null) {
            this.initViews();
            return;
        }

        this.backgroundLayout.setBackgroundColor(game.getBackgroundColor());

        // The placeholder is restored before each load, so the previous game's picture is not
        // shown while the new one loads.
        this.imageView.setScaleType(ImageView.ScaleType.CENTER);
        this.imageView.setImageResource(R.mipmap.product_placeholder);
        Ugarit.instance(this.getContext()).from(this.game.getBigPictureUrl()).waitView(this.imageProgressBar).target(new CallBackListener() {
            @Override
            public void callBack(Object tag, Bitmap bitmap) {
                // A null bitmap keeps the centred placeholder. The progress bar is hidden in both
                // outcomes, with INVISIBLE, so it keeps its layout space.
                if(bitmap != null) {
                    GameDetailsView.this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    GameDetailsView.this.imageView.setImageBitmap(bitmap);
                }

                GameDetailsView.this.imageProgressBar.setVisibility(View.INVISIBLE);
            }
        });

        this.titleTextView.setText(this.game.getDescription());
        this.durationTextView.setText(this.game.getDuration());

        // State blocks are settled before the date block; the two touch disjoint views, so their
        // order only matters in that both need a non-null game.
        this.updateStateViews();
        this.updateRollingTimeViews();
    }

    /**
     * Formats each amount with NumberTools and appends a euro sign. The texts change independently
     * of setGame, but the block holding them is visible only for a subscribed associative game.
     */
    public void setDonations(double userDonationValue, double totalDonationValue) {

        this.userDonationTextView.setText(NumberTools.numberToString(userDonationValue) + " €");
        this.totalDonationTextView.setText(NumberTools.numberToString(totalDonationValue) + " €");
    }

    // Vues par état
    private void updateStateViews() {

        // Hidden up front so that only the subscribed associative branch shows it again.
        this.donationLayout.setVisibility(View.GONE);

        // Matches the exact lowercase type strings. A type matching no case leaves the CTA,
        // progression and QR blocks as the previous call or initViews left them.
        switch (this.game.getType()) {

            case "gaming":

                // A subscribed gaming game drops the CTA and shows progression instead.
                if (this.game.getHasSubscribed()) {

                    this.CTAButton.setVisibility(View.GONE);

                    this.progressionLayout.setVisibility(View.VISIBLE);
                    // With a maximum of zero there is no bar to fill, so only the text is shown.
                    if (this.game.getProgressionMax() > 0) {
                        this.progressionBar.setVisibility(View.VISIBLE);
                        this.progressionBar.setProgressColor(this.game.getBackgroundColor());
                        // Progress is clamped to the maximum so the fraction never exceeds 1. For
                        // example, 3 of 5 gives 0.6, and 7 of 5 clamps to 5, giving 1.0.
                        int progression = Math.min(this.game.getProgression(), this.game.getProgressionMax());
                        this.progressionBar.setProgress((float) progression / (float) this.game.getProgressionMax());
                    } else {
                        this.progressionBar.setVisibility(View.GONE);
                    }

                    // Texte de progression
                    if (this.game.getProgressionMax() == 0) {
                        this.progressionTextView.setText(TextTools.getQuantityString(this.getContext(), R.plurals.game_details_gaming_unlimited, this.game.getProgression(), this.game.getProgression()));
                    } else if (this.game.getProgression() >= this.game.getProgressionMax()) {
                        this.progressionTextView.setText(R.string.game_details_gaming_completed);
                    } else {
                        int progression = Math.min(this.game.getProgression(), this.game.getProgressionMax());
                        this.progressionTextView.setText(TextTools.getQuantityString(this.getContext(), R.plurals.game_details_gaming_progression, progression, progression, this.game.getProgressionMax()));
                    }
                } else {

                    // CTA
                    if (this.game.isExpired()) {
                        this.CTAButton.setVisibility(View.GONE);
                    } else {
                        this.CTAButton.setVisibility(View.VISIBLE);
                        this.CTAButton.setBackgroundTintList(ContextCompat.getColorStateList(this.getContext(), R.color.ceruleanblue_button_selector));
                        this.CTAButton.setIcon(null);
                        this.CTAButton.setText(this.game.getButtonLabel());
                    }

                    this.progressionLayout.setVisibility(View.GONE);
                }

                this.QRCodeLayout.setVisibility(View.GONE);
                break;

            case "promocode":

                if (this.game.getHasSubscribed()) {

                    this.CTAButton.setVisibility(View.GONE);
                    this.progressionLayout.setVisibility(View.GONE);

                    // Once subscribed, the QR block replaces the CTA. It starts on a centred
                    // placeholder, loads an image using the game's promocode value as its source,
                    // and switches to FIT_CENTER only when a bitmap arrives.
                    this.QRCodeLayout.setVisibility(View.VISIBLE);
                    this.QRCodeImageView.setScaleType(ImageView.ScaleType.CENTER);
                    this.QRCodeImageView.setImageResource(R.mipmap.packshot_placeholder);
                    Ugarit.instance(this.getContext()).from(this.game.getPromocode()).waitView(this.QRCodeImageProgressBar).target(new CallBackListener() {
                        @Override
                        public void callBack(Object tag, Bitmap bitmap) {
                            if(bitmap != null) {
                                GameDetailsView.this.QRCodeImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                GameDetailsView.this.QRCodeImageView.setImageBitmap(bitmap);
                            }
                            GameDetailsView.this.QRCodeImageProgressBar.setVisibility(View.INVISIBLE);
                        }
                    });

                } else {

                    if (this.game.isExpired()) {
                        this.CTAButton.setVisibility(View.GONE);
                    } else {
                        this.CTAButton.setVisibility(View.VISIBLE);
                        this.CTAButton.setBackgroundTintList(ContextCompat.getColorStateList(this.getContext(), R.color.ceruleanblue_button_selector));
                        // Same unsubscribed CTA as the gaming case, except that it carries the
                        // promocode icon.
                        this.CTAButton.setIcon(ContextCompat.getDrawable(this.getContext(), R.mipmap.ic_promocode));
                        this.CTAButton.setText(this.game.getButtonLabel());
                    }

                    this.progressionLayout.setVisibility(View.GONE);
                    this.QRCodeLayout.setVisibility(View.GONE);
                }

                break;

            case "associative":

                if (this.game.getHasSubscribed()) {

                    // Like the other cases, this one hides the progression and QR code blocks
                    // below, so a previous game's blocks never stay visible.
                    this.CTAButton.setVisibility(View.GONE);
                    // Both donation sub-blocks take the game's colour; their amounts come only
                    // from setDonations.
                    this.donationLayout.setVisibility(View.VISIBLE);
                    this.userDonationLayout.setBackgroundColor(this.game.getBackgroundColor());
                    this.totalDonationLayout.setBackgroundColor(this.game.getBackgroundColor());

                } else {

                    if (this.game.isExpired()) {
                        this.CTAButton.setVisibility(View.GONE);
                    } else {
                        this.CTAButton.setVisibility(View.VISIBLE);
                        this.CTAButton.setBackgroundTintList(ContextCompat.getColorStateList(this.getContext(), R.color.ceruleanblue_button_selector));
                        this.CTAButton.setIcon(null);
                        this.CTAButton.setText(this.game.getButtonLabel());
                    }
                }

                this.progressionLayout.setVisibility(View.GONE);
                this.QRCodeLayout.setVisibility(View.GONE);
                break;

            case "cashback":

                // Unlike the other types, a subscribed cashback game keeps the CTA visible, with a
                // different tint and a fixed label. Its click still reaches onSubscriptionRequest.
                if (this.game.getHasSubscribed()) {

                    this.CTAButton.setVisibility(View.VISIBLE);
                    this.CTAButton.setBackgroundTintList(ContextCompat.getColorStateList(this.getContext(), R.color.dodgerblue_button_selector));
                    this.CTAButton.setIcon(null);
                    this.CTAButton.setText(R.string.game_details_cashback_suscribed_button);

                } else {

                    if (this.game.isExpired()) {
                        this.CTAButton.setVisibility(View.GONE);
                    } else {
                        this.CTAButton.setVisibility(View.VISIBLE);
                        this.CTAButton.setBackgroundTintList(ContextCompat.getColorStateList(this.getContext(), R.color.ceruleanblue_button_selector));
                        this.CTAButton.setIcon(null);
                        this.CTAButton.setText(this.game.getButtonLabel());
                    }
                }

                this.progressionLayout.setVisibility(View.GONE);
                this.QRCodeLayout.setVisibility(View.GONE);
                break;
        }
    }

    // Date de l'opération
    private void updateRollingTimeViews() {

        // Shown for every non-null game. The end-date text comes from getDateEndText whether or
        // not getDateEnd is set.
        this.rollingTimeLayout.setVisibility(View.VISIBLE);
        this.rollingTimeTextView.setVisibility(View.VISIBLE);
        this.rollingTimeTextView.setText(this.game.getDateEndText());

        // Without an end date the whole countdown container is hidden, and its three inner layouts
        // keep their previous state.
        if (this.game.getDateEnd() != null) {

            this.timeRemainingContainerLayout.setVisibility(View.VISIBLE);

            long remainingHours = DateTools.remainingHoursUntil(this.game.getDateEnd());

            // Thresholds, with a remaining-hours value of H. H below 1, including 0 or negative,
            // shows the expired layout. H of 5 shows the alert as "5h". H of 50 shows
            // remaining_days with 2, because integer division drops the extra 2 hours. Each branch
            // sets all three inner layouts, so none lingers from a previous game.
            if (remainingHours < 1) {
                this.timeRemainingLayout.setVisibility(View.GONE);
                this.timeRemainingAlertLayout.setVisibility(View.GONE);
                this.gameExpiredLayout.setVisibility(View.VISIBLE);
            } else if (remainingHours < 24) {
                this.timeRemainingLayout.setVisibility(View.GONE);
                this.timeRemainingAlertLayout.setVisibility(View.VISIBLE);
                this.timeRemainingAlertTextView.setText(remainingHours + "h");
                this.gameExpiredLayout.setVisibility(View.GONE);
            } else {
                this.timeRemainingLayout.setVisibility(View.VISIBLE);
                this.timeRemainingTextView.setText(this.getContext().getString(R.string.remaining_days, (remainingHours / 24)));
                this.timeRemainingAlertLayout.setVisibility(View.GONE);
                this.gameExpiredLayout.setVisibility(View.GONE);
            }

        } else {
            this.timeRemainingContainerLayout.setVisibility(View.GONE);
        }
    }
}
