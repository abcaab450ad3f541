/*
 * A list of Offer objects with lookups by offer id alone, or by offer id and retailer id together.
 * Every lookup is a linear scan that returns the first match in list order.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class Offers extends ArrayList<Offer> implements Serializable {

    private static final long serialVersionUID = 1L;

    public Offers() {
        super();
    }

    /**
     * Returns null without scanning when either argument is null.
     */
    public Offer getOfferByIdFromListOffers(String offerId, String retailerId) {

        if(offerId != null && retailerId != null) {

            for (Offer offer : this) {
                if (offerId.equals(offer.getOfferId()) && retailerId.equals(offer.getRetailerId())) {
                    return offer;
                }
            }

        }

        return null;
    }

    /**
     * Returns -1 when no offer has this id; offerId must not be null.
     */
    public int getIndexByOfferId(String offerId) {

        for(int i=0; i<size(); i++) {

            Offer o = get(i);

            if(offerId.equals(o.getOfferId())) {
                return i;
            }
        }

        return -1;
    }

    public Offer getOfferById(String offerId) {

        for (Offer offer : this) {
            if (offerId.equals(offer.getOfferId())) {
                return offer;
            }
        }

        return null;
    }

    /**
     * Each stored offer must have a non-null id and retailer id here; a removal shifts later
     * entries down one index.
     */
    public void removeById(String offerId, String retailerId) {

        for (int i=0; i<this.size(); i++) {

            if(this.get(i).getOfferId().equals(offerId) && this.get(i).getRetailerId().equals(retailerId)) {
                this.remove(i);
            }
        }
    }
}
