/*
 * Custom FrameLayout that renders a single offer and its retailer: the picture slideshow, the
 * title, the refund text, the bonus banners and a state section with a clip/receipt button, a
 * verify button, countdowns and info or error boxes. setOffer stores both models and re-renders in
 * a fixed order: slideshow, then text and packshot, then banners and separator, then state views.
 * Pictures not already in Ugarit's cache are fetched through Ugarit and applied in callbacks. The
 * state section is chosen first by an offer reward status of "7", then by
 * OfferStateManager.clipState. Clip button taps go to the registered
 * OfferStateManager.OnClickClipButton by the same rules, and the verify button starts
 * VerifyBarcodeActivity.
 */
package fr.tallano.cwallet.componentview.offerDetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.material.button.MaterialButton;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.CwalletActivity;
import fr.tallano.cwallet.activity.VerifyBarcodeActivity;
import fr.tallano.cwallet.adapters.SlideshowAdapter;
import fr.tallano.cwallet.componentview.PageControlView;
import fr.tallano.cwallet.componentview.RoundedFrameLayout;
import fr.tallano.cwallet.fragments.ViewPagerWithTimer;
import fr.tallano.cwallet.tools.ClipState;
import fr.tallano.cwallet.tools.CustomTypefaceSpan;
import fr.tallano.cwallet.tools.DateTools;
import fr.tallano.cwallet.tools.MetricsHelper;
import fr.tallano.cwallet.tools.NumberTools;
import fr.tallano.cwallet.tools.OfferStateManager;
import fr.tallano.cwallet.tools.TextTools;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Listens to its own slideshow's page changes to move the page indicator, and to clicks on the
 * clip and verify buttons, which initView wires to this instance.
 */
public class OfferDetailsView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Sizes in dp, converted to pixels through MetricsHelper.dpToPx each time a span is built: the
     * emphasised part of the countdown texts, the suffix of a non-gift refund, and the gift value
     * and its suffix.
     */
    private static final float IMPORTANT_WORD_SIZE_DP = 15;
    private static final float REFUND_SUFFIX_SIZE_DP = 11;
    private static final float GIFT_SIZE_DP = 20;
    private static final float GIFT_SUFFIX_SIZE_DP = 11;

    /**
     * Both are set only through setOffer and may be null; every refresh method and onClick read
     * them from here rather than taking parameters.
     */
    private Retailer retailer;
    private Offer offer;

    private ImageView placeholderImageView;
    private ProgressBar placeholderProgressView;
    private ViewPagerWithTimer slideshow;
    private PageControlView pageControl;
    private SlideshowAdapter slideshowAdapter;
    /**
     * Image URLs shown by the slideshow; it is passed to the adapter at construction and refilled
     * by refreshSlideshowView, which then calls notifyDataSetChanged.
     */
    private ArrayList<String> slideShowURLs;

    private FrameLayout backgroundLayout;
    private TextView nameTextView;
    private TextView refundTextView;
    private ImageView packshotImageView;
    private ProgressBar packShotProgressView;

    private TextView bonusTextView;
    private TextView excluDriveTextView;
    private TextView lotteryTextView;
    private View separator;

    private LinearLayout infoLayout;
    private ImageView infoPicto;
    private TextView infoTextView;

    /**
     * Clip button block: the same MaterialButton is restyled per state (add icon for clipping,
     * camera icon for sending a receipt), and its progress spinner shows while a clip request for
     * this offer is pending.
     */
    private FrameLayout clipOfferLayout;
    private MaterialButton clipOfferButton;
    private ProgressBar clipOfferProgressView;
    private MaterialButton scanButton;

    private ConstraintLayout timeIntervalView;
    private TextView timeIntervalTextView;
    private TextView timeIntervalRemainingTextView;

    private RoundedFrameLayout timeIntervalAlertView;
    private LottieAnimationView timeIntervalAlertAnimationView;
    private TextView timeIntervalAlertTextView;
    private TextView timeIntervalRemainingAlertTextView;

    private RoundedFrameLayout errorView;
    private ImageView errorPicto;
    private TextView errorTextView;

    /**
     * Receives clip button actions; while it is null, taps on the clip button do nothing.
     */
    private OfferStateManager.OnClickClipButton onClickClipButtonListener;

    /**
     * All four constructors end in initView, so the layout is inflated whether the view is built
     * in code or from XML.
     */
    public OfferDetailsView(Context context) {
        super(context);
        initView();
    }

    public OfferDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OfferDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public OfferDetailsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Inflates the layout, keeps references to its child views and hides every optional block, so
     * the view shows nothing offer-specific until setOffer is called.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this view as parent with attach set to true makes the inflated content children
        // of this FrameLayout; root is then this view, so the lookups below search the inflated
        // tree.
        View root = inflater.inflate(R.layout.v_offer_details, this, true);

        // Référencement du slideshow
        placeholderImageView = root.findViewById(R.id.offerSlideshowPlaceholder);
        placeholderProgressView = root.findViewById(R.id.offerSlideshowProgressView);
        placeholderProgressView.setVisibility(GONE);
        slideshow = root.findViewById(R.id.offerSlideshowView);
        slideshow.addOnPageChangeListener(this);
        pageControl = root.findViewById(R.id.offerSlideshowPageControl);
        slideShowURLs = new ArrayList<String>();
        // The adapter needs a fragment manager, so it is only created when the hosting context is
        // a CwalletActivity.
        if (getContext() instanceof CwalletActivity) {
            slideshowAdapter = new SlideshowAdapter(((CwalletActivity) getContext()).getSupportFragmentManager(), slideShowURLs);
            slideshow.setAdapter(slideshowAdapter);
        }

        // Référencement du layout de la partie claire de l'offre
        backgroundLayout = root.findViewById(R.id.offerBackgroundLayout);

        // Référencement du layout détaillé de l'offre
        nameTextView = root.findViewById(R.id.offerNameTextView);
        refundTextView = root.findViewById(R.id.offerRefundTextView);
        packshotImageView = root.findViewById(R.id.offerPackshotImageView);
        packShotProgressView = root.findViewById(R.id.offerPackshotProgressView);
        // INVISIBLE rather than GONE keeps the spinner's layout space reserved.
        packShotProgressView.setVisibility(INVISIBLE);
        bonusTextView = root.findViewById(R.id.offerBonusTextView);
        bonusTextView.setVisibility(GONE);
        excluDriveTextView = root.findViewById(R.id.offerExcluDriveTextView);
        excluDriveTextView.setVisibility(GONE);
        lotteryTextView = root.findViewById(R.id.offerLotteryTextView);
        lotteryTextView.setVisibility(GONE);
        separator = root.findViewById(R.id.offerSeparator);

        // Référencement du layout d'information
        infoLayout = root.findViewById(R.id.offerInfoLayout);
        // Banners and state blocks start hidden; refreshBonusView and refreshStateViews decide
        // later which ones are shown.
        infoLayout.setVisibility(GONE);
        infoPicto = root.findViewById(R.id.offerInfoImageView);
        infoTextView = root.findViewById(R.id.offerInfoTextView);

        // Référencement du layout de clipage de l'offre
        clipOfferLayout = root.findViewById(R.id.offerClipButtonLayout);
        clipOfferLayout.setVisibility(GONE);
        clipOfferButton = root.findViewById(R.id.offerClipButton);
        clipOfferButton.setOnClickListener(this);
        clipOfferProgressView = root.findViewById(R.id.offerClipButtonProgressView);
        // MULTIPLY with white keeps the drawable's own colours, and the spinner is drawn over the
        // clip button.
        clipOfferProgressView.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        clipOfferProgressView.setVisibility(GONE);

        // Référencement du bouton de vérification
        scanButton = root.findViewById(R.id.offerVerifyButton);
        scanButton.setOnClickListener(this);
        scanButton.setVisibility(GONE);

        // Référencement du layout du compte à rebours
        timeIntervalView = root.findViewById(R.id.offerTimeIntervalView);
        timeIntervalView.setVisibility(GONE);
        timeIntervalTextView = root.findViewById(R.id.offerTimeIntervalTextView);
        timeIntervalRemainingTextView = root.findViewById(R.id.offerTimeIntervalRemainingTextView);

        // Référencement du layout d'alerte
        timeIntervalAlertView = root.findViewById(R.id.offerTimeIntervalAlertView);
        timeIntervalAlertView.setVisibility(GONE);
        timeIntervalAlertAnimationView = root.findViewById(R.id.offerTimeIntervalAlertAnimation);
        // The clock animation loops without end once started; refreshStateViews starts it each
        // time it shows the alert block.
        timeIntervalAlertAnimationView.setAnimation("orange_clock.json");
        timeIntervalAlertAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        timeIntervalAlertTextView = root.findViewById(R.id.offerTimeIntervalAlertTextView);
        timeIntervalRemainingAlertTextView = root.findViewById(R.id.offerTimeIntervalAlertRemainingTextView);

        // Référencement du layout d'erreur
        errorView = root.findViewById(R.id.offerErrorView);
        errorView.setVisibility(GONE);
        errorPicto = root.findViewById(R.id.offerErrorImageView);
        errorTextView = root.findViewById(R.id.offerErrorTextView);
    }

    /**
     * Accepts a null offer, which empties the texts and hides the banners and state views.
     * Example: setOffer(offer, null) still renders the offer, but the verify button stays hidden
     * in every clip state and the refund suffix uses the non-balance plural.
     */
    public void setOffer(Offer offer, Retailer retailer) {
        this.offer = offer;
        this.retailer = retailer;
        if (offer != null) {
            backgroundLayout.setBackgroundColor(offer.getBackgroundColor());
        } else {
            // Fixed fallback background used when there is no offer.
            backgroundLayout.setBackgroundColor(Color.parseColor("#3d4552"));
        }
        // Slideshow first, then refreshOfferDetails, which itself ends with the banners and the
        // state views.
        refreshSlideshowView();
        refreshOfferDetails();
    }

    /**
     * Lance l'auto-scroll du slideshow, s'il y a des slides
     */
    public void startAutoScroll() {
        // Starting the timer with an empty list would scroll nothing, so only a filled list starts
        // it; refreshSlideshowView calls this after loading carousel pictures.
        if (slideShowURLs.size() > 0) {
            slideshow.startTimerTask();
        }
    }

    /**
     * Arrête l'auto-scroll du slideshow
     */
    public void stopAutoScroll() {
        // Needs to be called by the host when the view leaves the screen, since nothing else here
        // stops the timer except a refresh.
        slideshow.stopTimerTask();
    }

    /**
     * Raffraichi la vue slideshow et son indicateur
     */
    private void refreshSlideshowView() {
        // Stops the timer before the list is cleared, so it never runs over a list that is being
        // replaced.
        stopAutoScroll();

        // Clearing here means that with no carousel pictures the adapter is told about an empty
        // list, and the page control below hides.
        slideShowURLs.clear();
        placeholderProgressView.setVisibility(GONE);

        // Three cases: carousel pictures present (slideshow), no pictures but an image URL (single
        // placeholder image), or neither (placeholder resource only).
        if (offer != null && offer.getCarouselPictures() != null && offer.getCarouselPictures().size() > 0) {
            slideshow.setVisibility(VISIBLE);
            placeholderImageView.setVisibility(GONE);
            slideShowURLs.addAll(offer.getCarouselPictures());
            // Tells the adapter that the list it was given has new contents before auto-scroll is
            // started.
            slideshowAdapter.notifyDataSetChanged();
            startAutoScroll();
        } else {
            if (offer != null && offer.getUrlImg() != null) {
                // INVISIBLE keeps the slideshow's space so the placeholder image that replaces it
                // takes the same area.
                slideshow.setVisibility(INVISIBLE);
                slideshowAdapter.notifyDataSetChanged();
                placeholderImageView.setVisibility(VISIBLE);

                // A cached bitmap is applied at once with FIT_CENTER and no download is made; only
                // a cache miss shows the placeholder and starts a download.
                Bitmap offerBitmap = Ugarit.instance(getContext()).getImageFromCashe(offer.getUrlImg());
                if (offerBitmap != null) {
                    placeholderImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    placeholderImageView.setImageBitmap(offerBitmap);
                } else {
                    placeholderImageView.setImageResource(R.mipmap.product_placeholder);
                    // CENTER keeps the placeholder icon at its own size until the downloaded
                    // picture replaces it.
                    placeholderImageView.setScaleType(ImageView.ScaleType.CENTER);

                    // Package the callback as an object
                    CallBackListener restCallBack = new CallBackListener() {
                        @Override
                        public void callBack(Object tag, Bitmap outputBitmap) {
                            // A null bitmap leaves the placeholder icon in place; the spinner is
                            // hidden in both outcomes, so a failed download does not leave it
                            // spinning.
                            if (outputBitmap != null) {
                                placeholderImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                placeholderImageView.setImageBitmap(outputBitmap);
                            }
                            placeholderProgressView.setVisibility(GONE);
                        }
                    };

                    // Perform the Ugarit download
                    Ugarit.instance(getContext()).from(offer.getUrlImg()).waitView(placeholderProgressView).target(restCallBack);
                }
            } else {
                slideshow.setVisibility(INVISIBLE);
                slideshowAdapter.notifyDataSetChanged();
                placeholderImageView.setImageResource(R.mipmap.product_placeholder);
                placeholderImageView.setScaleType(ImageView.ScaleType.CENTER);
                placeholderImageView.setVisibility(VISIBLE);
            }
        }

        // Dots are only useful for two or more slides. Example: one carousel URL shows the
        // slideshow but no page control; three URLs set a page count of 3.
        if (slideShowURLs.size() > 1) {
            pageControl.setVisibility(View.VISIBLE);
            pageControl.setPagecount(slideShowURLs.size());
        } else {
            pageControl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator on the page the pager settled on, whether the user swiped or the
        // timer scrolled.
        pageControl.setCurrentPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Raffraichi les éléments d'interface de cet offre
     */
    private void refreshOfferDetails() {
        // Fills the title, packshot and refund text from the offer, or clears them when there is
        // none, then refreshes the banners and the state views.
        if (offer != null) {
            nameTextView.setText(offer.getTitle());

            // The packshot always starts from the placeholder and is then requested through
            // Ugarit, with no cache check before the request; the callback below replaces it.
            packshotImageView.setImageResource(R.mipmap.packshot_placeholder);
            packshotImageView.setScaleType(ImageView.ScaleType.CENTER);

            // Package the callback as an object
            CallBackListener restCallBack = new CallBackListener() {
                @Override
                public void callBack(Object tag, Bitmap outputBitmap) {
                    if (outputBitmap != null) {
                        packshotImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        packshotImageView.setImageBitmap(outputBitmap);
                    }
                    // Hides the spinner whatever the result; CENTER_CROP only applies when a
                    // bitmap arrived.
                    packShotProgressView.setVisibility(GONE);
                }
            };

            // Perform the Ugarit download
            Ugarit.instance(getContext()).from(offer.getUrlImg()).waitView(packShotProgressView).target(restCallBack);

            SpannableString spannableString;

            // Discount type 2 builds a two-line text from the label and a fixed suffix; type 1
            // formats the value as a percentage; any other type formats it with a euro sign.
            if (offer.getDiscountType() == 2) {
                // The newline is part of discountValue, so the large span covers it and the suffix
                // starts on the second line. Example: a 4-character label gives discountValue
                // length 5; the 20dp span covers 0 to 5 and the suffix spans run from 5 to the
                // end.
                String discountValue = offer.getDiscountLabel() + "\n";
                String discountSuffix = getContext().getString(R.string.refund_gift_suffix);
                spannableString = new SpannableString(discountValue + discountSuffix);

                // Taille de la valeur de la remise cadeau
                int girftSizeInPx = (int) MetricsHelper.dpToPx(GIFT_SIZE_DP, getContext());
                // Absolute pixel sizes come from converting dp each time, so they follow the
                // device density.
                spannableString.setSpan(new AbsoluteSizeSpan(girftSizeInPx), 0, discountValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Réduction de la taille pour le suffixe
                int girftSuffixSizeInPx = (int) MetricsHelper.dpToPx(GIFT_SUFFIX_SIZE_DP, getContext());
                spannableString.setSpan(new AbsoluteSizeSpan(girftSuffixSizeInPx), discountValue.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Gras pour le suffixe
                Typeface boldTypeface1 = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                spannableString.setSpan(new CustomTypefaceSpan(boldTypeface1), discountValue.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Changement de couleur du suffixe
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.ceruleanBlue)), discountValue.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Multi-line is required here, otherwise the newline in discountValue would not
                // break the text into two lines.
                refundTextView.setSingleLine(false);

            } else {
                String discountValue;

                // Valeur de la remise, en pourcentage ou en euros
                if (offer.getDiscountType() == 1) {
                    // The percent sign is appended after a space; the number formatting itself
                    // comes from NumberTools.
                    discountValue = NumberTools.numberToPercentString(offer.getDiscountFloat()) + " %";
                } else {
                    // Same layout as the percent case with a euro sign instead.
                    discountValue = NumberTools.numberToString(offer.getDiscountFloat()) + " €";
                }

                String discountSuffix;
                // Lottery offers use one fixed suffix; otherwise the retailer's useBalance flag
                // picks between two plural resources, and a null retailer falls back to
                // refund_suffix.
                if (offer.isLottery()) {
                    discountSuffix = getContext().getString(R.string.refund_lottery_suffix);
                } else {
                    if (retailer != null && retailer.useBalance()) {
                        // The cast truncates the discount to pick the plural form. Example: a
                        // discount of 2.50 uses quantity 2, a discount of 0.80 uses quantity 0.
                        discountSuffix = TextTools.getQuantityString(getContext(), R.plurals.refund_use_balance_suffix, (int) offer.getDiscountFloat());
                    } else {
                        discountSuffix = TextTools.getQuantityString(getContext(), R.plurals.refund_suffix, (int) offer.getDiscountFloat());
                    }
                }

                // Value and suffix are joined with nothing in between, so any spacing must come
                // from the suffix resource.
                spannableString = new SpannableString(discountValue + discountSuffix);

                // Réduction de la taille pour le suffixe
                int suffixSizeInPx = (int) MetricsHelper.dpToPx(REFUND_SUFFIX_SIZE_DP, getContext());
                // Only the suffix gets a size span; the value keeps the TextView's own text size.
                spannableString.setSpan(new AbsoluteSizeSpan(suffixSizeInPx), discountValue.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Resets the single-line mode a previous gift offer may have turned off on this
                // reused view.
                refundTextView.setSingleLine(true);
            }

            refundTextView.setText(spannableString);
        } else {
            // The packshot goes back to its placeholder so a previous offer's picture does not
            // stay visible.
            nameTextView.setText(null);
            packshotImageView.setImageResource(R.mipmap.packshot_placeholder);
            packshotImageView.setScaleType(ImageView.ScaleType.CENTER);
            refundTextView.setText(null);
        }

        // Banners go before the state views; refreshBonusView also moves the separator, which
        // depends on those banners.
        refreshBonusView();

        refreshStateViews();
    }

    /**
     * Refreshes the bonus, exclu drive and lottery banners visibility and the separator margin
     */
    private void refreshBonusView() {
        // Counts the quiz and video bonuses, shows either the green activated banner with the
        // summed amount, the blue available banner or nothing, toggles the exclu-drive and lottery
        // banners, and sets the separator margin from the result.
        if (offer == null) {
            bonusTextView.setVisibility(GONE);
            excluDriveTextView.setVisibility(GONE);
            lotteryTextView.setVisibility(GONE);
        } else {
            // bonusToActivate counts bonuses that exist (amount or bonus above zero);
            // bonusActivated counts those with a bonus above zero, whose values are summed in
            // bonusAmount.
            float bonusAmount = 0f;
            int bonusActivated = 0;
            int bonusToActivate = 0;

            // Quiz bonus
            if (offer.getQuiz() != null && (offer.getQuiz().getAmountFloat() > 0 || offer.getQuiz().getBonusFloat() > 0)) {
                // Assigned rather than incremented because the quiz is the first one counted and
                // the counter starts at 0.
                bonusToActivate = 1;

                if (offer.getQuiz().getBonusFloat() > 0) {
                    bonusActivated = 1;
                    bonusAmount += offer.getQuiz().getBonusFloat();
                }
            }

            // Video bonus
            if (offer.getVideo() != null && (offer.getVideo().getAmountFloat() > 0 || offer.getVideo().getBonusFloat() > 0)) {
                // Example: quiz with bonus 0.5 and video with amount 1 and bonus 0 gives
                // bonusToActivate 2, bonusActivated 1 and bonusAmount 0.5, so the activated banner
                // shows the 0.5 amount.
                bonusToActivate++;

                if (offer.getVideo().getBonusFloat() > 0) {
                    bonusActivated++;
                    bonusAmount += offer.getVideo().getBonusFloat();
                }
            }

            // An activated bonus takes priority: even when another bonus is still available, only
            // the summed activated amount is shown.
            if (bonusActivated > 0) {
                bonusTextView.setVisibility(VISIBLE);
                bonusTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bonus_activated_txt_bkg));
                bonusTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.greenishTeal));

                String bonusAmountStr = NumberTools.numberToString(bonusAmount) + " €";

                String bonusViewTxt = "+ " + bonusAmountStr + " " + getContext().getText(R.string.bonus_suffix);

                SpannableString spannableString = new SpannableString(bonusViewTxt);

                // Gras pour la valeur du bonus
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 2, bonusAmountStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                bonusTextView.setText(spannableString);
            } else if (bonusToActivate > 0) {
                // Reached only when some bonus exists but none has a bonus value above zero; a
                // fixed text is shown with no amount.
                bonusTextView.setVisibility(VISIBLE);
                bonusTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bonus_available_txt_bkg));
                bonusTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.ceruleanBlue));
                bonusTextView.setText(R.string.bonus_available);
            } else {
                // No quiz or video with a positive amount or bonus hides the banner.
                bonusTextView.setVisibility(GONE);
            }

            if (offer.isExcluDrive()) {
                excluDriveTextView.setVisibility(VISIBLE);
            } else {
                excluDriveTextView.setVisibility(GONE);
            }

            if (offer.isLottery()) {
                lotteryTextView.setVisibility(VISIBLE);
            } else {
                lotteryTextView.setVisibility(GONE);
            }
        }

        // 12dp when at least one of the three banners is showing, 20dp when none is or when there
        // is no offer.
        int separatorMargin;

        if (offer == null) {
            separatorMargin = MetricsHelper.dpToPx(20, getContext());
        } else if (bonusTextView.getVisibility() != GONE || excluDriveTextView.getVisibility() != GONE || lotteryTextView.getVisibility() != GONE) {
            // Reads the visibilities set just above, so this must stay after the banner updates in
            // this method.
            separatorMargin = MetricsHelper.dpToPx(12, getContext());
        } else {
            separatorMargin = MetricsHelper.dpToPx(20, getContext());
        }

        // Update separator in consequences
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) separator.getLayoutParams();
        // Only the top margin is set; the other three margins are forced to 0.
        params.setMargins(0, separatorMargin, 0, 0);
        separator.setLayoutParams(params);
    }

    /**
     * Raffraichi l'interface selon l'état cliped/notCliped/
     */
    public void refreshStateViews() {
        // With no offer, all six state views are hidden.
        if (offer == null) {
            infoLayout.setVisibility(GONE);
            clipOfferLayout.setVisibility(GONE);
            scanButton.setVisibility(GONE);
            timeIntervalView.setVisibility(GONE);
            timeIntervalAlertView.setVisibility(GONE);
            errorView.setVisibility(GONE);

        // Statut 7 : offre en attente d'envoi de preuve (L2C)
        } else if (offer.getOfferReward() != null && offer.getOfferReward().getStatus().equals(String.valueOf(7))) {
            // Unlike the clip-state branch below, this check does not require a retailer, but the
            // verify button is only shown in the sub-branch that already requires one.
            boolean hasBarcodes = offer.getCodes() != null && !offer.getCodes().isEmpty() && !offer.hasNoBarcode();

            // A retailer with an empty loyalty card string gets the camera button and a countdown;
            // any other retailer, or none, gets the info text instead.
            if (retailer != null && retailer.getLoyaltyCard().length() == 0) {
                infoLayout.setVisibility(GONE);
                clipOfferLayout.setVisibility(VISIBLE);
                // Alpha and clickability are reset because the same button may have been dimmed
                // and disabled for a previous offer in the offline state.
                clipOfferButton.setAlpha(1f);
                clipOfferButton.setClickable(true);
                clipOfferButton.setIcon(ContextCompat.getDrawable(getContext(), R.mipmap.ic_white_camera));
                clipOfferButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.dodgerblue_button_selector));
                clipOfferButton.setText(R.string.send_receipt);
                clipOfferProgressView.setVisibility(GONE);
                scanButton.setVisibility(hasBarcodes ? VISIBLE : GONE);

                // A missing reward or expiry date gives 0 days, which falls into the alert branch
                // below.
                long remainingDays = (offer.getOfferReward() != null && offer.getOfferReward().getExpiredAt() != null) ? DateTools.remainingDaysUntil(offer.getOfferReward().getExpiredAt()) : 0;

                // One or more days left shows the calm countdown with a day count; less than one
                // day swaps it for the animated alert with the hours returned by
                // DateTools.remainingHoursToMidnight(). Example: 3 days gives the remaining_days
                // text with 3; 0 days with 5 hours returned gives "5h".
                if (remainingDays >= 1) {
                    timeIntervalView.setVisibility(VISIBLE);

                    if (offer.getDiscountType() == 2) {
                        timeIntervalTextView.setText(getContext().getString(R.string.gift_offer_pending_submission));
                    } else {
                        timeIntervalTextView.setText(getContext().getString(R.string.offer_pending_submission));
                    }

                    timeIntervalRemainingTextView.setText(getContext().getString(R.string.remaining_days, remainingDays));
                    timeIntervalAlertView.setVisibility(GONE);
                } else {
                    timeIntervalView.setVisibility(GONE);

                    long remainingHours = DateTools.remainingHoursToMidnight();

                    timeIntervalAlertView.setVisibility(VISIBLE);
                    timeIntervalAlertAnimationView.playAnimation();

                    if (offer.getDiscountType() == 2) {
                        timeIntervalAlertTextView.setText(getContext().getString(R.string.gift_offer_pending_submission));
                    } else {
                        timeIntervalAlertTextView.setText(getContext().getString(R.string.offer_pending_submission));
                    }

                    timeIntervalRemainingAlertTextView.setText(remainingHours + "h");
                }

                errorView.setVisibility(GONE);
            } else {
                // Text-only state: the button, verify button and countdowns are hidden, and
                // infoPicto is not changed here.
                infoLayout.setVisibility(VISIBLE);
                infoLayout.setBackgroundResource(R.drawable.offer_info_bkg);
                infoTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.steel));
                infoTextView.setText(R.string.offer_pending_submission_l2c);
                clipOfferLayout.setVisibility(GONE);
                scanButton.setVisibility(GONE);
                timeIntervalView.setVisibility(GONE);
                timeIntervalAlertView.setVisibility(GONE);
                errorView.setVisibility(GONE);
            }
        } else {
            // Any reward status other than "7" (or no reward) is handed to
            // OfferStateManager.clipState; each case below sets the visibility of all six state
            // views.
            ClipState clipState = OfferStateManager.clipState(offer);
            // The verify button needs a retailer, at least one code and an offer not flagged as
            // having no barcode.
            boolean hasBarcodes = retailer != null && offer.getCodes() != null && !offer.getCodes().isEmpty() && !offer.hasNoBarcode();

            switch (clipState) {
                case NotClipped:
                    infoLayout.setVisibility(GONE);
                    clipOfferLayout.setVisibility(VISIBLE);
                    // While this offer's id is in the shared OfferStateManager.offersIdsLoading
                    // set, the button is made non-clickable and the spinner shows, so a second tap
                    // does not start another clip; a later refreshStateViews call restores it once
                    // the id is gone.
                    if (OfferStateManager.offersIdsLoading.contains(offer.getOfferId())) {
                        clipOfferButton.setClickable(false);
                        clipOfferProgressView.setVisibility(VISIBLE);
                    } else {
                        clipOfferButton.setClickable(true);
                        clipOfferProgressView.setVisibility(GONE);
                    }
                    // Full opacity undoes the 0.5 alpha the offline case may have left on this
                    // reused button.
                    clipOfferButton.setAlpha(1f);
                    clipOfferButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.ceruleanblue_button_selector));
                    clipOfferButton.setIcon(ContextCompat.getDrawable(getContext(), R.mipmap.ic_add));
                    if (offer.isLottery()) {
                        clipOfferButton.setText(R.string.clip_lottery);
                    } else {
                        clipOfferButton.setText(R.string.clip_offer);
                    }
                    scanButton.setVisibility(hasBarcodes ? VISIBLE : GONE);
                    timeIntervalView.setVisibility(GONE);
                    timeIntervalAlertView.setVisibility(GONE);
                    errorView.setVisibility(GONE);
                    break;
                // Clipped replaces the button with a green confirmation box; its text depends on
                // discount type 2 versus any other type.
                case Clipped:
                    infoLayout.setVisibility(VISIBLE);
                    infoLayout.setBackgroundResource(R.drawable.offer_info_clipped_bkg);
                    infoPicto.setImageResource(R.mipmap.ic_green_check);
                    infoTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.greenishTeal));
                    if (offer.getDiscountType() == 2) {
                        infoTextView.setText(R.string.info_cliped_gift);
                    } else {
                        infoTextView.setText(R.string.info_cliped_offer);
                    }
                    clipOfferLayout.setVisibility(GONE);
                    scanButton.setVisibility(hasBarcodes ? VISIBLE : GONE);

                    // Same day/hour rule as the status "7" branch: 1 or more days shows
                    // getClippedOfferSpannable with the day count, otherwise the alert shows
                    // getClippedOfferAlertSpannable and hours until midnight.
                    long remainingDays = (offer.getOfferReward() != null && offer.getOfferReward().getExpiredAt() != null) ? DateTools.remainingDaysUntil(offer.getOfferReward().getExpiredAt()) : 0;

                    if (remainingDays >= 1) {
                        timeIntervalView.setVisibility(VISIBLE);
                        timeIntervalTextView.setText(getClippedOfferSpannable());
                        timeIntervalRemainingTextView.setText(getContext().getString(R.string.remaining_days, remainingDays));
                        timeIntervalAlertView.setVisibility(GONE);
                    } else {
                        // The hour value is only computed on this path, where the alert block is
                        // shown.
                        long remainingHours = DateTools.remainingHoursToMidnight();

                        timeIntervalView.setVisibility(GONE);
                        timeIntervalAlertView.setVisibility(VISIBLE);
                        timeIntervalAlertAnimationView.playAnimation();

                        timeIntervalAlertTextView.setText(getClippedOfferAlertSpannable());
                        timeIntervalRemainingAlertTextView.setText(remainingHours + "h");
                    }

                    errorView.setVisibility(GONE);

                    break;
                // Offline clipping keeps the clip button visible but dimmed to half opacity and
                // not clickable, and always shows the alert with hours until midnight, with no day
                // check.
                case ClippedOffline:
                    infoLayout.setVisibility(GONE);
                    clipOfferLayout.setVisibility(VISIBLE);
                    // setClickable(false) stops taps from reaching onClick, which has no case for
                    // this state anyway.
                    clipOfferButton.setAlpha(0.5f);
                    clipOfferButton.setClickable(false);
                    clipOfferButton.setIcon(ContextCompat.getDrawable(getContext(), R.mipmap.ic_add));
                    clipOfferButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.ceruleanblue_button_selector));
                    if (offer.isLottery()) {
                        clipOfferButton.setText(R.string.clip_lottery);
                    } else {
                        clipOfferButton.setText(R.string.clip_offer);
                    }
                    clipOfferProgressView.setVisibility(GONE);
                    scanButton.setVisibility(hasBarcodes ? VISIBLE : GONE);

                    timeIntervalView.setVisibility(GONE);
                    // The animation is started on every refresh that reaches this case.
                    timeIntervalAlertView.setVisibility(VISIBLE);
                    timeIntervalAlertAnimationView.playAnimation();
                    timeIntervalAlertTextView.setText(getClippedOfferOfflineSpannable());
                    long remainingHours = DateTools.remainingHoursToMidnight();
                    timeIntervalRemainingAlertTextView.setText(remainingHours + "h");
                    errorView.setVisibility(GONE);

                    break;
                // Waiting for a receipt turns the button into the camera action; taps on it reach
                // onScanReceipt through onClick.
                case WaitingForReceipt:
                    infoLayout.setVisibility(GONE);
                    clipOfferLayout.setVisibility(VISIBLE);
                    clipOfferButton.setClickable(true);
                    clipOfferButton.setAlpha(1f);
                    clipOfferButton.setIcon(ContextCompat.getDrawable(getContext(), R.mipmap.ic_white_camera));
                    clipOfferButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.dodgerblue_button_selector));
                    clipOfferButton.setText(R.string.send_receipt);
                    clipOfferProgressView.setVisibility(GONE);
                    scanButton.setVisibility(hasBarcodes ? VISIBLE : GONE);

                    // Same 1-day threshold as the Clipped case, using the receipt-specific texts
                    // from getWaitingForReceiptSpannable and getWaitingForReceiptAlertSpannable.
                    long remainingDaysWaiting = (offer.getOfferReward() != null && offer.getOfferReward().getExpiredAt() != null) ? DateTools.remainingDaysUntil(offer.getOfferReward().getExpiredAt()) : 0;

                    if (remainingDaysWaiting >= 1) {
                        timeIntervalView.setVisibility(VISIBLE);
                        timeIntervalTextView.setText(getWaitingForReceiptSpannable());
                        timeIntervalRemainingTextView.setText(getContext().getString(R.string.remaining_days, remainingDaysWaiting));
                        timeIntervalAlertView.setVisibility(GONE);
                    } else {
                        long remainingHoursWaiting = DateTools.remainingHoursToMidnight();

                        timeIntervalView.setVisibility(GONE);
                        timeIntervalAlertView.setVisibility(VISIBLE);
                        timeIntervalAlertAnimationView.playAnimation();

                        timeIntervalAlertTextView.setText(getWaitingForReceiptAlertSpannable());
                        timeIntervalRemainingAlertTextView.setText(remainingHoursWaiting + "h");
                    }

                    errorView.setVisibility(GONE);
                    break;
                // A rejected receipt that can be sent again shows the resend button and a red
                // error box built from the reward's update date and the receipt comment.
                case RejectedResubmittable:
                    infoLayout.setVisibility(GONE);
                    clipOfferLayout.setVisibility(VISIBLE);
                    clipOfferButton.setClickable(true);
                    clipOfferButton.setAlpha(1f);
                    clipOfferButton.setIcon(ContextCompat.getDrawable(getContext(), R.mipmap.ic_white_camera));
                    clipOfferButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.dodgerblue_button_selector));
                    clipOfferButton.setText(R.string.resend_receipt);
                    clipOfferProgressView.setVisibility(GONE);
                    scanButton.setVisibility(hasBarcodes ? VISIBLE : GONE);
                    timeIntervalView.setVisibility(GONE);
                    timeIntervalAlertView.setVisibility(GONE);
                    errorView.setVisibility(VISIBLE);
                    errorPicto.setImageResource(R.mipmap.ic_red_camera);
                    // The reward, its update date and its receipt are read without null checks, so
                    // this state needs them all to be present. Example: an update date in the
                    // seventh day of March of some year prints as 07/03 followed by that year.
                    SimpleDateFormat errorViewDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String errorMessage = getContext().getString(R.string.offer_receipt_refused, errorViewDateFormat.format(offer.getOfferReward().getUpdateAt()), offer.getOfferReward().getReceipt().getComment());
                    errorTextView.setText(errorMessage);
                    break;
                // Processing shows only an info box with the pending icon and the reward's update
                // date in dd/MM/yyyy; the reward and its date are read without null checks here
                // too.
                case Processing:
                    infoLayout.setVisibility(VISIBLE);
                    infoLayout.setBackgroundResource(R.drawable.offer_info_bkg);
                    infoTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.steel));
                    infoPicto.setImageResource(R.mipmap.ic_pending);
                    // A new formatter is built on each refresh; it uses the default locale.
                    SimpleDateFormat infoViewDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    infoTextView.setText(getContext().getString(R.string.offer_pending, infoViewDateFormat.format(offer.getOfferReward().getUpdateAt())));
                    clipOfferLayout.setVisibility(GONE);
                    scanButton.setVisibility(GONE);
                    timeIntervalView.setVisibility(GONE);
                    timeIntervalAlertView.setVisibility(GONE);
                    errorView.setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * Helper methode pour générer le Texte (sans l'animation) du binir contrat affiché sous le bouton d'offre scanné
     *
     * @return SpannableString
     */
    private SpannableString getClippedOfferSpannable() {
        //get environment
        CWalletEnvironment env = CwalletFrSDK.with(getContext()).getEnvironment();

        //get nb of char of days
        int nbCharTime = 7;
        // The emphasised prefix length depends on the SDK environment: 7 characters by default, 8
        // for either IT environment, 6 for either DE environment. The localized
        // offer_cliped_l2c_rolling_time text must be at least that long, or setSpan throws
        // IndexOutOfBoundsException.
        if (env == CWalletEnvironment.UAT_IT || env == CWalletEnvironment.PROD_IT) { // if environment is IT
            nbCharTime += 1;
        } else if (env == CWalletEnvironment.UAT_DE || env == CWalletEnvironment.PROD_DE) {
            nbCharTime -= 1;
        }

        // Réduction de la taille pour le texte "jours" et "jour(s) restant(s)".
        String itemText = getContext().getString(R.string.offer_cliped_l2c_rolling_time);
        // Builds the text shown in the calm countdown of the Clipped state: the first nbCharTime
        // characters get the 15dp size, the medium typeface and the charcoalGrey colour.
        SpannableString spannableString = new SpannableString(itemText);
        int textSize = (int) MetricsHelper.dpToPx(IMPORTANT_WORD_SIZE_DP, getContext());
        // EXCLUSIVE_EXCLUSIVE spans do not grow if text is later inserted at their edges.
        spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, nbCharTime, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Gras pour le texte "jours" et "jour(s) restant(s)"
        Typeface boldTypeface1 = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        spannableString.setSpan(new CustomTypefaceSpan(boldTypeface1), 0, nbCharTime, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Changement de couleur des texte "jours" et "jour(s) restant(s)"
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.charcoalGrey)), 0, nbCharTime, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A new SpannableString is built on every call; nothing is cached between refreshes.
        return spannableString;
    }

    /**
     * Helper methode pour générer le Texte (sans l'animation) du binir contrat affiché sous le bouton d'offre scanné
     *
     * @return SpannableString
     */
    private SpannableString getClippedOfferAlertSpannable() {
        //get environment
        CWalletEnvironment env = CwalletFrSDK.with(getContext()).getEnvironment();

        //get nb of char of days
        int nbCharTime = 7;
        // Same prefix lengths and same source string as getClippedOfferSpannable (7, 8 for IT, 6
        // for DE), used by the Clipped alert block.
        if (env == CWalletEnvironment.UAT_IT || env == CWalletEnvironment.PROD_IT) { // if environment is IT
            nbCharTime += 1;
        } else if (env == CWalletEnvironment.UAT_DE || env == CWalletEnvironment.PROD_DE) {
            nbCharTime -= 1;
        }

        // Réduction de la taille pour le texte "jours" et "jour(s) restant(s)".
        String itemText = getContext().getString(R.string.offer_cliped_l2c_rolling_time);
        SpannableString spannableString = new SpannableString(itemText);
        int textSize = (int) MetricsHelper.dpToPx(IMPORTANT_WORD_SIZE_DP, getContext());
        // Only size and typeface are applied here, with no colour span, so the prefix keeps the
        // alert TextView's own text colour.
        spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, nbCharTime, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Gras pour le texte "jours" et "jour(s) restant(s)"
        Typeface boldTypeface1 = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        spannableString.setSpan(new CustomTypefaceSpan(boldTypeface1), 0, nbCharTime, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Helper methode pour générer le Texte (sans l'animation) du binir contrat affiché sous le bouton d'offre scanné
     *
     * @return SpannableString
     */
    private SpannableString getClippedOfferOfflineSpannable() {
        //get environment
        CWalletEnvironment env = CwalletFrSDK.with(getContext()).getEnvironment();

        //get nb of char of days
        int nbCharTime = 18;
        // Here the emphasised part is a 5-character window whose start moves by environment: 18 by
        // default, 20 for IT, 14 for DE. Example: default styles characters 18 to 23, DE styles 14
        // to 19.
        if (env == CWalletEnvironment.UAT_IT || env == CWalletEnvironment.PROD_IT) { // if environment is IT
            nbCharTime += 2;
        } else if (env == CWalletEnvironment.UAT_DE || env == CWalletEnvironment.PROD_DE) {
            nbCharTime -= 4;
        }

        // Réduction de la taille pour le texte "jours" et "jour(s) restant(s)".
        String itemText = getContext().getString(R.string.offer_cliped_offline_rolling_time);
        SpannableString spannableString = new SpannableString(itemText);
        int textSize = (int) MetricsHelper.dpToPx(IMPORTANT_WORD_SIZE_DP, getContext());
        // Only the size changes in this window; typeface and colour stay as the alert TextView
        // sets them.
        spannableString.setSpan(new AbsoluteSizeSpan(textSize), nbCharTime, nbCharTime + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Helper methode pour générer le Texte (sans l'animation) du binir contrat affiché sous le bouton d'offre en attente d'envoie de preuve
     *
     * @return SpannableString
     */
    private SpannableString getWaitingForReceiptSpannable() {
        // Two emphasised ranges, each styled with 15dp size, medium typeface and charcoalGrey;
        // begin indices are inclusive and end indices exclusive, as setSpan expects.
        int firstWorldEndIndex;
        int firstWorldBeginIndex;
        int secondWorldEndIndex;
        int secondWorldBeginIndex;
        SpannableString spannableString;

        // Sell in contrat
        if (offer.getDiscountType() == 2) {
            //get nb of char of days
            firstWorldEndIndex = 7;
            firstWorldBeginIndex = 0;
            // Gift defaults: first range 0 to 7, second range 11 to 20. Every end index must stay
            // within the localized string's length, or setSpan throws.
            secondWorldEndIndex = 20;
            secondWorldBeginIndex = 11;

            //get environment
            CWalletEnvironment env = CwalletFrSDK.with(getContext()).getEnvironment();
            // IT only widens the first range to 0 to 8. DE narrows it to 0 to 6 and moves the
            // second range from 11 to 20 to 15 to 22.
            if (env == CWalletEnvironment.UAT_IT || env == CWalletEnvironment.PROD_IT) { // if environment is IT
                firstWorldEndIndex += 1;
            } else if (env == CWalletEnvironment.UAT_DE || env == CWalletEnvironment.PROD_DE) {
                firstWorldEndIndex -= 1;
                secondWorldBeginIndex += 4;
                secondWorldEndIndex += 2;
            }

            // Discount type 2 reads gift_offer_cliped_rolling_time; any other type reads
            // offer_cliped_rolling_time in the branch below.
            String itemText = getContext().getString(R.string.gift_offer_cliped_rolling_time);
            spannableString = new SpannableString(itemText);
            int textSize = (int) MetricsHelper.dpToPx(IMPORTANT_WORD_SIZE_DP, getContext());

            // Réduction de la taille pour le chiffre de jours et le chiffre du montant
            spannableString.setSpan(new AbsoluteSizeSpan(textSize), firstWorldBeginIndex, firstWorldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(textSize), secondWorldBeginIndex, secondWorldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Style de police pour la mention jours et montant du billet cadeaux "jours" et "jour(s) restant(s)".
            Typeface boldTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            spannableString.setSpan(new CustomTypefaceSpan(boldTypeface), firstWorldBeginIndex, firstWorldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new CustomTypefaceSpan(boldTypeface), secondWorldBeginIndex, secondWorldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Changement de couleur pour la mention jours et montant du billet cadeaux "jours" et "jour(s) restant(s)".
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.charcoalGrey)), firstWorldBeginIndex, firstWorldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.charcoalGrey)), secondWorldBeginIndex, secondWorldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Other contrats
        else {
            //get nb of char of days
            firstWorldEndIndex = 7;
            firstWorldBeginIndex = 0;
            // Non-gift defaults: first range 0 to 7, second range 11 to 19, one character shorter
            // than in the gift branch.
            secondWorldEndIndex = 19;
            secondWorldBeginIndex = 11;

            //get environment
            CWalletEnvironment env = CwalletFrSDK.with(getContext()).getEnvironment();
            if (env == CWalletEnvironment.UAT_IT || env == CWalletEnvironment.PROD_IT) {
                // if environment is IT
                firstWorldEndIndex += 1;
            } else if (env == CWalletEnvironment.UAT_DE || env == CWalletEnvironment.PROD_DE) {
                // DE gives 0 to 6 and 15 to 22 (11 + 4 and 19 + 3), so both branches end at 22 for
                // DE.
                firstWorldEndIndex -= 1;
                secondWorldBeginIndex += 4;
                secondWorldEndIndex += 3;
            }

            // The span calls below match the gift branch; only the source string and the second
            // range differ.
            String itemText = getContext().getString(R.string.offer_cliped_rolling_time);
            spannableString = new SpannableString(itemText);
            int textSize = (int) MetricsHelper.dpToPx(IMPORTANT_WORD_SIZE_DP, getContext());

            // Réduction de la taille pour le chiffre de jours et le chiffre du montant
            spannableString.setSpan(new AbsoluteSizeSpan(textSize), firstWorldBeginIndex, firstWorldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(textSize), secondWorldBeginIndex, secondWorldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Style de police pour la mention "jours" et "jour(s) restant(s)".
            Typeface boldTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            spannableString.setSpan(new CustomTypefaceSpan(boldTypeface), firstWorldBeginIndex, firstWorldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new CustomTypefaceSpan(boldTypeface), secondWorldBeginIndex, secondWorldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Changement de couleur pour la mention "jours" et "jour(s) restant(s)".
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.charcoalGrey)), firstWorldBeginIndex, firstWorldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.charcoalGrey)), secondWorldBeginIndex, secondWorldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Same ranges and source strings as getWaitingForReceiptSpannable but with size and typeface
     * only, so both ranges keep the alert TextView's colour; used by the WaitingForReceipt alert
     * block.
     */
    private SpannableString getWaitingForReceiptAlertSpannable() {
        int firstWorldEndIndex;
        int firstWorldBeginIndex;
        int secondWorldEndIndex;
        int secondWorldBeginIndex;
        SpannableString spannableString;

        // Sell in contrat
        if (offer.getDiscountType() == 2) {
            //get nb of char of days
            firstWorldEndIndex = 7;
            firstWorldBeginIndex = 0;
            secondWorldEndIndex = 20;
            secondWorldBeginIndex = 11;

            //get environment
            CWalletEnvironment env = CwalletFrSDK.with(getContext()).getEnvironment();
            // Gift ranges: 0 to 7 and 11 to 20 by default, 0 to 8 for IT, 0 to 6 and 15 to 22 for
            // DE.
            if (env == CWalletEnvironment.UAT_IT || env == CWalletEnvironment.PROD_IT) { // if environment is IT
                firstWorldEndIndex += 1;
            } else if (env == CWalletEnvironment.UAT_DE || env == CWalletEnvironment.PROD_DE) {
                firstWorldEndIndex -= 1;
                secondWorldBeginIndex += 4;
                secondWorldEndIndex += 2;
            }

            // Both branches read the same resources as the calm version, so a change to those
            // strings changes both methods' ranges.
            String itemText = getContext().getString(R.string.gift_offer_cliped_rolling_time);
            spannableString = new SpannableString(itemText);
            int textSize = (int) MetricsHelper.dpToPx(IMPORTANT_WORD_SIZE_DP, getContext());

            // Réduction de la taille pour le chiffre de jours et le chiffre du montant
            spannableString.setSpan(new AbsoluteSizeSpan(textSize), firstWorldBeginIndex, firstWorldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(textSize), secondWorldBeginIndex, secondWorldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Style de police pour la mention jours et montant du billet cadeaux "jours" et "jour(s) restant(s)".
            Typeface boldTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            spannableString.setSpan(new CustomTypefaceSpan(boldTypeface), firstWorldBeginIndex, firstWorldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new CustomTypefaceSpan(boldTypeface), secondWorldBeginIndex, secondWorldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Other contrats
        else {
            //get nb of char of days
            firstWorldEndIndex = 7;
            firstWorldBeginIndex = 0;
            secondWorldEndIndex = 19;
            secondWorldBeginIndex = 11;

            //get environment
            CWalletEnvironment env = CwalletFrSDK.with(getContext()).getEnvironment();
            // Non-gift ranges: 0 to 7 and 11 to 19 by default, 0 to 8 for IT, 0 to 6 and 15 to 22
            // for DE.
            if (env == CWalletEnvironment.UAT_IT || env == CWalletEnvironment.PROD_IT) {
                // if environment is IT
                firstWorldEndIndex += 1;
            } else if (env == CWalletEnvironment.UAT_DE || env == CWalletEnvironment.PROD_DE) {
                firstWorldEndIndex -= 1;
                secondWorldBeginIndex += 4;
                secondWorldEndIndex += 3;
            }

            String itemText = getContext().getString(R.string.offer_cliped_rolling_time);
            spannableString = new SpannableString(itemText);
            int textSize = (int) MetricsHelper.dpToPx(IMPORTANT_WORD_SIZE_DP, getContext());

            // Réduction de la taille pour le chiffre de jours et le chiffre du montant
            spannableString.setSpan(new AbsoluteSizeSpan(textSize), firstWorldBeginIndex, firstWorldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(textSize), secondWorldBeginIndex, secondWorldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Style de police pour la mention "jours" et "jour(s) restant(s)".
            Typeface boldTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            spannableString.setSpan(new CustomTypefaceSpan(boldTypeface), firstWorldBeginIndex, firstWorldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new CustomTypefaceSpan(boldTypeface), secondWorldBeginIndex, secondWorldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Defini le listener d'intéraction avec le bouton de clipage
     *
     * @param onClickClipButtonListener: le point d'écoute des intéractions avec le bouton de l'offre courante
     */
    public void setOnClickClipButtonListener(OfferStateManager.OnClickClipButton onClickClipButtonListener) {
        // Replaces any previous listener; passing null turns clip button taps into no-ops.
        this.onClickClipButtonListener = onClickClipButtonListener;
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this one listener, so the view id selects the action.
        switch (view.getId()) {
            case R.id.offerClipButton:
                if (onClickClipButtonListener != null) {
                    // Checked before the clip state, as in refreshStateViews: a reward with status
                    // "7" always means a receipt scan, whatever clipState would return.
                    if (offer.getOfferReward() != null && offer.getOfferReward().getStatus().equals(String.valueOf(7))) {
                        onClickClipButtonListener.onScanReceipt();
                    } else {
                        ClipState clipState = OfferStateManager.clipState(offer);

                        // Only three states act: NotClipped clips, WaitingForReceipt scans a
                        // receipt, RejectedResubmittable resubmits. Clipped, ClippedOffline and
                        // Processing fall through with no call, matching the hidden or disabled
                        // button in those states.
                        switch (clipState) {
                            case NotClipped:
                                onClickClipButtonListener.onClipOffer(offer);
                                break;
                            case WaitingForReceipt:
                                onClickClipButtonListener.onScanReceipt();
                                break;
                            case RejectedResubmittable:
                                onClickClipButtonListener.onResubmitableOfferReceipt(offer);
                                break;
                        }
                    }
                }
                break;
            case R.id.offerVerifyButton:
                // Expects both offer and retailer to be set, because their ids are read directly.
                // The scan button is shown only when an offer and a retailer are set.
                Intent barcodeIntent = new Intent(getContext(), VerifyBarcodeActivity.class);
                // Only the two ids travel in the intent, under the keys "offer_id" and
                // "retailer_id"; the activity has to load the rest itself.
                barcodeIntent.putExtra("offer_id", offer.getOfferId());
                barcodeIntent.putExtra("retailer_id", retailer.getRetailerId());
                getContext().startActivity(barcodeIntent);
                break;
        }
    }

}
