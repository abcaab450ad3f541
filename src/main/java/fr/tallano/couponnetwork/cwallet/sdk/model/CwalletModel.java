package fr.tallano.couponnetwork.cwallet.sdk.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Base class of the SDK data objects (ex : {@link Customer}, {@link Offer} ...).
 * These objects implements Serializable.
 */
public class CwalletModel implements Serializable
{
   private static final long serialVersionUID = 1L;

   /**
    * JSONObject.optString turns an explicit JSON null into the text "null"; checking isNull first
    * returns the default for both a missing key and a JSON null.
    */
   protected static String optString(JSONObject jonObject, String name, String defaultValue){
      if (jonObject.isNull(name))
         return defaultValue;
      return jonObject.optString(name, defaultValue);
   }
}
