/*
 * Holds an offer target: an offer id and the retailer ids it applies to, read from the "offer_id"
 * and "retailer_ids" keys of the object that Destination passes in.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DestinationOffer extends CwalletModel {

    private String id;
    /**
     * Starts as an empty list in both constructors, so a missing "retailer_ids" yields an empty
     * list rather than null.
     */
    private ArrayList<String> retailerIds = new ArrayList<>();

    public DestinationOffer(){}

    public DestinationOffer(JSONObject rawDestination){
        id = optString(rawDestination, "offer_id", "");
        // A present key that is not an array makes optJSONArray return null, and the loop then
        // adds nothing.
        if(rawDestination.has("retailer_ids")){
            JSONArray array = rawDestination.optJSONArray("retailer_ids");
            for(int i=0; array != null && i<array.length(); i++){
                retailerIds.add(array.optString(i));
            }
        }
    }

    public String getOfferId(){
        return this.id;
    }

    /**
     * Returns the field itself, so changes the caller makes to the list show up in this object.
     */
    public ArrayList<String> getOfferRetailerIds(){
        return this.retailerIds;
    }

    @Override
    public String toString() {
        return "DestinationOffer{" +
                "id='" + id + '\'' +
                ", retailerIds=" + retailerIds +
                '}';
    }
}
