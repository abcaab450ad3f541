/*
 * A list of offers with lookup by offer id, alone or paired with a retailer id, and removal by
 * that pair; each lookup returns the first match in list order.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Offers extends ArrayList<Offer> implements Serializable {
    private static final long serialVersionUID = 1L;

    public Offers() {
        super();
    }

    /**
     * Returns null at once when either id is null, and also when no offer matches both.
     */
    public Offer getOfferByIdFromListOffers(String offerId, String retailerId) {
        if (offerId == null || retailerId == null) {
            return null;
        }
        for (Offer offer : this) {
            if (offerId.equals(offer.getOfferId()) && retailerId.equals(offer.getRetailerId())) {
                return offer;
            }
        }
        return null;
    }

    /**
     * Returns -1 when no offer has this id; the retailer id plays no part here.
     */
    public int getIndexByOfferId(String offerId) {
        for (int i = 0; i < size(); i++) {
            if (offerId.equals(get(i).getOfferId())) {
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
     * Scans by index and removes an entry whose stored offer id and retailer id both equal the
     * arguments.
     */
    public void removeById(String offerId, String retailerId) {
        for (int i = 0; i < size(); i++) {
            if (get(i).getOfferId().equals(offerId) && get(i).getRetailerId().equals(retailerId)) {

                remove(i);
            }
        }
    }
}
