/*
 * Fills a recycled list row from one in-progress Reward. setOnGoingReward stores the reward,
 * resets the row to collapsed, then updates the header, the offer, the status message and the
 * steps, in that order. The stored reward is read again later by the resubmit click, the image
 * callback and the expand toggle, so each of them acts on whichever reward is bound at that
 * moment. The state string is parsed to an int in three methods. The offer's discount type and the
 * favor flag decide the discount text and which step layout is used. Expanding and collapsing
 * animate a layout's height by hand, and the toggle button rotates alongside.
 */
package fr.tallano.cwallet.adapters.wallet;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Reward;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.MetricsHelper;
import fr.tallano.cwallet.tools.NumberTools;
import fr.tallano.cwallet.tools.TextTools;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Binds one reward that is still in progress into a wallet list row. The row has a header badge,
 * the offer, a status message and an expandable list of status steps. States handled by the code
 * are validated, to be paid, pending and refused (resubmitable); any other state hides every
 * status message.
 */
public class OnGoingRewardViewHolder extends RecyclerView.ViewHolder {
    /**
     * Duration in milliseconds for both the height animations and the toggle button rotation, so
     * the arrow and the layout finish together.
     */
    private static final long EXPAND_COLLAPSE_ANIM_DURATION = 300;
    /**
     * Text sizes in dp, turned into pixels by MetricsHelper.dpToPx and applied as AbsoluteSizeSpan
     * sizes. A gift label uses 20, the gift suffix 11, the favor prefix 13 and the refund suffix
     * 11.
     */
    private static final float GIFT_SIZE_DP = 20;
    private static final float IMPORTANT_WORD_SIZE_DP = 15;
    private static final float GIFT_SUFFIX_SIZE_DP = 11;
    private static final float REFUND_PREFIX_SIZE_DP = 13;
    private static final float REFUND_SUFFIX_SIZE_DP = 11;

    /**
     * The reward bound most recently. Click handlers and the image callback read this field when
     * they run rather than capturing it, so setOnGoingReward must have been called before the row
     * is shown or tapped.
     */
    private Reward onGoingReward;
    /**
     * Whether the step list is open. Every bind resets it to false, so a recycled row always
     * starts collapsed; after that only setExpanded changes it.
     */
    private boolean isExpanded;

    private ConstraintLayout headerLayout;
    private TextView badgeTextView;
    private ImageView starImageView;
    private TextView offerNameTextView;
    private TextView discountTextView;
    private ImageView offerImageView;
    private ProgressBar offerImageProgressView;
    private LinearLayout pendingLayout;
    private TextView pendingTextView;
    private LinearLayout successLayout;
    private ImageView successImageView;
    private TextView successTextView;
    private MaterialButton resubmitButton;
    private LinearLayout failLayout;
    private TextView failTextView;
    private ConstraintLayout statusLayout;
    private View statusDot1;
    private TextView statusTextView1;
    private View statusDot2;
    private TextView statusTextView2;
    private TextView statusTextView3;
    private ConstraintLayout statusResubmitableLayout;
    private ConstraintLayout statusGiftLayout;
    private View validatedGiftDot;
    private TextView validatedGiftTextView;
    private ImageButton expandCollapseButton;
    /**
     * Receives resubmit requests for the bound reward.
     */
    private WalletAdapterListener listener;

    public OnGoingRewardViewHolder(View onGoingRewardItemView, WalletAdapterListener listener) {
        super(onGoingRewardItemView);
        this.listener = listener;

        headerLayout = onGoingRewardItemView.findViewById(R.id.onGoingRewardHeaderLayout);
        badgeTextView = onGoingRewardItemView.findViewById(R.id.onGoingRewardBadgeTextView);
        starImageView = onGoingRewardItemView.findViewById(R.id.onGoingRewardStarImageView);
        offerNameTextView = onGoingRewardItemView.findViewById(R.id.onGoingRewardOfferNameTextView);
        discountTextView = onGoingRewardItemView.findViewById(R.id.onGoingRewardOfferDiscountTextView);
        offerImageView = onGoingRewardItemView.findViewById(R.id.onGoingRewardPackshotImageView);
        offerImageProgressView = onGoingRewardItemView.findViewById(R.id.onGoingRewardProgressView);
        pendingLayout = onGoingRewardItemView.findViewById(R.id.onGoingRewardPendingLayout);
        pendingTextView = onGoingRewardItemView.findViewById(R.id.onGoingRewardPendingTextView);
        successLayout = onGoingRewardItemView.findViewById(R.id.onGoingRewardSuccessLayout);
        successImageView = onGoingRewardItemView.findViewById(R.id.onGoingRewardSuccessImageView);
        successTextView = onGoingRewardItemView.findViewById(R.id.onGoingRewardSuccessTextView);
        resubmitButton = onGoingRewardItemView.findViewById(R.id.onGoingRewardResubmitButton);
        // The click reads the onGoingReward field at tap time, so after recycling it forwards the
        // reward bound last, not the one bound when the holder was built.
        resubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.didRequestToResubmitReceipt(onGoingReward);
            }
        });
        failLayout = onGoingRewardItemView.findViewById(R.id.onGoingRewardFailLayout);
        failTextView = onGoingRewardItemView.findViewById(R.id.onGoingRewardFailTextView);
        statusLayout = onGoingRewardItemView.findViewById(R.id.onGoingRewardStatusLayout);
        statusDot1 = onGoingRewardItemView.findViewById(R.id.onGoingRewardStatusDot1);
        statusTextView1 = onGoingRewardItemView.findViewById(R.id.onGoingRewardStatusTexView1);
        statusDot2 = onGoingRewardItemView.findViewById(R.id.onGoingRewardStatusDot2);
        statusTextView2 = onGoingRewardItemView.findViewById(R.id.onGoingRewardStatusTexView2);
        statusTextView3 = onGoingRewardItemView.findViewById(R.id.onGoingRewardStatusTexView3);
        statusResubmitableLayout = onGoingRewardItemView.findViewById(R.id.onGoingRewardResubmitableStatusLayout);
        statusGiftLayout = onGoingRewardItemView.findViewById(R.id.onGoingRewardGiftStatusLayout);
        validatedGiftDot = onGoingRewardItemView.findViewById(R.id.onGoingRewardGiftStatusDot1);
        validatedGiftTextView = onGoingRewardItemView.findViewById(R.id.onGoingRewardGiftStatusTexView1);
        expandCollapseButton = onGoingRewardItemView.findViewById(R.id.onGoingRewardExpandCollapseButton);
        // Flips the open state; setExpanded ignores a request that matches the current state, so
        // double taps cannot start duplicate animations.
        expandCollapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setExpanded(!isExpanded);
            }
        });
    }

    /**
     * isExpanded is cleared before the update methods run, so updateStateStepViews hides every
     * step layout. Step texts and colours are still refreshed, so they are already correct when
     * the user expands. offerOrdinal is only shown when hasHeaderOffset is true.
     */
    public void setOnGoingReward(Reward onGoingReward, boolean hasHeaderOffset, int offerOrdinal) {
        this.onGoingReward = onGoingReward;
        this.isExpanded = false;

        updateHeader(hasHeaderOffset, offerOrdinal);
        updateOffer();
        updateStateInfoViews();
        updateStateStepViews();
    }

    private void updateHeader(boolean hasHeaderOffset, int offerOrdinal) {
        if (hasHeaderOffset) {
            headerLayout.setVisibility(View.VISIBLE);
            badgeTextView.setText(String.valueOf(offerOrdinal));
        } else {
            headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A favor reward shows its comment as the name; any other reward shows the offer title, or no
     * title without an offer.
     */
    private void updateOffer() {
        // Offer may be null; every later use below checks for that, and a favor reward needs no
        // offer because it shows its own comment and amount.
        Offer offer = onGoingReward.getOffer();
        Context context = itemView.getContext();

        if (onGoingReward.isFavor()) {
            starImageView.setVisibility(View.VISIBLE);
            offerNameTextView.setText(onGoingReward.getComment());
        } else {
            starImageView.setVisibility(View.GONE);
            offerNameTextView.setText(offer != null ? offer.getTitle() : null);
        }

        // A download starts only for a non-null, non-empty URL. Otherwise the gift image is shown
        // on white with the spinner hidden.
        if (offer != null && offer.getUrlImg() != null && offer.getUrlImg().length() > 0) {
            // The placeholder, grey background and spinner are reset before loading, so a recycled
            // row never keeps the previous reward's bitmap while the new one is fetched.
            offerImageView.setBackgroundColor(ContextCompat.getColor(context, R.color.paleGrey));
            offerImageView.setImageResource(R.mipmap.packshot_placeholder);
            offerImageView.setScaleType(ImageView.ScaleType.CENTER);
            offerImageProgressView.setVisibility(View.VISIBLE);
            // Captures the reward this request belongs to. If the row is rebound before the result
            // arrives, the callback sees a different onGoingReward and drops the bitmap, so a late
            // image cannot land on the wrong row.
            final Reward boundReward = onGoingReward;
            Ugarit.instance(context).from(offer.getUrlImg()).waitView(offerImageProgressView).target(new CallBackListener() {
                @Override
                public void callBack(Object from, Bitmap bitmap) {
                    if (boundReward != onGoingReward) {
                        return;
                    }
                    // A null bitmap keeps the centered placeholder; the spinner is hidden either
                    // way, so a failed load does not spin forever.
                    if (bitmap != null) {
                        offerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        offerImageView.setImageBitmap(bitmap);
                    }
                    offerImageProgressView.setVisibility(View.GONE);
                }
            });
        } else {
            offerImageProgressView.setVisibility(View.GONE);
            offerImageView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            offerImageView.setImageResource(R.mipmap.reward_gift);
            offerImageView.setScaleType(ImageView.ScaleType.CENTER);
        }

        // Gift offers put the label on the first line and the gift suffix on the second. The added
        // line break counts in labelTextStr, so every span boundary falls right after it. This
        // branch wins over the favor branch, so a favor reward with a gift-type offer gets gift
        // wording.
        if (onGoingReward.getOffer() != null && onGoingReward.getOffer().getDiscountType() == 2) {
            String labelTextStr = onGoingReward.getOffer().getDiscountLabel() + "\n";
            String suffixTextStr = context.getString(R.string.refund_gift_suffix);
            SpannableString textSpan = new SpannableString(labelTextStr + suffixTextStr);
            int textSize = MetricsHelper.dpToPx(GIFT_SIZE_DP, context);
            textSpan.setSpan(new AbsoluteSizeSpan(textSize), 0, labelTextStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textSize = MetricsHelper.dpToPx(GIFT_SUFFIX_SIZE_DP, context);
            // Size and colour spans cover the suffix only, from the label length to the end. For
            // example, a 10-character label including the break plus an 8-character suffix gives
            // spans over 10..18.
            textSpan.setSpan(new AbsoluteSizeSpan(textSize), labelTextStr.length(), textSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ceruleanBlue)), labelTextStr.length(), textSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            discountTextView.setText(textSpan);

        } else if (onGoingReward.isFavor()) {
            // Favor rewards show the prefix shrunk to 13 dp. The amount line after the break has
            // no span, so it keeps the TextView's own size.
            String prefixTextStr = itemView.getContext().getString(R.string.wallet_ongoing_favor_to_be_paid);
            String textStr = prefixTextStr + "\n" + NumberTools.numberToString(onGoingReward.getAmount()) + " €";
            SpannableString textSpan = new SpannableString(textStr);
            int textSize = MetricsHelper.dpToPx(REFUND_PREFIX_SIZE_DP, context);
            textSpan.setSpan(new AbsoluteSizeSpan(textSize), 0, prefixTextStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            discountTextView.setText(textSpan);
        } else {
            String amountTextStr;
            // Percentage refund offers show the amount in euros once validated or to be paid, as a percentage otherwise.
            if ((onGoingReward.getOffer() != null) && (onGoingReward.getOffer().getDiscountType() == 1)) {
                // Integer.parseInt throws NumberFormatException on a null or non-numeric state
                // string. getSstate must therefore hold a number here, and also in the state
                // methods below, which parse it again.
                int status = Integer.parseInt(onGoingReward.getSstate());
                // For discount type 1, validated and to-be-paid rewards show the amount in euros;
                // every other state shows it as a percentage.
                if ((status == Reward.K_I_STATUS_VALIDATED) || (status == Reward.K_I_STATUS_TO_BE_PAID)) {
                    amountTextStr = NumberTools.numberToString(onGoingReward.getAmount()) + " €";
                }
                else {
                    amountTextStr = NumberTools.numberToPercentString(onGoingReward.getAmount()) + " %";
                }
            } else {
                amountTextStr = NumberTools.numberToString(onGoingReward.getAmount()) + " €";
            }

            // Note : a reward without an offer shows no discount suffix.
            String discountSuffixStr;
            if (offer == null) {
                discountSuffixStr = "";
            } else if (offer.isLottery()) {
                discountSuffixStr = context.getString(R.string.refund_lottery_suffix);
            } else {
                // The suffix depends on the app-wide current retailer: a retailer that uses a
                // balance gets the balance plural, and a null retailer falls back to the regular
                // plural.
                Retailer currentRetailer = CwalletApplication.getInstance().getCurrentRetailer();
                if ((currentRetailer != null) && (currentRetailer.useBalance())) {
                    // The plural count is the discount truncated toward zero by the int cast. For
                    // example, 1.9 selects the plural form for 1, and 0.5 the form for 0.
                    discountSuffixStr = TextTools.getQuantityString(context, R.plurals.refund_use_balance_suffix, (int) offer.getDiscountFloat());
                } else {
                    discountSuffixStr = TextTools.getQuantityString(context, R.plurals.refund_suffix, (int) offer.getDiscountFloat());
                }
            }

            // Only the suffix is shrunk to 11 dp; the amount keeps the view's text size. For
            // example, a 6-character amount followed by a 12-character suffix puts the size span
            // over 6..18.
            SpannableString textSpan = new SpannableString(amountTextStr + discountSuffixStr);
            int textSize = MetricsHelper.dpToPx(REFUND_SUFFIX_SIZE_DP, context);
            textSpan.setSpan(new AbsoluteSizeSpan(textSize), amountTextStr.length(), textSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            discountTextView.setText(textSpan);
        }
    }

    /**
     * Shows at most one of the pending, success and fail messages and hides the others. The
     * resubmit button is visible only in the refused state. Dates use a two-digit day and month
     * and a four-digit year separated by slashes.
     */
    private void updateStateInfoViews() {
        Context context = itemView.getContext();
        int state = Integer.parseInt(onGoingReward.getSstate());
        Calendar calendar = Calendar.getInstance();
        // getUpdateAt must be non-null. The Calendar round trip gives back the same instant, and
        // the formatter renders it in the device's default time zone.
        calendar.setTime(onGoingReward.getUpdateAt());
        String last_update = new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());

        switch (state) {
            // Validated shows the success line with the camera icon and the update date; pending,
            // resubmit and fail views are hidden.
            case Reward.K_I_STATUS_VALIDATED:
                pendingLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                successImageView.setImageResource(R.mipmap.ic_reward_green_camera);
                String status_acknowledged_text = context.getString(R.string.wallet_ongoing_offer_status_validated_info, last_update);
                successTextView.setText(status_acknowledged_text);
                resubmitButton.setVisibility(View.GONE);
                failLayout.setVisibility(View.GONE);
                break;
            case Reward.K_I_STATUS_TO_BE_PAID:
                pendingLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                // To be paid reuses the success line with the check icon and no date; the wording
                // depends on whether the payment goes to a balance.
                successImageView.setImageResource(R.mipmap.ic_green_check);
                // getPaymentMethod() must not be null in this state, because equals is called on it.
                if (onGoingReward.getPaymentMethod().equals(Reward.PaymentMethod.Balance)) {
                    successTextView.setText(context.getString(R.string.wallet_ongoing_offer_status_to_be_paid_retailer_balnce_info));
                } else {
                    successTextView.setText(context.getString(R.string.wallet_ongoing_offer_status_to_be_paid_info));
                }
                resubmitButton.setVisibility(View.GONE);
                failLayout.setVisibility(View.GONE);
                break;
            case Reward.K_I_STATUS_PENDING_VALIDATION:
                // Pending shows only the pending line, filled with the update date.
                pendingLayout.setVisibility(View.VISIBLE);
                String status_pending_text = context.getString(R.string.wallet_ongoing_offer_status_pending_info, last_update);
                pendingTextView.setText(status_pending_text);
                successLayout.setVisibility(View.GONE);
                resubmitButton.setVisibility(View.GONE);
                failLayout.setVisibility(View.GONE);
                break;
            case Reward.K_I_STATUS_REFUSED: // resubmitable
                // Refused hides the pending and success lines and shows both the fail line and the
                // resubmit button, which calls the listener with this reward.
                pendingLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.GONE);
                resubmitButton.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.VISIBLE);
                // In this state, getReceipt() must not be null; its comment is shown as the reason
                // for the refusal.
                String status_submittable_text = context.getString(R.string.wallet_ongoing_offer_status_resubmitable_info, last_update, onGoingReward.getReceipt().getComment());
                failTextView.setText(status_submittable_text);
                break;
            default:
                // Any other state hides all four message views, leaving the offer and the step
                // toggle.
                pendingLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.GONE);
                resubmitButton.setVisibility(View.GONE);
                failLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Refreshes the step dots and texts, then sets which step layout is visible. Gift-type offers
     * use one gift step. Other offers use submitted, to-be-paid and paid steps, whose last two
     * labels depend on the payment method.
     */
    private void updateStateStepViews() {
        // The toggle button is made visible on every bind, whatever the state.
        expandCollapseButton.setVisibility(View.VISIBLE);

        int state = Integer.parseInt(onGoingReward.getSstate());
        Context context = itemView.getContext();

        if ((onGoingReward.getOffer() != null) && (onGoingReward.getOffer().getDiscountType() == 2)) {
            // Special case for gift : 1 step only, grey while pending
            if (state == Reward.K_I_STATUS_PENDING_VALIDATION) {
                // For a gift, only the pending state greys the single step; any other state,
                // refused included, shows it green.
                validatedGiftDot.setBackground(ContextCompat.getDrawable(context, R.drawable.reward_status_grey_dot));
                validatedGiftTextView.setTextColor(ContextCompat.getColor(context, R.color.coolGreyTwo));
            }
            else {
                validatedGiftDot.setBackground(ContextCompat.getDrawable(context, R.drawable.reward_status_green_dot));
                validatedGiftTextView.setTextColor(ContextCompat.getColor(context, R.color.charcoalGrey));
            }
        }
        else {
            // All other cases :
            // - if state is resubmitable, no steps are updated
            // - otherwise, update the steps (submitted, validated, paid)
            if (state != Reward.K_I_STATUS_REFUSED) {
                // getPaymentMethod must be non-null here too, since equals is called on it.
                // Balance payment swaps the second and third labels for the balance wording.
                if (onGoingReward.getPaymentMethod().equals(Reward.PaymentMethod.Balance)) {
                    statusTextView2.setText(context.getString(R.string.wallet_ongoing_offer_status_to_be_paid_retailer_balance));
                    statusTextView3.setText(context.getString(R.string.wallet_ongoing_offer_status_paid_retailer_balance));
                } else {
                    statusTextView2.setText(context.getString(R.string.wallet_ongoing_offer_status_to_be_paid));
                    statusTextView3.setText(context.getString(R.string.wallet_ongoing_offer_status_paid));
                }

                // Step 1 turns green once validated and step 2 once to be paid. Step 3 has no dot,
                // and only its text is set above. A state outside these three cases keeps the
                // colours currently on the views.
                switch (state) {
                    case Reward.K_I_STATUS_VALIDATED:
                        statusDot1.setBackground(ContextCompat.getDrawable(context, R.drawable.reward_status_green_dot));
                        statusTextView1.setTextColor(ContextCompat.getColor(context, R.color.charcoalGrey));
                        statusDot2.setBackground(ContextCompat.getDrawable(context, R.drawable.reward_status_grey_dot));
                        statusTextView2.setTextColor(ContextCompat.getColor(context, R.color.coolGreyTwo));
                        break;
                    case Reward.K_I_STATUS_TO_BE_PAID:
                        statusDot1.setBackground(ContextCompat.getDrawable(context, R.drawable.reward_status_green_dot));
                        statusTextView1.setTextColor(ContextCompat.getColor(context, R.color.charcoalGrey));
                        statusDot2.setBackground(ContextCompat.getDrawable(context, R.drawable.reward_status_green_dot));
                        statusTextView2.setTextColor(ContextCompat.getColor(context, R.color.charcoalGrey));
                        break;
                    case Reward.K_I_STATUS_PENDING_VALIDATION:
                        statusDot1.setBackground(ContextCompat.getDrawable(context, R.drawable.reward_status_grey_dot));
                        statusTextView1.setTextColor(ContextCompat.getColor(context, R.color.coolGreyTwo));
                        statusDot2.setBackground(ContextCompat.getDrawable(context, R.drawable.reward_status_grey_dot));
                        statusTextView2.setTextColor(ContextCompat.getColor(context, R.color.coolGreyTwo));
                        break;
                    default:
                        break;
                }
            }
        }

        if (isExpanded) {
            // Special case for gift : display the single gift step.
            if ((onGoingReward.getOffer() != null) && (onGoingReward.getOffer().getDiscountType() == 2)) {
                statusLayout.setVisibility(View.GONE);
                statusResubmitableLayout.setVisibility(View.GONE);
                statusGiftLayout.setVisibility(View.VISIBLE);
            }
            else {
                // The refused state shows statusLayout, and every other state shows
                // statusResubmitableLayout. setExpanded uses the opposite choice, so any edit to
                // this selection must be mirrored there.
                if (state == Reward.K_I_STATUS_REFUSED) { // resubmitable
                    statusLayout.setVisibility(View.VISIBLE);
                    statusResubmitableLayout.setVisibility(View.GONE);
                    statusGiftLayout.setVisibility(View.GONE);
                } else {
                    statusLayout.setVisibility(View.GONE);
                    statusResubmitableLayout.setVisibility(View.VISIBLE);
                    statusGiftLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // This branch is the one taken on bind, because setOnGoingReward clears isExpanded
            // first. Every step layout stays hidden until the toggle expands one.
            statusLayout.setVisibility(View.GONE);
            statusResubmitableLayout.setVisibility(View.GONE);
            statusGiftLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Records the new state and animates only the layout chosen from the offer's discount type and
     * the reward state; the other two step layouts are left as they are.
     */
    private void setExpanded(boolean expanded) {
        if (isExpanded != expanded) {
            isExpanded = expanded;
            // State is parsed again at tap time from the reward bound now, so the choice follows
            // the current binding.
            int state = Integer.parseInt(onGoingReward.getSstate());
            ConstraintLayout layoutToAnimate;
            if ((onGoingReward.getOffer() != null) && (onGoingReward.getOffer().getDiscountType() == 2)) {
                layoutToAnimate = statusGiftLayout;
            }
            else {
                if (state == Reward.K_I_STATUS_REFUSED) { // resubmitable
                    layoutToAnimate = statusResubmitableLayout;
                } else {
                    layoutToAnimate = statusLayout;
                }
            }

            if (expanded) {
                layoutToAnimate.startAnimation(getExpandAnimation(layoutToAnimate));
                // The arrow rotates to absolute angles, 180 when open and 0 when closed. Repeated
                // taps during an animation therefore still end at the right angle.
                expandCollapseButton.animate().setDuration(EXPAND_COLLAPSE_ANIM_DURATION).rotation(180f);
            } else {
                layoutToAnimate.startAnimation(getCollapseAnimation(layoutToAnimate));
                expandCollapseButton.animate().setDuration(EXPAND_COLLAPSE_ANIM_DURATION).rotation(0f);
            }
        }
    }

    /**
     * Grows v from zero to its natural height. Measuring with unspecified width and height gives
     * the height its content asks for, with no limit from the parent. Zero height and visibility
     * are set right away, before the animation starts, so the view appears empty and then grows.
     */
    private Animation getExpandAnimation(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int desiredHeight = v.getMeasuredHeight();

        final int actualheight = v.getMeasuredHeight();
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame scales the measured height; for example, 120 px at interpolated time
                // 0.5 gives 60 px. The last frame switches to WRAP_CONTENT so later content
                // changes can resize the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ConstraintLayout.LayoutParams.WRAP_CONTENT
                        : (int) (actualheight * interpolatedTime);
                // Changing LayoutParams.height has no effect until the next layout pass, so each
                // frame requests one.
                v.requestLayout();
            }
        };

        a.setDuration(EXPAND_COLLAPSE_ANIM_DURATION);
        return a;
    }

    /**
     * Shrinks v from its last measured height and hides it on the final frame. The height comes
     * from the previous layout pass, so a view that was never laid out measures 0 and simply
     * disappears at the end.
     */
    private Animation getCollapseAnimation(final View v) {
        final int actualHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                // The last frame makes the view GONE instead of setting its height, leaving its
                // params at the last small value. The next expansion resets the height to 0 before
                // growing.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // For example, 120 px at time 0.25 gives 120 - 30 = 90 px. Subtracting the
                    // truncated product keeps the result between 0 and the start height.
                    v.getLayoutParams().height = actualHeight - (int) (actualHeight * interpolatedTime);
                    v.requestLayout();
                }
            }
        };

        a.setDuration(EXPAND_COLLAPSE_ANIM_DURATION);
        return a;
    }
}
