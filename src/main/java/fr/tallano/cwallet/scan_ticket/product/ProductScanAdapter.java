/*
 * Builds one list row per BasketItem, showing the offer title, a remotely loaded image and a
 * refund label, and marks items whose id is in the scanned set. mIdsScan is the caller's own set,
 * checked on every getView, so ids the caller adds later take effect on the next refresh.
 * mIdsScanAnim starts as a copy of it and records the ids whose success animation has finished. A
 * scanned id not yet in mIdsScanAnim plays the animation and then switches to the static check.
 * Ids scanned before construction show the check at once. Rows are recycled through Holder.
 */
package fr.tallano.cwallet.scan_ticket.product;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import fr.tallano.couponnetwork.cwallet.sdk.model.BasketItem;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.CwalletActivity;
import fr.tallano.cwallet.tools.NumberTools;
import fr.tallano.cwallet.tools.TextTools;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ProductScanAdapter extends ArrayAdapter<BasketItem> {

    private final CwalletActivity mActivity;

    /**
     * The caller's set is stored by reference, so later additions to it are visible here.
     */
    private final Set<String> mIdsScan;
    /**
     * Ids that can show the check without animating. The set grows as animations finish.
     */
    private List<String> mIdsScanAnim = new ArrayList<>();

    public ProductScanAdapter(CwalletActivity activity, List<BasketItem> values, Set<String> idsScan) {
        super(activity, R.layout.c_scan_product_item, values);
        this.mActivity = activity;
        this.mIdsScan = idsScan;
        // Copying the initial ids means items already scanned when the adapter is created are
        // never animated.
        this.mIdsScanAnim.addAll(idsScan);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated only when there is no recycled view; otherwise the cached Holder
        // is reused.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.c_scan_product_item, parent, false);
            holder = new Holder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.scanProductNameTextView);
            holder.txtGain = (TextView) convertView.findViewById(R.id.scanProductRefundTextView);
            holder.imageViewPicture = (ImageView) convertView.findViewById(R.id.scanProductImageView);
            holder.progressBarImg = (ProgressBar) convertView.findViewById(R.id.scanProductImageProgress);
            holder.check = convertView.findViewById(R.id.scanProductFoundImageView);
            holder.animation = (LottieAnimationView) convertView.findViewById(R.id.scanProductAnimationView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final BasketItem basketItem = getItem(position);
        final Holder finalImgHolder = holder;
        // Recorded before the image load starts, so the callback below can tell whether this row
        // has since been bound to a different item.
        holder.boundItem = basketItem;
        // Clears the previous item's picture from a recycled row until the new image arrives.
        holder.imageViewPicture.setImageDrawable(null);
        Ugarit.instance(mActivity)
                .from(basketItem.getOffer().getUrlImg())
                .waitView(holder.progressBarImg)
                .target(new CallBackListener() {
                    @Override
                    public void callBack(Object tagSrc, Bitmap result) {
                        // The comparison is by identity. A result for an item this row no longer
                        // shows is dropped, leaving the row to the newer load.
                        if (finalImgHolder.boundItem != basketItem) {
                            return;
                        }
                        // On failure the picture stays empty, but the spinner is always hidden.
                        if (result != null) {
                            finalImgHolder.imageViewPicture.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            finalImgHolder.imageViewPicture.setImageBitmap(result);
                        }
                        finalImgHolder.progressBarImg.setVisibility(View.INVISIBLE);
                    }
                });

        holder.txtTitle.setText(basketItem.getOffer().getTitle());

        // The current retailer is read for every row; its useBalance flag chooses between the two
        // plural suffixes below.
        Retailer mRetailer = CwalletApplication.getInstance().getCurrentRetailer();
        // discount type 2: gift offer
        if (basketItem.getOffer() != null && basketItem.getOffer().getDiscountType() == 2) {
            holder.txtGain.setText(basketItem.getOffer().getDiscountLabel() + " " + mActivity.getString(R.string.refund_gift_suffix));
        } else if (basketItem.getOffer().isLottery()) {
            // Lottery offers show the discount as a euro amount followed by the lottery suffix,
            // with no plural form.
            holder.txtGain.setText(NumberTools.numberToString(basketItem.getOffer().getDiscount()) + " €" + mActivity.getString(R.string.refund_lottery_suffix));
        } else {
            String suffix;
            if (mRetailer != null && mRetailer.useBalance()) {
                // The plural form is chosen from the amount cast to int, so 1.9 selects the same
                // form as 1 and 0.5 the same as 0.
                suffix = TextTools.getQuantityString(getContext(), R.plurals.refund_use_balance_suffix, (int) basketItem.getAmountFloat());
            } else {
                suffix = TextTools.getQuantityString(getContext(), R.plurals.refund_suffix, (int) basketItem.getAmountFloat());
            }
            // discount type 1: percentage discount
            if (basketItem.getOffer().getDiscountType() == 1) {
                holder.txtGain.setText(NumberTools.numberToPercentString(basketItem.getOffer().getDiscount()) + " %" + suffix);
            } else {
                holder.txtGain.setText(NumberTools.numberToString(basketItem.getOffer().getDiscount()) + " €" + suffix);
            }
        }


        // There are three states: scanned and already animated shows the check, scanned but not
        // yet animated plays the animation, and not scanned hides both.
        if (mIdsScan.contains(basketItem.getId())) {
            if (mIdsScanAnim.contains(basketItem.getId())) {
                holder.check.setVisibility(View.VISIBLE);
                holder.animation.setVisibility(View.INVISIBLE);
            } else {
                // The check stays GONE while the animation plays, so only one marker is visible at
                // a time.
                holder.check.setVisibility(View.GONE);
                holder.animation.setVisibility(View.VISIBLE);
                holder.animation.setAnimation("scan_list_success.json");
                holder.animation.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Swaps in the static check and records the id, so the next bind of this
                        // item skips the animation.
                        finalImgHolder.check.setVisibility(View.VISIBLE);
                        finalImgHolder.animation.setVisibility(View.INVISIBLE);
                        mIdsScanAnim.add(basketItem.getId());
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                holder.animation.playAnimation();
            }
        } else {
            // The animation view is INVISIBLE rather than GONE, so it keeps its space in the row
            // layout.
            holder.animation.setVisibility(View.INVISIBLE);
            holder.check.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's views, plus boundItem, which the image callback uses to discard results for
     * recycled rows.
     */
    class Holder {
        TextView txtTitle;
        TextView txtGain;
        ImageView imageViewPicture;
        ProgressBar progressBarImg;
        View check;
        LottieAnimationView animation;
        BasketItem boundItem;
    }

}
