/*
 * A locally created basket entry for an offer and retailer, stamped with its insertion time so
 * that getRemainedTime can measure what is left of that day.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.util.Calendar;

public class BasketItemOffLine extends BasketItem {

    public static final String K_S_F_BASKET_ITEM_IS_OFF_LINE = "is_off_line";
    public static final String K_S_F_BASKET_ITEM_OFF_LINE_DATE_INSEET = "date_insert_off_line";

    private static final long serialVersionUID = 1343586773560184451L;

    private boolean isOffLine;
    private long dateInsertOffLine;

    public BasketItemOffLine(Offer aOffer, String aRetailerId){

        // The implicit BasketItem() call has already given every other field its default. aOffer
        // must not be null, because its offer id is read below.
        offer = aOffer;
        isOffLine = true;

        id ="";
        retailerId =aRetailerId;
        offerId = offer.getOfferId();

        dateInsertOffLine = Calendar.getInstance().getTime().getTime();
    }

    public long getDateInsertOffLine() {
        return dateInsertOffLine;
    }


    /**
     * Time left until 23:59 of the insertion day, or 0 when less than a second remains
     */
    public long getRemainedTime(){
        Calendar today = Calendar.getInstance();
        Calendar expirationTime = Calendar.getInstance();
        expirationTime.setTimeInMillis(getDateInsertOffLine());
        // Seconds and milliseconds keep their insertion values, so an item inserted at 10:15:30
        // expires at 23:59:30 on the same local day.
        expirationTime.set(Calendar.HOUR_OF_DAY, 23);
        expirationTime.set(Calendar.MINUTE, 59);

        long diff = expirationTime.getTimeInMillis() - today.getTimeInMillis();
        if(diff > 1000)
            return diff;
        return 0;
    }
}
