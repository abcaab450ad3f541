/*
 * Binds one activated basket item into a wallet list row: setReward stores the item, then fills
 * the offer badges, title, discount text and packshot, sets which action buttons show, and picks
 * between the normal and the alert rolling-time banner. The discount and banner texts are
 * SpannableStrings whose enlarged, medium-weight or coloured ranges sit at fixed character offsets
 * chosen per SDK environment (Italian, German or other). Clicks on the root layout and on the scan
 * and unclip buttons go to the WalletAdapterListener with the item bound last, so setReward must
 * run before any click can be routed.
 */
package fr.tallano.cwallet.adapters.wallet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.material.button.MaterialButton;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketItem;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketItemOffLine;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.CustomTypefaceSpan;
import fr.tallano.cwallet.tools.DateTools;
import fr.tallano.cwallet.tools.MetricsHelper;
import fr.tallano.cwallet.tools.NumberTools;
import fr.tallano.cwallet.tools.TextTools;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

/**
 * View references are looked up once in the constructor, so a recycled holder only rewrites
 * content on rebind. Because a recycled row still shows the previous item's state, the update
 * methods set visibilities explicitly in their branches rather than relying on layout defaults.
 */
public class ActivatedRewardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    /**
     * Text sizes in dp; each is turned into pixels with MetricsHelper.dpToPx at the point of use,
     * because AbsoluteSizeSpan built from an int takes a pixel size.
     */
    private static final float GIFT_SIZE_DP = 20;
    private static final float GIFT_SUFFIX_SIZE_DP = 11;
    private static final float REFUND_SUFFIX_SIZE_DP = 11;
    private static final float IMPORTANT_WORD_SIZE_DP = 15;

    /**
     * Item from the last setReward call; every update method and onClick read it, so it is null
     * until the first bind.
     */
    private BasketItem basketItem;
    private TextView lotteryView;
    private TextView excluDriveView;
    private TextView offerNameTexView;
    private TextView offerDiscountTextView;
    private TextView bonusAvailableView;
    private TextView bonusActivatedView;
    private ProgressBar packshotProgressView;
    private ImageView packshotImageView;
    private LinearLayout buttonsLayout;
    private MaterialButton scanButton;
    private MaterialButton deleteButton;

    private ConstraintLayout rollingTimeLayout;
    private TextView rollingTimeTextView;
    private TextView timeRemainingPrefixTextView;
    private TextView timeRemainingTextView;

    private ConstraintLayout rollingTimeAlertLayout;
    private TextView rollingTimeAlertTextView;
    private TextView timeRemainingPrefixAlertTextView;
    private TextView timeRemainingAlertTextView;
    private LottieAnimationView timeRemainingAlertAnimationView;

    private WalletAdapterListener walletAdapterListener;

    /**
     * Registers this holder as click listener on the item view, the root layout and both buttons;
     * onClick then tells them apart by view id. The rolling-time views come in two parallel sets,
     * a normal one and an alert one, of which updateRollingTime shows at most one.
     */
    public ActivatedRewardViewHolder(View itemView, WalletAdapterListener walletAdapterListener)
    {
        super(itemView);
        this.walletAdapterListener = walletAdapterListener;
        itemView.setOnClickListener(this);
        itemView.findViewById(R.id.activatedRewardRootLayout).setOnClickListener(this);
        this.lotteryView = itemView.findViewById(R.id.activatedRewardLotteryView);
        this.excluDriveView = itemView.findViewById(R.id.activatedRewardExcluDriveView);
        this.offerNameTexView = itemView.findViewById(R.id.activatedRewardOfferNameTextView);
        this.offerDiscountTextView = itemView.findViewById(R.id.activatedRewardOfferDiscountTextView);
        this.bonusAvailableView = itemView.findViewById(R.id.activatedRewardBonusAvailable);
        this.bonusActivatedView = itemView.findViewById(R.id.activatedRewardBonusActivated);
        this.packshotProgressView = itemView.findViewById(R.id.activatedRewardProgressView);
        this.packshotImageView = itemView.findViewById(R.id.activatedRewardPackshotImageView);
        this.buttonsLayout = itemView.findViewById(R.id.activatedRewardButtonsLayout);
        this.scanButton = itemView.findViewById(R.id.activatedRewardScanButton);
        this.scanButton.setOnClickListener(this);
        this.deleteButton = itemView.findViewById(R.id.activatedRewardUnclipButton);
        this.deleteButton.setOnClickListener(this);

        // Rolling Time Layout
        this.rollingTimeLayout = itemView.findViewById(R.id.activatedRewardTimeIntervalView);
        this.rollingTimeTextView = itemView.findViewById(R.id.activatedRewardTimeIntervalTextView);
        this.timeRemainingPrefixTextView = itemView.findViewById(R.id.activatedRewardTimeIntervalPrefixTextView);
        this.timeRemainingTextView = itemView.findViewById(R.id.activatedRewardTimeIntervalRemainingTextView);

        // Rolling Time Alert Layout
        this.rollingTimeAlertLayout = itemView.findViewById(R.id.activatedRewardTimeIntervalAlertView);
        this.rollingTimeAlertTextView = itemView.findViewById(R.id.activatedRewardTimeIntervalAlertTextView);
        this.timeRemainingPrefixAlertTextView = itemView.findViewById(R.id.activatedRewardTimeIntervalPrefixAlertTextView);
        this.timeRemainingAlertTextView = itemView.findViewById(R.id.activatedRewardTimeIntervalRemainingAlertTextView);
        this.timeRemainingAlertAnimationView = itemView.findViewById(R.id.activatedRewardTimeIntervalAlertAnimation);

        // The clock animation is loaded from the app assets and set to loop here, once per holder;
        // updateRollingTime only calls playAnimation when it shows the alert layout.
        this.timeRemainingAlertAnimationView.setAnimation("orange_clock.json");
        this.timeRemainingAlertAnimationView.setRepeatCount(LottieDrawable.INFINITE);
    }

    /**
     * Called from the adapter's onBindViewHolder. The item is stored first because all three
     * update methods read basketItem rather than taking it as a parameter.
     */
    public void setReward(BasketItem offerItem)
    {
        this.basketItem = offerItem;

        updateOfferDetails();
        updateButtons();
        updateRollingTime();
    }

    /**
     * Reads the offer without a null check, so every bound item must carry an offer. Badges use
     * INVISIBLE rather than GONE, so the row keeps the same layout whether or not a badge shows.
     */
    private void updateOfferDetails()
    {
        Offer offer = this.basketItem.getOffer();

        // The excluDrive badge wins over the lottery badge: an offer that is both shows only
        // excluDrive.
        if (offer.isExcluDrive())
        {
            excluDriveView.setVisibility(View.VISIBLE);
            lotteryView.setVisibility(View.INVISIBLE);
        }
        else if (offer.isLottery())
        {
            excluDriveView.setVisibility(View.INVISIBLE);
            lotteryView.setVisibility(View.VISIBLE);
        }
        else
        {
            excluDriveView.setVisibility(View.INVISIBLE);
            lotteryView.setVisibility(View.INVISIBLE);
        }

        offerNameTexView.setText(offer.getTitle());

        updateGainValue();

        // A non-zero bonus on either the quiz or the video shows the activated label and takes
        // priority over amounts; only when both bonuses are zero does a non-zero quiz or video
        // amount show the available label. Example: quiz amount 0.5 and bonus 0 gives available;
        // the same quiz with bonus 0.5 gives activated.
        if ((offer.getQuiz() != null && offer.getQuiz().getBonusFloat() != 0) ||
                (offer.getVideo() != null && offer.getVideo().getBonusFloat() != 0))
        {
            bonusAvailableView.setVisibility(View.INVISIBLE);
            bonusActivatedView.setVisibility(View.VISIBLE);
        }
        else if ((offer.getQuiz() != null && offer.getQuiz().getAmountFloat() != 0) ||
                (offer.getVideo() != null && offer.getVideo().getAmountFloat() != 0))
        {
            bonusAvailableView.setVisibility(View.VISIBLE);
            bonusActivatedView.setVisibility(View.INVISIBLE);
        }
        else
        {
            bonusAvailableView.setVisibility(View.INVISIBLE);
            bonusActivatedView.setVisibility(View.INVISIBLE);
        }

        // Resets to the centred placeholder before starting the load, so a recycled row does not
        // keep the previous offer's packshot while the new image is fetched.
        this.packshotImageView.setImageResource(R.mipmap.packshot_placeholder);
        this.packshotImageView.setScaleType(ImageView.ScaleType.CENTER);

        packshotProgressView.setVisibility(View.VISIBLE);

        // Ugarit loads the offer image URL asynchronously while the progress view is shown.
        Ugarit.instance(itemView.getContext())
                .from(offer.getUrlImg())
                .waitView(packshotProgressView)
                .target(new CallBackListener()
                {
                    @Override
                    public void callBack(Object tag, Bitmap response)
                    {
                        // On a null bitmap the centred placeholder stays; the progress view is
                        // hidden in both cases.
                        if (response != null)
                        {
                            packshotImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            packshotImageView.setImageBitmap(response);
                        }

                       packshotProgressView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Builds the discount text in one of two forms. Discount type 2 shows the label on one line
     * and the gift suffix on a second, so the view is made multi-line; every other type shows
     * value plus suffix on a single line, restyling only the suffix.
     */
    private void updateGainValue()
    {
        Offer offer = this.basketItem.getOffer();

        SpannableString spannableString;
        Context context = itemView.getContext();

        // Discount type 2: gift offer
        if (offer.getDiscountType() == 2)
        {
            // The newline is part of giftValueText, so its length is exactly the index where the
            // suffix starts and the 20dp span covers the label and the line break.
            String giftValueText = offer.getDiscountLabel() + "\n";
            String giftSuffix = context.getString(R.string.refund_gift_suffix);

            spannableString = new SpannableString(giftValueText + giftSuffix);

            int textHeight = MetricsHelper.dpToPx(GIFT_SIZE_DP, itemView.getContext());

            spannableString.setSpan(new AbsoluteSizeSpan(textHeight), 0, giftValueText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            textHeight = MetricsHelper.dpToPx(GIFT_SUFFIX_SIZE_DP, context);

            // The suffix range, from the end of the label to the end of the string, gets three
            // spans: 11dp size, medium typeface and cerulean blue.
            spannableString.setSpan(new AbsoluteSizeSpan(textHeight), giftValueText.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Typeface normal = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            spannableString.setSpan(new CustomTypefaceSpan(normal), giftValueText.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ceruleanBlue)), giftValueText.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            offerDiscountTextView.setSingleLine(false);
        }
        else
        {
            // Quiz and video bonuses are added to the base discount before formatting. Example:
            // discount 1.5 with quiz bonus 0.5 and no video gives 2.0, which is passed to
            // NumberTools.numberToString with " €" appended, or to numberToPercentString with " %"
            // when the type is 1.
            float discountValue = offer.getDiscountFloat();

            if (offer.getQuiz() != null)
                discountValue += offer.getQuiz().getBonusFloat();

            if (offer.getVideo() != null)
                discountValue += offer.getVideo().getBonusFloat();

            String valueString;

            // Discount type 1: percentage
            if (offer.getDiscountType() == 1)
                valueString = NumberTools.numberToPercentString(discountValue) + " %";
            else
                valueString = NumberTools.numberToString(discountValue) + " €";

            String refundSuffixString;

            // Lottery offers always take the lottery suffix, whatever the retailer.
            if (offer.isLottery())
                refundSuffixString = context.getString(R.string.refund_lottery_suffix);
            else
            {
                // Without a current retailer, or with one that does not use a balance, the plain
                // refund plural is chosen; otherwise the balance variant.
                Retailer retailer = CwalletApplication.getInstance().getCurrentRetailer();

                if (retailer == null || !retailer.useBalance())
                    refundSuffixString = TextTools.getQuantityString(context, R.plurals.refund_suffix, (int) discountValue);
                else
                    refundSuffixString = TextTools.getQuantityString(context, R.plurals.refund_use_balance_suffix, (int) discountValue);
            }

            String discountText = valueString + refundSuffixString;

            spannableString = new SpannableString(discountText);
            int textHeight = MetricsHelper.dpToPx(REFUND_SUFFIX_SIZE_DP, context);
            // Spans start at valueString.length(), so the number and its unit keep the TextView's
            // own size and font and only the suffix shrinks to 11dp medium.
            spannableString.setSpan(new AbsoluteSizeSpan(textHeight), valueString.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Typeface normal = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            spannableString.setSpan(new CustomTypefaceSpan(normal), valueString.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            offerDiscountTextView.setSingleLine(true);
        }

        offerDiscountTextView.setText(spannableString);
    }

    /**
     * Offline items keep the scan button visible but disabled. getStatus() is dereferenced, so the
     * status must be non-null.
     */
    private void updateButtons()
    {
        if (basketItem instanceof BasketItemOffLine)
            scanButton.setEnabled(false);
        else
            scanButton.setEnabled(true);

        // Activated items show both scan and unclip; pendingSubmission shows scan only; any other
        // status hides the whole button row, which also hides whichever buttons an earlier bind
        // left visible.
        if (basketItem.getStatus().equals(BasketItem.Status.activated.value))
        {
            buttonsLayout.setVisibility(View.VISIBLE);
            scanButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        }
        else if (basketItem.getStatus().equals(BasketItem.Status.pendingSubmission.value))
        {
            buttonsLayout.setVisibility(View.VISIBLE);
            scanButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        }
        else
        {
            buttonsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the banner in this order: offline items first whatever their status, then
     * pendingSubmission, then activated; any other status hides both layouts. For pending and
     * activated items, one or more remaining days shows the normal layout with a day count, and
     * anything below one, including 0 or negative, shows the alert layout with hours left until
     * midnight and the looping clock. Example: remainingDays 3 gives the remaining_days text with
     * 3; remainingDays 0 with 5 hours to midnight gives "5h".
     */
    private void updateRollingTime()
    {
        // Both values are computed up front even though the offline branch and the final branch do
        // not read them.
        long remainingHoursUntilMidnight = DateTools.remainingHoursToMidnight();
        long remainingDays = DateTools.remainingDaysUntil(basketItem.getDateExpired());

        // A missing retailer or loyalty card counts as no card; any non-empty card switches the
        // texts to the l2c variants.
        Retailer currentRetailer = CwalletApplication.getInstance().getCurrentRetailer();
        // A missing retailer, a null card or an empty card string all count as no card. The flag
        // is only read by the pending and activated branches.
        boolean loyaltyCardExists = currentRetailer != null && currentRetailer.getLoyaltyCard() != null
                && currentRetailer.getLoyaltyCard().length() > 0;

        if (basketItem instanceof BasketItemOffLine)
        {
            rollingTimeAlertLayout.setVisibility(View.GONE);
            rollingTimeLayout.setVisibility(View.VISIBLE);

            rollingTimeTextView.setText(getClippedOfflineSpannable());

            // Offline items always show hours until midnight, never a day count, whatever their
            // expiry date.
            long remainingHoursUntilMidnightOffline = DateTools.remainingHoursToMidnight();
            timeRemainingTextView.setText(remainingHoursUntilMidnightOffline + "h");
        }
        else if (basketItem.getStatus().equals(BasketItem.Status.pendingSubmission.value))
        {
            String rollingTimeText;

            // The loyalty-card text takes priority over the gift text; when the offer is null, the
            // check falls through to the default pending text.
            if (loyaltyCardExists)
                rollingTimeText = itemView.getContext().getString(R.string.wallet_activated_offer_pending_l2c_rolling_time);
            else if (basketItem.getOffer() != null && basketItem.getOffer().getDiscountType() == 2)
                rollingTimeText = itemView.getContext().getString(R.string.wallet_activated_gift_offer_pending_rolling_time);
            else
                rollingTimeText = itemView.getContext().getString(R.string.wallet_activated_offer_pending_rolling_time);

            if (remainingDays >= 1)
            {
                rollingTimeAlertLayout.setVisibility(View.GONE);
                rollingTimeLayout.setVisibility(View.VISIBLE);

                rollingTimeTextView.setText(rollingTimeText);

                timeRemainingTextView.setText(itemView.getContext().getString(R.string.remaining_days, remainingDays));
            }
            else
            {
                rollingTimeLayout.setVisibility(View.GONE);
                rollingTimeAlertLayout.setVisibility(View.VISIBLE);

                // Pending items use the same plain text in both layouts; only the hour count and
                // the animation differ from the normal case.
                rollingTimeAlertTextView.setText(rollingTimeText);

                timeRemainingAlertTextView.setText(remainingHoursUntilMidnight + "h");

                timeRemainingAlertAnimationView.playAnimation();
            }
        }
        else if (basketItem.getStatus().equals(BasketItem.Status.activated.value))
        {
            if (remainingDays >= 1)
            {
                rollingTimeAlertLayout.setVisibility(View.GONE);
                rollingTimeLayout.setVisibility(View.VISIBLE);

                // Activated items with a loyalty card get the clipped-offer text; without a card
                // they get the waiting-for-receipt text, which has its own gift variant.
                if (loyaltyCardExists)
                    rollingTimeTextView.setText(getClippedOfferSpannable());
                else
                    rollingTimeTextView.setText(getWaitingForReceiptSpannable());

                timeRemainingTextView.setText(itemView.getContext().getString(R.string.remaining_days, remainingDays));
            }
            else
            {
                rollingTimeLayout.setVisibility(View.GONE);
                rollingTimeAlertLayout.setVisibility(View.VISIBLE);

                if (loyaltyCardExists)
                    rollingTimeAlertTextView.setText(getClippedOfferAlertSpannable());
                else
                    rollingTimeAlertTextView.setText(getWaitingForReceiptAlertSpannable());

                timeRemainingAlertTextView.setText(remainingHoursUntilMidnight + "h");

                // Starts the looping animation set up in the constructor each time the alert
                // layout is shown on bind.
                timeRemainingAlertAnimationView.playAnimation();
            }
        }
        else
        {
            rollingTimeLayout.setVisibility(View.GONE);
            rollingTimeAlertLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Enlarges a five-character range of the offline text to 15dp. The start offset is a character
     * index into the localized string for the current environment: 20 for Italian, 14 for German
     * and 18 otherwise, so the German range covers indices 14 to 18. The string must be at least
     * start + 5 characters long, or setSpan throws IndexOutOfBoundsException.
     */
    private SpannableString getClippedOfflineSpannable()
    {
        String timeText = itemView.getContext().getString(R.string.wallet_activated_offer_offline_rolling_time);

        SpannableString spannableString = new SpannableString(timeText);

        int textSize = MetricsHelper.dpToPx(IMPORTANT_WORD_SIZE_DP, itemView.getContext());

        CWalletEnvironment environment = CwalletFrSDK.with(itemView.getContext()).getEnvironment();

        // Position of the highlighted word depends on the localized text
        int start;

        if (environment == CWalletEnvironment.UAT_IT || environment == CWalletEnvironment.PROD_IT)
            start = 20;
        else if (environment == CWalletEnvironment.UAT_DE || environment == CWalletEnvironment.PROD_DE)
            start = 14;
        else
            start = 18;

        spannableString.setSpan(new AbsoluteSizeSpan(textSize), start, start + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Highlights the leading characters of the loyalty-card text with size, medium weight and
     * charcoal grey. The range covers 6 characters for the Italian and German environments and 7
     * for all others, matching the localized strings.
     */
    private SpannableString getClippedOfferSpannable()
    {
        CWalletEnvironment environment = CwalletFrSDK.with(itemView.getContext()).getEnvironment();

        int end = 6;

        if (environment != CWalletEnvironment.UAT_IT && environment != CWalletEnvironment.PROD_IT
                && environment != CWalletEnvironment.UAT_DE && environment != CWalletEnvironment.PROD_DE)
        {
            end = 7;
        }

        String timeText = itemView.getContext().getString(R.string.wallet_activated_offer_l2c_rolling_time);

        SpannableString spannableString = new SpannableString(timeText);

        int textSize = MetricsHelper.dpToPx(IMPORTANT_WORD_SIZE_DP, itemView.getContext());

        spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Typeface medium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        spannableString.setSpan(new CustomTypefaceSpan(medium), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.charcoalGrey)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Same text and offsets as getClippedOfferSpannable, but without the colour span, so the
     * highlighted word keeps the alert text view's own colour. A change to the offsets has to be
     * made in both methods.
     */
    private SpannableString getClippedOfferAlertSpannable()
    {
        CWalletEnvironment environment = CwalletFrSDK.with(itemView.getContext()).getEnvironment();

        int end = 6;

        if (environment != CWalletEnvironment.UAT_IT && environment != CWalletEnvironment.PROD_IT
                && environment != CWalletEnvironment.UAT_DE && environment != CWalletEnvironment.PROD_DE)
        {
            end = 7;
        }

        String timeText = itemView.getContext().getString(R.string.wallet_activated_offer_l2c_rolling_time);

        SpannableString spannableString = new SpannableString(timeText);

        int textSize = MetricsHelper.dpToPx(IMPORTANT_WORD_SIZE_DP, itemView.getContext());

        spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Typeface medium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        spannableString.setSpan(new CustomTypefaceSpan(medium), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Highlights two ranges of the waiting-for-receipt text; the offsets depend on the environment
     * and on whether the offer is a gift. Traced: Italian gives 0–6 plus gift 11–20 or standard
     * 21–29; German gives 0–6 plus gift 15–22 or standard 14–21; other environments give 0–7 plus
     * gift 11–20 or standard 11–19. Each range gets a 15dp size, medium weight and charcoal grey.
     */
    private SpannableString getWaitingForReceiptSpannable()
    {
        CWalletEnvironment environment = CwalletFrSDK.with(itemView.getContext()).getEnvironment();

        // Span positions depend on the localized texts
        int endOfFirst = 6;
        int giftStartOfSecond = 11;
        int giftEnd = 20;
        int startOfSecond = 21;
        // No default here: each branch below assigns end, so the compiler's definite-assignment
        // check catches a new branch that forgets it.
        int end;

        if (environment != CWalletEnvironment.UAT_IT && environment != CWalletEnvironment.PROD_IT)
        {
            if (environment != CWalletEnvironment.UAT_DE && environment != CWalletEnvironment.PROD_DE)
            {
                endOfFirst = 7;
                end = 19;
                startOfSecond = 11;
            }
            else
            {
                giftStartOfSecond = 15;
                giftEnd = 22;
                end = 21;
                startOfSecond = 14;
            }
        }
        else
        {
            end = 29;
        }

        SpannableString spannableString;

        // A null offer falls to the standard text and its offsets, not the gift ones.
        if (basketItem.getOffer() != null && basketItem.getOffer().getDiscountType() == 2)
        {
            String timeText = itemView.getContext().getString(R.string.wallet_activated_gift_offer_rolling_time);

            spannableString = new SpannableString(timeText);

            int textSize = MetricsHelper.dpToPx(IMPORTANT_WORD_SIZE_DP, itemView.getContext());

            spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, endOfFirst, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(textSize), giftStartOfSecond, giftEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            Typeface medium = Typeface.create("sans-serif-medium", Typeface.NORMAL);

            spannableString.setSpan(new CustomTypefaceSpan(medium), 0, endOfFirst, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new CustomTypefaceSpan(medium), giftStartOfSecond, giftEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.charcoalGrey)), 0, endOfFirst, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.charcoalGrey)), giftStartOfSecond, giftEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else
        {
            String timeText = itemView.getContext().getString(R.string.wallet_activated_offer_rolling_time);

            spannableString = new SpannableString(timeText);

            int textSize = MetricsHelper.dpToPx(IMPORTANT_WORD_SIZE_DP, itemView.getContext());

            spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, endOfFirst, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(textSize), startOfSecond, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            Typeface medium = Typeface.create("sans-serif-medium", Typeface.NORMAL);

            spannableString.setSpan(new CustomTypefaceSpan(medium), 0, endOfFirst, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new CustomTypefaceSpan(medium), startOfSecond, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.charcoalGrey)), 0, endOfFirst, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.charcoalGrey)), startOfSecond, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Same offsets and text choice as getWaitingForReceiptSpannable, but without colour spans, so
     * the alert view's own text colour applies. The offset table is duplicated, so both copies
     * must change together.
     */
    private SpannableString getWaitingForReceiptAlertSpannable()
    {
        CWalletEnvironment environment = CwalletFrSDK.with(itemView.getContext()).getEnvironment();

        // Span positions depend on the localized texts
        int endOfFirst = 6;
        int giftStartOfSecond = 11;
        int giftEnd = 20;
        int startOfSecond = 21;
        int end;

        if (environment != CWalletEnvironment.UAT_IT && environment != CWalletEnvironment.PROD_IT)
        {
            if (environment != CWalletEnvironment.UAT_DE && environment != CWalletEnvironment.PROD_DE)
            {
                endOfFirst = 7;
                end = 19;
                startOfSecond = 11;
            }
            else
            {
                giftStartOfSecond = 15;
                giftEnd = 22;
                end = 21;
                startOfSecond = 14;
            }
        }
        else
        {
            end = 29;
        }

        SpannableString spannableString;

        if (basketItem.getOffer() != null && basketItem.getOffer().getDiscountType() == 2)
        {
            String timeText = itemView.getContext().getString(R.string.wallet_activated_gift_offer_rolling_time);

            spannableString = new SpannableString(timeText);

            int textSize = MetricsHelper.dpToPx(IMPORTANT_WORD_SIZE_DP, itemView.getContext());

            spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, endOfFirst, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(textSize), giftStartOfSecond, giftEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            Typeface medium = Typeface.create("sans-serif-medium", Typeface.NORMAL);

            spannableString.setSpan(new CustomTypefaceSpan(medium), 0, endOfFirst, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new CustomTypefaceSpan(medium), giftStartOfSecond, giftEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else
        {
            String timeText = itemView.getContext().getString(R.string.wallet_activated_offer_rolling_time);

            spannableString = new SpannableString(timeText);

            int textSize = MetricsHelper.dpToPx(IMPORTANT_WORD_SIZE_DP, itemView.getContext());

            spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, endOfFirst, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(textSize), startOfSecond, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            Typeface medium = Typeface.create("sans-serif-medium", Typeface.NORMAL);

            spannableString.setSpan(new CustomTypefaceSpan(medium), 0, endOfFirst, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new CustomTypefaceSpan(medium), startOfSecond, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Switching on R.id values needs them to be compile-time constants, which holds in an
     * application module. The bound basketItem is passed as it is, and ids other than the three
     * handled ones are ignored.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.activatedRewardRootLayout:
                walletAdapterListener.didSelectActivatedReward(basketItem);
                break;
            case R.id.activatedRewardScanButton:
                walletAdapterListener.didRequestToScanOffer(basketItem);
                break;
            case R.id.activatedRewardUnclipButton:
                walletAdapterListener.didRequestToUnclipOffer(basketItem);
                break;
            default:
                break;
        }
    }
}
