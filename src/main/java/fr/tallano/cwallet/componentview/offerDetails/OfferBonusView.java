/*
 * Shows an offer's optional quiz and video bonuses as two tappable tiles with looping Lottie
 * animations, a count badge and a plural title. initView inflates the layout once and wires the
 * tile clicks, which pass the current offer to the listener; setOffer stores the offer and
 * refreshViews sets every visible state from it. A tile is hidden when its bonus is absent. It
 * shows a discover block when both amount and bonus are zero, and otherwise shows either the won
 * bonus value or the available amount. The whole view is hidden, with both animations paused, when
 * there is no offer or neither bonus exists.
 */
package fr.tallano.cwallet.componentview.offerDetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Quiz;
import fr.tallano.couponnetwork.cwallet.sdk.model.Video;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.NumberTools;
import fr.tallano.cwallet.tools.TextTools;

public class OfferBonusView extends FrameLayout {

    /**
     * The click handlers read this field at click time, so they report the offer from the latest
     * setOffer call, or null if none has been set yet.
     */
    private Offer offer;

    private ConstraintLayout bonusRootLayout;
    private TextView badgeTextView;
    private TextView titleTexView;

    private ConstraintLayout quizView;
    private LottieAnimationView quizAnimationView;
    private LinearLayout discoverQuizView;
    private TextView quizValueTextView;
    private TextView quizStateTextView;
    private ImageView quizAccessoryView;

    private ConstraintLayout videoView;
    private LottieAnimationView videoAnimationView;
    private LinearLayout discoverVideoView;
    private TextView videoValueTextView;
    private TextView videoStateTextView;
    private ImageView videoAccessoryView;

    // Listner
    private OnBonusClickedListner onBonusClickedListner;

    // Constructors
    public OfferBonusView(Context context) {
        super(context);
        initView();
    }

    public OfferBonusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OfferBonusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public OfferBonusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    // Views
    private void initView() {

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this view as the parent with attach set to true adds the inflated layout as a
        // child. Every findViewById below searches that inflated tree.
        View contentView = inflater.inflate(R.layout.v_offer_bonus, this, true);

        // Main root layout
        bonusRootLayout = contentView.findViewById(R.id.bonusRootLayout);

        // Header
        badgeTextView = contentView.findViewById(R.id.bonusBadgeTextView);
        titleTexView = contentView.findViewById(R.id.bonusTitleTextView);

        // Quiz Layout
        quizView = contentView.findViewById(R.id.bonusQuizView);

        quizAnimationView = contentView.findViewById(R.id.bonusQuizAnimationView);
        // The animation is loaded by asset file name and set to loop forever. It only starts
        // playing when refreshViews finds a quiz on the offer.
        quizAnimationView.setAnimation("bonus_quiz.json");
        quizAnimationView.setRepeatCount(LottieDrawable.INFINITE);

        // The listener field is checked at click time, so clicks are ignored while no listener is
        // set, and a listener set later takes effect without rewiring.
        quizView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBonusClickedListner != null) {
                    onBonusClickedListner.onQuizClicked(offer);
                }
            }
        });

        discoverQuizView = contentView.findViewById(R.id.bonusQuizDiscoverView);
        quizStateTextView = contentView.findViewById(R.id.bonusQuizStateTextView);
        quizValueTextView = contentView.findViewById(R.id.bonusQuizValueTextView);
        quizAccessoryView = contentView.findViewById(R.id.bonusQuizAccessory);

        // Video Layout
        videoView = contentView.findViewById(R.id.bonusVideoView);
        videoAnimationView = contentView.findViewById(R.id.bonusVideoAnimationView);
        videoAnimationView.setAnimation("bonus_video.json");
        videoAnimationView.setRepeatCount(LottieDrawable.INFINITE);

        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBonusClickedListner != null) {
                    onBonusClickedListner.onVideoClicked(offer);
                }
            }
        });

        discoverVideoView = contentView.findViewById(R.id.bonusVideoDiscoverView);
        videoStateTextView = contentView.findViewById(R.id.bonusVideoStateTextView);
        videoValueTextView = contentView.findViewById(R.id.bonusVideoValueTextView);
        videoAccessoryView = contentView.findViewById(R.id.bonusVideoAccessory);
    }

    public void setOffer(Offer offer) {
        this.offer = offer;
        refreshViews();
    }

    /**
     * Replaces any earlier listener; passing null stops click reporting.
     */
    public void setOnBonusClickedListner(OnBonusClickedListner onBonusClickedListner) {
        this.onBonusClickedListner = onBonusClickedListner;
    }

    /**
     * Each widget changed in one branch is set again in the other, so calling this repeatedly with
     * different offers leaves no visibility, colour or text from an earlier offer.
     */
    private void refreshViews() {

        if ((offer != null) && (offer.getQuiz() != null || offer.getVideo() != null)) {
            // Display
            setVisibility(View.VISIBLE);
            // Counts the tiles shown, from 0 to 2; the outer condition guarantees at least 1 by
            // the end of this branch.
            int bonusTotalAvailable = 0;
            // The section takes its background colour from the offer.
            bonusRootLayout.setBackgroundColor(offer.getBackgroundColor());

            // Quiz
            if (offer.getQuiz() == null) {
                // Hide button if there is no quiz available for the offer
                quizView.setVisibility(View.GONE);
                // Pausing stops the looping animation of a tile that is no longer shown.
                quizAnimationView.pauseAnimation();
            } else {
                bonusTotalAvailable++;
                quizView.setVisibility(View.VISIBLE);
                quizAnimationView.playAnimation();

                Quiz quiz = offer.getQuiz();
                // Both values must compare exactly equal to 0 for discover mode; an amount of 0.01
                // with no bonus already shows the normal layout.
                if ((quiz.getAmountFloat() == 0) && (quiz.getBonusFloat() == 0)) {
                    // "Discover" mode
                    discoverQuizView.setVisibility(View.VISIBLE);
                    quizStateTextView.setVisibility(View.GONE);
                    quizValueTextView.setVisibility(View.GONE);
                    quizAccessoryView.setVisibility(View.GONE);
                } else {
                    // "Normal" mode
                    discoverQuizView.setVisibility(View.GONE);
                    quizStateTextView.setVisibility(View.VISIBLE);
                    quizValueTextView.setVisibility(View.VISIBLE);
                    quizAccessoryView.setVisibility(View.VISIBLE);
                    // A positive bonus takes priority over the amount. With amount 2 and bonus 1
                    // the tile shows the won style and the value 1; with amount 2 and bonus 0 it
                    // shows the available style and the value 2. A bonus of 0 or less always falls
                    // to the available style.
                    if (quiz.getBonusFloat() > 0) {
                        // Already Won
                        quizStateTextView.setBackgroundResource(R.drawable.bonus_activated_txt_bkg_24dp);
                        quizStateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.greenishTeal));
                        quizStateTextView.setText(R.string.offer_quiz_bonus_activated);
                        quizValueTextView.setBackgroundResource(R.drawable.bonus_activated_value_txt_bkg_24dp);
                        // NumberTools formats the number, which is then inserted into the
                        // offer_bonus_value string resource.
                        quizValueTextView.setText(getContext().getString(R.string.offer_bonus_value, NumberTools.numberToString(quiz.getBonusFloat())));
                    } else {
                        // Available
                        quizStateTextView.setBackgroundResource(R.drawable.bonus_available_txt_bkg_24dp);
                        quizStateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.ceruleanBlue));
                        quizStateTextView.setText(R.string.offer_quiz_bonus);
                        quizValueTextView.setBackgroundResource(R.drawable.bonus_available_value_txt_bkg_24dp);
                        quizValueTextView.setText(getContext().getString(R.string.offer_bonus_value, NumberTools.numberToString(quiz.getAmountFloat())));
                    }
                }
            }

            // Video
            if (offer.getVideo() == null) {
                // Hide button if there is no video available for the offer
                videoView.setVisibility(View.GONE);
                videoAnimationView.pauseAnimation();
            } else {
                bonusTotalAvailable++;
                videoView.setVisibility(View.VISIBLE);
                videoAnimationView.playAnimation();

                Video video = offer.getVideo();
                // Applies the same discover, won and available rules as the quiz branch, using the
                // video fields and the video strings.
                if ((video.getAmountFloat() == 0) && (video.getBonusFloat() == 0)) {
                    // "Discover" mode
                    discoverVideoView.setVisibility(View.VISIBLE);
                    videoStateTextView.setVisibility(View.GONE);
                    videoValueTextView.setVisibility(View.GONE);
                    videoAccessoryView.setVisibility(View.GONE);
                } else {
                    // "Normal" mode
                    discoverVideoView.setVisibility(View.GONE);
                    videoStateTextView.setVisibility(View.VISIBLE);
                    videoValueTextView.setVisibility(View.VISIBLE);
                    videoAccessoryView.setVisibility(View.VISIBLE);
                    if (video.getBonusFloat() > 0) {
                        // Already Won
                        videoStateTextView.setBackgroundResource(R.drawable.bonus_activated_txt_bkg_24dp);
                        videoStateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.greenishTeal));
                        videoStateTextView.setText(R.string.offer_video_bonus_activated);
                        videoValueTextView.setBackgroundResource(R.drawable.bonus_activated_value_txt_bkg_24dp);
                        videoValueTextView.setText(getContext().getString(R.string.offer_bonus_value, NumberTools.numberToString(video.getBonusFloat())));
                    } else {
                        // Available
                        videoStateTextView.setBackgroundResource(R.drawable.bonus_available_txt_bkg_24dp);
                        videoStateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.ceruleanBlue));
                        videoStateTextView.setText(R.string.offer_video_bonus);
                        videoValueTextView.setBackgroundResource(R.drawable.bonus_available_value_txt_bkg_24dp);
                        videoValueTextView.setText(getContext().getString(R.string.offer_bonus_value, NumberTools.numberToString(video.getAmountFloat())));
                    }
                }
            }

            // For an offer with both a quiz and a video the badge reads 2, and the plural title
            // resource is resolved for a quantity of 2.
            badgeTextView.setText(String.valueOf(bonusTotalAvailable));
            titleTexView.setText(TextTools.getQuantityString(getContext(), R.plurals.offer_bonus_view_title, bonusTotalAvailable));

        } else {
            // Hide
            setVisibility(View.GONE);
            // Both animations are paused so they do not keep looping while the view is gone.
            quizAnimationView.pauseAnimation();
            videoAnimationView.pauseAnimation();
        }

    }

    // Interface
    public interface OnBonusClickedListner {
        /**
         * Receives the offer field as it stands at click time, before any null check.
         */
        public void onQuizClicked(Offer offer);
        public void onVideoClicked(Offer offer);
    }
    
}
