/*
 * A list of locally created basket items. It drops items whose day has ended, serializes retailer
 * and offer ids to JSON, and filters or searches items by offer and retailer.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BasketsOffLine extends ArrayList<BasketItemOffLine> {

    private static final long serialVersionUID = 1L;

    public boolean deleteOldBasketItems(){
        // Expired items are gathered first and removed afterwards, so the list does not change
        // while the loop walks it by index. Removing inside the loop would skip the item after
        // each removal.
        ArrayList<BasketItemOffLine> oldItems = new ArrayList<>();
        BasketItemOffLine basketItemOffLine;
        for (int i=0;i<this.size();i++ ){
            basketItemOffLine = this.get(i);
            // getRemainedTime returns 0 once less than a second is left, so items in their last
            // second are dropped too.
            if(basketItemOffLine.getRemainedTime() <= 0){
                oldItems.add(basketItemOffLine);
            }
        }
        if(oldItems.size()>0){
            this.removeAll(oldItems);
            oldItems.clear();
            return true;
        }
        return false;
    }


    /**
     * Offers to JSONArray
     *
     * @return JSONArray
     */

    public JSONArray getJSONArrayOffers()
    {
        JSONArray offersOffLine = new JSONArray();

        for (int k = 0; k < this.size(); k++) {
            BasketItemOffLine basketItem = this.get(k);
            Map<String, String> basketItemParams = new HashMap<String, String>();
            basketItemParams.put("retailer_id", basketItem.getRetailerId());
            basketItemParams.put("offer_id", basketItem.getOfferId());
            // Each entry becomes an object such as {"retailer_id": R, "offer_id": O}; no other
            // item field is included.
            JSONObject basketItemJSON = new JSONObject(basketItemParams);
            offersOffLine.put(basketItemJSON);
        }
        return offersOffLine;
    }


    /**
     * Return basket by retailerId
     *
     * @param aRetailerId
     *
     * @return BasketsOffLine
     */

    public BasketsOffLine getBasketOffLineByRetailer(String aRetailerId)
    {
        // The returned list is new but holds the same item objects, so changes to an item show in
        // both lists.
        BasketsOffLine basketsOffLine = new BasketsOffLine();
        for (BasketItemOffLine basketItemOffLine :this) {
            if(basketItemOffLine.getRetailerId().equals(aRetailerId)){
                basketsOffLine.add(basketItemOffLine);
            }
        }
        return basketsOffLine;
    }


    /**
     * @return BasketItem
     *
     */
    public BasketItemOffLine getBasketItemByOfferId(String aOfferId){

        for (int i = 0; i < this.size(); i++) {
            if(this.get(i).getOfferId().equals(aOfferId)){
                return this.get(i);
            }
        }
        return null;
    }

    public BasketItemOffLine getBasketItemByOfferIdAndRetailerId(String aOfferId, String aRetailerId){

        for (BasketItemOffLine basketItemOffLine :this) {
            if(basketItemOffLine.getOfferId().equals(aOfferId) && basketItemOffLine.getRetailerId().equals(aRetailerId)){
                return basketItemOffLine;
            }
        }
        return null;
    }

}
