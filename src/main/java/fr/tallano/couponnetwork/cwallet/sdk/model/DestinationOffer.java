/*
 * Holds an offer target: the offer id from "offer_id", which becomes "" when missing or null, and
 * the retailer ids from the "retailer_ids" array in their JSON order. getOfferRetailerIds returns
 * the live list, so changes made by a caller show up here.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DestinationOffer extends CwalletModel
{
   private String id;
   private ArrayList<String> retailerIds = new ArrayList<>();

   public DestinationOffer()
   {
      super();
   }

   public DestinationOffer(JSONObject jsonObject)
   {
      this.id = CwalletModel.optString(jsonObject, "offer_id", "");
      if(jsonObject.has("retailer_ids"))
      {
         // optJSONArray returns null when retailer_ids is not an array, and the loop then adds nothing.
         JSONArray jsonArray = jsonObject.optJSONArray("retailer_ids");
         for (int i = 0; jsonArray != null && i < jsonArray.length(); ++i)
         {
            retailerIds.add(jsonArray.optString(i));
         }
      }
   }

   public String getOfferId()
   {
      return this.id;
   }

   public ArrayList<String> getOfferRetailerIds()
   {
      return this.retailerIds;
   }
}
