/*
 * Reads a navigation target from a JSON object that may carry up to five location keys (video,
 * offer, recipe, event, url) and builds a typed destination for each key present. The constructor
 * checks each key on its own, so several destinations can be set at once. The isX methods only
 * test whether that destination is non-null, and the no-arg constructor leaves all five null. The
 * getters return the stored objects without copying.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import org.json.JSONObject;

public class Destination extends CwalletModel
{
   private DestinationUrl destinationUrl = null;
   private RecipeDestination destinationRecipe = null;
   private EventDestination destinationEvent = null;
   private VideoDestination destinationVideo = null;
   private DestinationOffer destinationOffer = null;


   public Destination()
   {
      super();
   }

   public Destination(JSONObject jsonObject)
   {
      destinationUrl = null;
      destinationRecipe = null;
      destinationEvent = null;
      destinationVideo = null;
      destinationOffer = null;

      // has() is true even when the value is JSON null or not an object; in that case
      // optJSONObject passes null to the sub-constructor.
      if (jsonObject.has("video_location"))
         destinationVideo = new VideoDestination(jsonObject.optJSONObject("video_location"));
      if (jsonObject.has("offer_location"))
         destinationOffer = new DestinationOffer(jsonObject.optJSONObject("offer_location"));
      if (jsonObject.has("recipe_location"))
         destinationRecipe = new RecipeDestination(jsonObject.optJSONObject("recipe_location"));
      if (jsonObject.has("event_location"))
         destinationEvent = new EventDestination(jsonObject.optJSONObject("event_location"));
      if (jsonObject.has("url_location"))
         destinationUrl = new DestinationUrl(jsonObject.optJSONObject("url_location"));
   }

   public boolean isOffer()
   {
      return destinationOffer != null;
   }

   public boolean isUrl()
   {
      return destinationUrl != null;
   }

   public boolean isRecipe()
   {
      return destinationRecipe != null;
   }

   public boolean isEvent()
   {
      return destinationEvent != null;
   }

   public boolean isVideo()
   {
      return destinationVideo != null;
   }

   public DestinationOffer getDestinationOffer()
   {
      return this.destinationOffer;
   }

   public DestinationUrl getDestinationUrl()
   {
      return this.destinationUrl;
   }

   public RecipeDestination getDestinationRecipe()
   {
      return this.destinationRecipe;
   }

   public EventDestination getDestinationEvent()
   {
      return this.destinationEvent;
   }

   public VideoDestination getDestinationVideo()
   {
      return this.destinationVideo;
   }

}
