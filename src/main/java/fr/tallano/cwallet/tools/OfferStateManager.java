/*
 * Derives an offer's ClipState from the current retailer and the basket list held by
 * CwalletApplication. An offline basket item wins outright, and with neither a reward nor a basket
 * item the offer is NotClipped. Otherwise the receipt comes from the reward if there is one, else
 * from the basket item. A receipt with a positive id maps Pending to Processing,
 * RejectedResubmitable to RejectedResubmittable and anything else to WaitingForReceipt. Without
 * such a receipt, the offer is Clipped if the retailer's loyalty card is non-empty, else
 * WaitingForReceipt.
 */
package fr.tallano.cwallet.tools;

import fr.tallano.couponnetwork.cwallet.sdk.model.BasketItem;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketItemOffLine;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.OfferReward;
import fr.tallano.couponnetwork.cwallet.sdk.model.Receipt;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.cwallet.CwalletApplication;

import java.util.ArrayList;
import java.util.List;

public class OfferStateManager {
    /**
     * Public mutable list shared with callers; this class never reads it.
     */
    public static List<String> offersIdsLoading = new ArrayList<>();

    public static ClipState clipState(Offer offer) {
        Retailer retailer = CwalletApplication.getInstance().getCurrentRetailer();
        OfferReward offerReward = offer.getOfferReward();
        BasketItem hasClip = null;
        // Any exception from the basket lookup is swallowed and leaves hasClip null, so the offer
        // is treated as absent from the basket.
        try {
            hasClip = CwalletApplication.getInstance().getLstBaskets().getBasketItemByOfferId(offer.getOfferId());
        } catch (Exception e) {
        }

        if (hasClip != null && hasClip instanceof BasketItemOffLine)
            return ClipState.ClippedOffline;
        else if (offerReward == null && hasClip == null) {
            return ClipState.NotClipped;
        } else {
            Receipt receipt;
            if (offerReward != null) {
                receipt = offerReward.getReceipt();
            } else {
                // hasClip is non-null here, since the branch above returned when both it and the
                // reward were null.
                receipt = hasClip.getReceipt();
            }

            if (receipt != null && Integer.parseInt(receipt.getId()) > 0) {

                if (receipt.getStatus() == Receipt.ReceiptStatus.Pending) {
                    return ClipState.Processing;
                } else if (receipt.getStatus() == Receipt.ReceiptStatus.RejectedResubmitable) {
                    return ClipState.RejectedResubmittable;
                }

                return ClipState.WaitingForReceipt;

            } else {
                if (retailer.getLoyaltyCard().length() > 0) {
                    return ClipState.Clipped;
                }
                return ClipState.WaitingForReceipt;
            }
        }
    }


    /**
     * Callbacks for clip-button actions: clipping an offer, scanning a receipt and resubmitting a
     * rejected receipt.
     */
    public interface OnClickClipButton {
        void onClipOffer(Offer offer);

        void onScanReceipt();

        void onResubmitableOfferReceipt(Offer offer);
    }
}
