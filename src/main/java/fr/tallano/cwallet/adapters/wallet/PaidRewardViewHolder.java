/*
 * Fills a paid-reward row. setReward keeps the reward, starts the offer image download behind a
 * placeholder and spinner, then sets the name, the reward text and a date line. The stored reward
 * lets the image callback discard a result meant for a reward this recycled row no longer shows.
 * Gift-type offers get gift wording for both text and date; other rewards are worded by amount and
 * by payment method.
 */
package fr.tallano.cwallet.adapters.wallet;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Reward;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.NumberTools;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

import java.text.SimpleDateFormat;

public class PaidRewardViewHolder extends RecyclerView.ViewHolder {
    private Reward reward;

    private ImageView offerImageView;
    private ProgressBar offerImageProgessView;
    private TextView offerNameTextView;
    private TextView rewardTextView;
    private TextView rewardDateTextView;

    private SimpleDateFormat dateFormatter;

    public PaidRewardViewHolder(View paidRewardItemView) {
        super(paidRewardItemView);
        // One formatter per holder, reused on every bind; it formats in the default locale and
        // time zone.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        offerImageView = itemView.findViewById(R.id.paidRewardOfferImageView);
        offerImageProgessView = itemView.findViewById(R.id.paidRewardOfferImageProgressView);
        offerNameTextView = itemView.findViewById(R.id.paidRewardOfferNameTextView);
        rewardTextView = itemView.findViewById(R.id.paidRewardDiscountTextView);
        rewardDateTextView = itemView.findViewById(R.id.paidRewardDateTextView);
    }

    public void setReward(Reward reward) {
        this.reward = reward;

        Offer offer = reward.getOffer();
        Context context = itemView.getContext();
        // The placeholder is reset on every bind before the URL check, so a recycled row never
        // keeps the previous bitmap.
        offerImageView.setImageResource(R.mipmap.packshot_placeholder);
        offerImageView.setScaleType(ImageView.ScaleType.CENTER);

        if (offer != null && offer.getUrlImg() != null && offer.getUrlImg().length() > 0) {
            offerImageProgessView.setVisibility(View.VISIBLE);
            // Captured so the callback can compare it with the field and skip a result that
            // arrives after the row is rebound.
            final Reward boundReward = reward;
            Ugarit.instance(context).from(offer.getUrlImg()).waitView(offerImageProgessView).target(new CallBackListener() {
                @Override
                public void callBack(Object from, Bitmap bitmap) {
                    if (PaidRewardViewHolder.this.reward != boundReward) {
                        return;
                    }
                    if (bitmap != null) {
                        offerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        offerImageView.setImageBitmap(bitmap);
                    }
                    offerImageProgessView.setVisibility(View.GONE);
                }
            });
        } else {
            offerImageProgessView.setVisibility(View.GONE);
            offerImageView.setImageResource(R.mipmap.reward_gift);
        }

        if(reward.isFavor()) {
            offerNameTextView.setText(reward.getComment());
        } else {
            // A non-favor reward without an offer shows no title.
            offerNameTextView.setText(offer != null ? offer.getTitle() : null);
        }

        // A reward with no offer gets empty reward text, so a favor reward without an offer shows
        // only its comment and date.
        if (reward.getOffer() != null &&
                reward.getOffer().getDiscountType() == 2) {
            // Gift offer reward display.
            rewardTextView.setText(context.getString(R.string.wallet_paid_gift_offer));
        } else if (reward.getOffer() != null) {
            // Regular offer reward display.
            rewardTextView.setText(context.getString(R.string.wallet_paid_offer_reward, NumberTools.numberToString(reward.getAmount()) + " €"));
        } else {
            rewardTextView.setText(null);
        }

        // getUpdateAt must be non-null. Its millisecond value is passed as a Number, which
        // DateFormat.format accepts as an instant.
        String validation_date = dateFormatter.format(reward.getUpdateAt().getTime());

        if (reward.getOffer() != null &&
                reward.getOffer().getDiscountType() == 2) {
            // Gift offer reward display.
            rewardDateTextView.setText(context.getString(R.string.wallet_paid_gift_date, validation_date));
        }  else if (reward.getPaymentMethod().equals(Reward.PaymentMethod.Sogec)) {
            rewardDateTextView.setText(context.getString(R.string.wallet_paid_offer_date, validation_date));
        } else {
            rewardDateTextView.setText(context.getString(R.string.wallet_paid_offer_date_retailer_balance, validation_date));
        }
    }
}
