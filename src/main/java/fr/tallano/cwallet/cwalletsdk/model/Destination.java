/*
 * Wraps the target of a tappable item. The JSON constructor looks for up to five keys (video,
 * offer, recipe, event, url) and builds one sub-object for each key that is present. Callers test
 * which target exists with the is* methods, then read the matching getter. Nothing limits the JSON
 * to one key, so several is* checks can be true at once. The order of the checks below does not
 * matter, since each one writes only its own field.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import org.json.JSONObject;

public class Destination extends CwalletModel {

    /**
     * Each of these stays null unless its key was found, and the is* methods rely on that null to
     * report which targets exist.
     */
    private DestinationOffer destinationOffer;
    private DestinationUrl destinationUrl;
    private RecipeDestination destinationRecipe;
    private EventDestination destinationEvent;
    private VideoDestination destinationVideo;

    /**
     * Every field keeps its null default here, so every is* method returns false; Event and
     * InreadCover use this as their destination when their JSON has none.
     */
    public Destination() {}

    public Destination(JSONObject rawDestination){
        destinationOffer = null;
        destinationUrl = null;
        destinationRecipe = null;
        destinationEvent = null;
        destinationVideo = null;

        // A key is only tested for presence; optJSONObject returns null when the value is not a
        // JSON object, and that null is handed to the sub-constructor as is.
        if(rawDestination.has("video_location")){
            destinationVideo = new VideoDestination(rawDestination.optJSONObject("video_location"));
        }
        if(rawDestination.has("offer_location")){
            destinationOffer = new DestinationOffer(rawDestination.optJSONObject("offer_location"));
        }
        if(rawDestination.has("recipe_location")){
            destinationRecipe = new RecipeDestination(rawDestination.optJSONObject("recipe_location"));
        }
        if(rawDestination.has("event_location")){
            destinationEvent = new EventDestination(rawDestination.optJSONObject("event_location"));
        }
        if(rawDestination.has("url_location")){
            destinationUrl = new DestinationUrl(rawDestination.optJSONObject("url_location"));
        }
    }

    public boolean isOffer(){
        return destinationOffer != null;
    }
    public boolean isUrl(){
        return destinationUrl != null;
    }
    public boolean isRecipe(){
        return destinationRecipe != null;
    }
    public boolean isEvent(){
        return destinationEvent != null;
    }
    public boolean isVideo(){ return destinationVideo != null; }
    public DestinationOffer getDestinationOffer() {
        return destinationOffer;
    }

    public DestinationUrl getDestinationUrl() {
        return destinationUrl;
    }

    public RecipeDestination getDestinationRecipe() {
        return destinationRecipe;
    }

    public EventDestination getDestinationEvent() { return destinationEvent; }

    public VideoDestination getDestinationVideo() {
        return destinationVideo;
    }

    @Override
    public String toString() {
        return "Destination{" +
                "destinationOffer=" + destinationOffer +
                ", destinationUrl=" + destinationUrl +
                ", destinationRecipe=" + destinationRecipe +
                ", destinationEvent=" + destinationEvent +
                ", destinationVideo=" + destinationVideo +
                '}';
    }
}
