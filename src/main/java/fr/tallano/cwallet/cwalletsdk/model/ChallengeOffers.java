/*
 * Holds challenge offers in list order and finds them by offer id, alone or paired with a retailer
 * id; each lookup scans from the front and returns the first match.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChallengeOffers extends ArrayList<ChallengeOffer> implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Matches on both ids, so offers sharing an id across retailers are told apart; returns null
     * when either argument is null or nothing matches.
     */
    public ChallengeOffer getOfferByIdFromListOffers(String offerId, String retailerId){
        if(offerId != null && retailerId != null){
            for( ChallengeOffer offer : this){
                if( offerId.equals( offer.getOfferId()) && retailerId.equals(offer.getRetailerId())){
                    return offer;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first position whose offer id equals pOfferId, or -1; the retailer is not
     * checked here.
     */
    public int getIndexByOfferId(String pOfferId){
        for(int i = 0; i < this.size(); i++){
            if(pOfferId.equals(this.get(i).getOfferId())){
                return i;
            }
        }
        return -1;
    }

    public void removeById(String pOfferId, String retailerId){
        for(int i = 0; i < this.size(); i++){
            if(this.get(i).getOfferId().equals(pOfferId) && this.get(i).getRetailerId().equals(retailerId)){
                this.remove(i);
            }
        }
    }

    public ChallengeOffer getOfferById(String pOfferId){
        for( ChallengeOffer offer : this){
            if( pOfferId.equals( offer.getOfferId())){
                return offer;
            }
        }
        return null;
    }

}
