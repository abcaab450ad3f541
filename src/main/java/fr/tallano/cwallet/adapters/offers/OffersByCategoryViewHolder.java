/*
 * Binds one offer to a tile in the offers list and turns taps on it into calls on two listeners.
 * The constructor looks up the child views and attaches three click listeners once. setOffer must
 * run before any tap, since it stores the offer and listeners those handlers read at click time,
 * then refreshes the image, badges, gain label, bonus labels and clip button. The image loads
 * asynchronously through Ugarit while a placeholder and spinner show. OfferStateManager's shared
 * set of loading offer ids decides whether a not-clipped tile shows a spinner and whether a tap
 * clips or opens details.
 */
package fr.tallano.cwallet.adapters.offers;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Quiz;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Video;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.listeners.OnOfferClickedListener;
import fr.tallano.cwallet.tools.ClipState;
import fr.tallano.cwallet.tools.CustomTypefaceSpan;
import fr.tallano.cwallet.tools.MetricsHelper;
import fr.tallano.cwallet.tools.NumberTools;
import fr.tallano.cwallet.tools.OfferStateManager;
import fr.tallano.cwallet.tools.TextTools;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

/**
 * Offers by category View Holder.
 */
public class OffersByCategoryViewHolder extends RecyclerView.ViewHolder {
	// Variables.
	private Offer offer;
	/**
	 * Whole-tile tap area; a tap opens the offer details through offerClickedListener.
	 */
	private FrameLayout offerClickLayout;
	/**
	 * Tap area whose action depends on the clip state, see getOnExtendeClipLayoutClickListener.
	 */
	private FrameLayout extendedClipLayout;
	/**
	 * Both listeners may be null; every click handler checks them before calling.
	 */
	private OnOfferClickedListener offerClickedListener;
	private OfferStateManager.OnClickClipButton offerClippedListener;
	private ConstraintLayout detailLayout;
	private ImageView imageView;
	private ProgressBar imageProgressView;
	private TextView excluDriveView;
	private TextView lotteryView;
	private TextView nameTextView;
	private TextView refundTextView;
	private TextView refundPolicyTextView;
	private TextView bonusAvailableView;
	private TextView bonusActivatedView;
	/**
	 * Clip button whose background color, icon and alpha encode the state set in updateClipState.
	 */
	private ImageView clipView;
	/**
	 * Spinner shown over the clip button while the offer's id is in
	 * OfferStateManager.offersIdsLoading.
	 */
	private ProgressBar progressView;
	/**
	 * Last state computed in updateClipState; the click handlers re-read the state from
	 * OfferStateManager instead of using this value.
	 */
	private ClipState clipState;

	/**
	 * Text sizes in dp, converted to pixels with MetricsHelper because AbsoluteSizeSpan is built
	 * from a pixel size here.
	 */
	private static final float GIFT_SIZE_DP = 16f;
	private static final float GIFT_SUFFIX_SIZE_DP = 11f;
	private static final float REFUND_SUFFIX_SIZE_DP = 11f;

	/**
	 * Constructor.
	 * @param itemView View of the Offers by category data set.
	 */
	public OffersByCategoryViewHolder(View itemView) {
		super(itemView);

		offerClickLayout = itemView.findViewById(R.id.offerClickLayout);
		// Listeners are attached once and read offer and the listener fields when clicked, so
		// after the holder is rebound to another offer they act on the new one.
		offerClickLayout.setOnClickListener(OffersByCategoryViewHolder.this.getOnDetailClickListener());
		extendedClipLayout = itemView.findViewById(R.id.offerExtendedClipLayout);
		extendedClipLayout.setOnClickListener(OffersByCategoryViewHolder.this.getOnExtendeClipLayoutClickListener());
		detailLayout = itemView.findViewById(R.id.offerDetailsLayout);

		imageView = itemView.findViewById(R.id.offerImageView);
		imageProgressView = itemView.findViewById(R.id.offerImageProgressView);
		excluDriveView = itemView.findViewById(R.id.offerExcluDriveTextView);
		lotteryView = itemView.findViewById(R.id.offerLotteryTextView);
		nameTextView = itemView.findViewById(R.id.offerNameTextView);
		refundTextView = itemView.findViewById(R.id.offerRefundTextView);
		refundPolicyTextView = itemView.findViewById(R.id.offerPolicyTextView);
		bonusAvailableView = itemView.findViewById(R.id.offerAvailableBonusTextView);
		bonusActivatedView = itemView.findViewById(R.id.offerActivatedBonusTextView);
		clipView = itemView.findViewById(R.id.offerClipImageView);
		clipView.setOnClickListener(OffersByCategoryViewHolder.this.getOnClipLayoutClickListener());
		progressView = itemView.findViewById(R.id.offerProgressView);
	}

	/**
	 * Set the offer item.
	 * @param offer Offer.
	 */
	public void setOffer(Offer offer, OnOfferClickedListener onOfferClickedListener, OfferStateManager.OnClickClipButton onClickClipButton) {
		// Stored for the click handlers created in the constructor.
		this.offer = offer;
		offerClickedListener = onOfferClickedListener;
		offerClippedListener = onClickClipButton;

		// Set data.
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		// Reset to the placeholder first, because a reused holder would otherwise keep the
		// previous offer's picture until the new one arrives; CENTER keeps the placeholder at its
		// own size.
		imageView.setImageResource(R.mipmap.packshot_placeholder);
		// Loads the image asynchronously, with imageProgressView passed as the view to show while
		// waiting.
		Ugarit
				.instance(this.itemView.getContext())
					.from(offer.getUrlImg())
					.waitView(imageProgressView)
					.target(new CallBackListener() {
						@Override
						public void callBack(Object object, Bitmap bitmap) {
							// A null bitmap leaves the placeholder in place, but the spinner is
							// hidden in both cases.
							if (bitmap != null) {
								imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
								imageView.setImageBitmap(bitmap);
							}
							imageProgressView.setVisibility(View.INVISIBLE);
						}
					});
		// Exclusive drive takes precedence over lottery; the refund policy text appears only for
		// lottery offers, and all three hide for a plain offer.
		if (this.offer.isExcluDrive()) {
			excluDriveView.setVisibility(View.VISIBLE);
			lotteryView.setVisibility(View.INVISIBLE);
			refundPolicyTextView.setVisibility(View.INVISIBLE);
		} else if (this.offer.isLottery()) {
			excluDriveView.setVisibility(View.INVISIBLE);
			lotteryView.setVisibility(View.VISIBLE);
			refundPolicyTextView.setVisibility(View.VISIBLE);
		} else {
			excluDriveView.setVisibility(View.INVISIBLE);
			lotteryView.setVisibility(View.INVISIBLE);
			refundPolicyTextView.setVisibility(View.INVISIBLE);
		}
		nameTextView.setText(this.offer.getTitle());
		// These three read this.offer, so it must be assigned before they run.
		updateGainValue();
		updateBonusesStates();
		updateClipState();
	}

	/**
	 * Update gain value.
	 */
	private void updateGainValue() {
		SpannableString spannableText;

		// Discount type 2 is a gift.
		if (this.offer.getDiscountType() == 2) {
			// Gift: the label sits on its own line at 16 dp, and the suffix below it is 11 dp,
			// medium weight and blue; the spans split exactly at the end of giftString, newline
			// included.
			String giftString = this.offer.getDiscountLabel() + "\n";
			String giftSuffixString = this.itemView.getContext().getString(R.string.refund_gift_suffix);
			spannableText = new SpannableString(giftString + giftSuffixString);
			int giftSize = MetricsHelper.dpToPx(GIFT_SIZE_DP, this.itemView.getContext());
			spannableText.setSpan(new AbsoluteSizeSpan(giftSize), 0, giftString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			int giftSuffixSize = MetricsHelper.dpToPx(GIFT_SUFFIX_SIZE_DP, this.itemView.getContext());
			spannableText.setSpan(new AbsoluteSizeSpan(giftSuffixSize), giftString.length(), spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL));
			spannableText.setSpan(typefaceSpan, giftString.length(), spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this.itemView.getContext(), R.color.ceruleanBlue));
			spannableText.setSpan(colorSpan, giftString.length(), spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Extra line spacing for the two-line gift layout; the other branch resets it to 1
			// because the same view is reused across offers.
			this.refundTextView.setLineSpacing(1, 1.2f);
		} else {
			// The shown amount adds quiz and video bonuses to the base discount, e.g. a discount
			// of 1.5 plus a quiz bonus of 0.5 and no video gives 2.0.
			float gain = this.offer.getDiscountFloat();
			if (this.offer.getQuiz() != null) {
				gain += this.offer.getQuiz().getBonusFloat();
			}
			if (this.offer.getVideo() != null) {
				gain += this.offer.getVideo().getBonusFloat();
			}
			// Discount type 1 is a percentage.
			String labelString = (this.offer.getDiscountType() == 1) ?
					NumberTools.numberToPercentString(gain) + " %" : NumberTools.numberToString(gain) + " €";
			// Suffix choice: lottery text first, otherwise a plural form that depends on whether
			// the current retailer uses a balance; a missing retailer falls back to the plain
			// refund suffix.
			String labelSuffixString;
			if (this.offer.isLottery()) {
				labelSuffixString = this.itemView.getContext().getString(R.string.refund_lottery_suffix);
			} else {
				Retailer retailer = CwalletApplication.getInstance().getCurrentRetailer();
				if ((retailer != null) && (retailer.useBalance())) {
					// The plural count truncates the gain, so 1.9 selects the form for 1.
					labelSuffixString = TextTools.getQuantityString(this.itemView.getContext(), R.plurals.refund_use_balance_suffix, (int) gain);
				} else {
					labelSuffixString = TextTools.getQuantityString(this.itemView.getContext(), R.plurals.refund_suffix, (int) gain);
				}
			}
			spannableText = new SpannableString(labelString + labelSuffixString);
			// Only the suffix gets a fixed size and the medium typeface; the amount keeps the
			// TextView's own size and style.
			int labelSuffixSize = MetricsHelper.dpToPx(REFUND_SUFFIX_SIZE_DP, this.itemView.getContext());
			spannableText.setSpan(new AbsoluteSizeSpan(labelSuffixSize), labelString.length(), spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL));
			spannableText.setSpan(typefaceSpan, labelString.length(), spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.refundTextView.setLineSpacing(1, 1);
		}
		refundTextView.setText(spannableText);
	}

	/**
	 * Update available bonus state.
	 */
	private void updateBonusesStates() {
		// Lottery offers never show bonus labels.
		if (!this.offer.isLottery()) {
			int nbAvailable = 0;
			int nbActivated = 0;
			// Check quiz bonus.
			Quiz quiz = this.offer.getQuiz();
			// A bonus counts as available when it has an amount or an already granted bonus, and
			// as activated only when its bonus is above zero.
			if ((quiz != null) && ((quiz.getAmountFloat() > 0) || (quiz.getBonusFloat() > 0))) {
				nbAvailable++;
				if (quiz.getBonusFloat() > 0) {
					nbActivated++;
				}
			}
			// Check video bonus.
			Video video = this.offer.getVideo();
			if ((video != null) && ((video.getAmountFloat() > 0) || (video.getBonusFloat() > 0))) {
				nbAvailable++;
				if (video.getBonusFloat() > 0) {
					nbActivated++;
				}
			}
			// Update both labels.
			if (nbAvailable > 0) {
				if (nbAvailable == nbActivated) {
					this.bonusAvailableView.setVisibility(View.INVISIBLE);
					this.bonusActivatedView.setVisibility(View.VISIBLE);
				} else {
					this.bonusAvailableView.setVisibility(View.VISIBLE);
					this.bonusActivatedView.setVisibility(View.INVISIBLE);
				}
			} else {
				this.bonusAvailableView.setVisibility(View.INVISIBLE);
				this.bonusActivatedView.setVisibility(View.INVISIBLE);
			}
		} else {
			this.bonusAvailableView.setVisibility(View.INVISIBLE);
			this.bonusActivatedView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Update clip state.
	 */
	private void updateClipState() {
		// Defaults match the not-clipped look (grey background, not-clipped icon, full opacity);
		// each case overrides only what differs.
		int color = R.color.paleGrey;
		int res = R.mipmap.clip_button_not_clipped;
		clipState = OfferStateManager.clipState(this.offer);
		float alpha = 1.0f;
		switch (clipState) {
			case Clipped:
				this.progressView.setVisibility(View.GONE);
				res = R.mipmap.clip_button_clipped;
				break;
			// An offline clip keeps the not-clipped icon and grey background, only half
			// transparent.
			case ClippedOffline:
				this.progressView.setVisibility(View.GONE);
				alpha = 0.5f;
				break;
			case Processing:
				this.progressView.setVisibility(View.GONE);
				res = R.mipmap.clip_button_pending;
				break;
			case WaitingForReceipt:
				this.progressView.setVisibility(View.GONE);
				color = R.color.dodgerBlue;
				res = R.mipmap.clip_button_waiting_receipt;
				break;
			case RejectedResubmittable:
				this.progressView.setVisibility(View.GONE);
				color = R.color.watermelon;
				res = R.mipmap.clip_button_rejected;
				break;
			// NotClipped and any other unlisted state land here; the spinner shows while a clip
			// request for this offer id is in progress.
			default:
				if (OfferStateManager.offersIdsLoading.contains(this.offer.getOfferId())) {
					this.progressView.setVisibility(View.VISIBLE);
				} else {
					this.progressView.setVisibility(View.GONE);
				}
				break;
		}
		// Colors are resource ids until resolved here through ContextCompat.
		clipView.setBackgroundColor(ContextCompat.getColor(this.itemView.getContext(), color));
		clipView.setImageResource(res);
		clipView.setAlpha(alpha);
	}

	/**
	 * Get on detail click action launched on detail item clicked.
	 * @return listener of the on detail click action.
	 */
	private View.OnClickListener getOnDetailClickListener() {
		// Opens details for whichever offer is bound when the tap happens.
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (offerClickedListener != null) {
					offerClickedListener.onOfferClicked(offer);
				}
			}
		};
	}

	/**
	 * Get on extended clip layout click action.
	 * @return listener of the on extended clip layout click action.
	 */
	private View.OnClickListener getOnExtendeClipLayoutClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The state is read fresh at click time, so it reflects changes since the last
				// bind.
				if (OfferStateManager.clipState(offer) == ClipState.NotClipped) {
					// A tap while a clip is pending opens details instead of sending a second clip
					// request.
					if (OfferStateManager.offersIdsLoading.contains(offer.getOfferId())) {
						if (offerClickedListener != null) {
							offerClickedListener.onOfferClicked(offer);
						}
					} else {
						if (offerClippedListener != null) {
							offerClippedListener.onClipOffer(offer);
						}
					}
				} else {
					if (offerClickedListener != null) {
						offerClickedListener.onOfferClicked(offer);
					}
				}
			}
		};
	}

	/**
	 * Get on clip button click action.
	 * @return listener of the on clip button click action.
	 */
	private View.OnClickListener getOnClipLayoutClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same rules as the extended area for NotClipped, plus receipt actions: waiting
				// for a receipt starts a scan, a resubmittable rejection passes the offer to
				// onResubmitableOfferReceipt, and other states open details.
				ClipState clipState = OfferStateManager.clipState(offer);
				switch (clipState) {
					case WaitingForReceipt:
						if (offerClippedListener != null) {
							offerClippedListener.onScanReceipt();
						}
						break;
					case RejectedResubmittable:
						if (offerClippedListener != null) {
							offerClippedListener.onResubmitableOfferReceipt(offer);
						}
						break;
					case NotClipped:
						if (OfferStateManager.offersIdsLoading.contains(offer.getOfferId())) {
							if (offerClickedListener != null) {
								offerClickedListener.onOfferClicked(offer);
							}
						} else {
							if (offerClippedListener != null) {
								offerClippedListener.onClipOffer(offer);
							}
						}
						break;
					default:
						if (offerClickedListener != null) {
							offerClickedListener.onOfferClicked(offer);
						}
						break;
				}
			}
		};
	}
}
