/*
 * A list of BasketItem with lookups and removals by item id or offer id, plus a sum of the value
 * each item's offer brings. Lookups return the first match, and removals delete at most one entry.
 * removeItem tries the item id before the offer id.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Baskets extends ArrayList<BasketItem> implements Serializable {


    private static final long serialVersionUID = 1L;

    /********************************* Getter / Setter ***********************************/
    /**
     * @return BasketItem
     *
     */
    public BasketItem getBasketItemByOfferId(String aOfferId){

        for (int i = 0; i < this.size(); i++) {
            if(this.get(i).getOfferId().equals(aOfferId)){
                return this.get(i);
            }
        }
        return null;
    }

    /**
     * Returns -1 when no item has that id.
     */
    public int getPositionItemById(String aItemId){

        for (int i = 0; i < this.size(); i++) {
            if(this.get(i).getId().equals(aItemId)){
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the total amount
     *
     */
    public double getTotalAmount(){
        double amount = 0.0;
        for(BasketItem item : this){
            // getOffer must be non-null here, because this call is outside any try. The video and
            // quiz bonuses fall back to 0 on any exception, including a missing video or quiz. For
            // example, a discount of 2.0 with a video bonus of 0.5 and no quiz adds 2.5.
            double offerDiscount = item.getOffer().getDiscount();
            double videoBonus = 0;
            double quizBonus = 0;
            try {
                videoBonus = item.getOffer().getVideo().getBonus();
            } catch (Exception e){
                videoBonus = 0;
            }
            try {
                quizBonus = item.getOffer().getQuiz().getBonus();
            } catch (Exception e){
                quizBonus = 0;
            }
            amount += offerDiscount + videoBonus + quizBonus;
        }
        return amount;
    }

    public boolean removeItem(BasketItem aItem){
        boolean itemDeleted = false;
        itemDeleted = removeItemById(aItem.getId());
        if(itemDeleted)
            return itemDeleted;
        // Falls back to the offer id when the item id matched nothing, for example a
        // BasketItemOffLine whose id is empty, which removeItemById rejects.
        itemDeleted = removeItemByOfferId(aItem.getOfferId());
        return itemDeleted;

    }

    /**
     * Suppression d'une offre par son ID
     *
     * @param aOfferId
     * @return true si un élément a été supprimé
     */
    public boolean removeItemByOfferId(String aOfferId) {
        boolean itemDeleted = false;

        // A null or empty id removes nothing and returns false.
        if (aOfferId != null && aOfferId.length() > 0) {
            for (int i = 0; i < this.size(); i++) {
                if (this.get(i).getOfferId().equals(aOfferId)) {
                    this.remove(i);
                    itemDeleted = true;
                    break;
                }
            }
        }
        return itemDeleted;
    }

    /**
     * Suppression d'un élément du panier par son ID
     *
     * @param aItemId
     * @return true si un élément a été supprimé
     */
    public boolean removeItemById(String aItemId) {
        boolean itemDeleted = false;

        if (aItemId != null && aItemId.length() > 0) {
            for (int i = 0; i < this.size(); i++) {
                if (this.get(i).getId().equals(aItemId)) {
                    this.remove(i);
                    itemDeleted = true;
                    break;
                }
            }
        }
        return itemDeleted;
    }


}
