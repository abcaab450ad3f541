package fr.tallano.couponnetwork.cwallet.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * List of challenge offers with lookups by offer id, optionally narrowed by retailer id.
 */
public class ChallengeOffers extends ArrayList<ChallengeOffer> implements
        Serializable
{
    private static final long serialVersionUID = 1L;

    public ChallengeOffers()
    {
        super();
    }

    /**
     * get a challengeOffer in a list of challengeOffer by offerId
     *
     * @param offerId
     * @return challengeOffer get a challengeOffer in a list of challengeOffer by offerId , null when offerId null or inexistant
     */
    public ChallengeOffer getOfferByIdFromListOffers(String offerId, String retailerId)
    {
        // Returns the first offer matching both ids, or null when either argument is null or
        // nothing matches.
        ChallengeOffer offerResponse = null;

        if (offerId != null && retailerId != null)
        {
            for (ChallengeOffer challengeOffer : this)
            {
                if (offerId.equals(challengeOffer.getOfferId()))
                {
                    if (retailerId.equals(challengeOffer.getRetailerId()))
                    {
                        offerResponse = challengeOffer;
                        break;
                    }
                }
            }

        }

        return offerResponse;
    }

    /**
     * retrieve the position of an offer in the offer list
     *
     * @param offerId the offer id to retrieve the position
     * @return index of the offerId on the offer list, return -1 when the offerId doesn't exist
     */
    public int getIndexByOfferId(String offerId)
    {
        int index = -1;
        for (int i = 0; i < this.size(); i++)
        {
            if (offerId.equals(this.get(i).getOfferId()))
            {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Removes every offer matching both ids. Each removal shifts later items down one place while
     * i still advances, so the item right after a removed one is not checked in that pass.
     */
    public void removeById(String offerId, String retailerId)
    {
        for (int i = 0; i < this.size(); i++)
        {
            // Calls equals on the stored id, so an offer whose getOfferId returns null makes this
            // throw.
            if (this.get(i).getOfferId().equals(offerId))
            {
                if (this.get(i).getRetailerId().equals(retailerId))
                {
                    this.remove(i);
                }
            }
        }
    }

    /**
     * Retrieve the offer in the offer list
     *
     * @param offerId the offer id to retrieve
     * @return the offer, null if does not exist
     */
    public ChallengeOffer getOfferById(String offerId)
    {
        ChallengeOffer offer = null;
        for (ChallengeOffer challengeOffer : this)
        {
            if (offerId.equals(challengeOffer.getOfferId()))
            {
                offer = challengeOffer;
                break;
            }
        }
        return offer;
    }
}
