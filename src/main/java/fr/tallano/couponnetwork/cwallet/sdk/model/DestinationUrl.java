/*
 * Holds a link from the "url" key and whether it opens outside the app. The link counts as
 * external unless "url_type" is exactly "internal".
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import org.json.JSONObject;

public class DestinationUrl extends CwalletModel
{
   private static final String K_S_EXTERNAL = "external";
   private static final String K_S_INTERNAL = "internal";

   private String url;
   private boolean isExternal;

   public DestinationUrl()
   {
      super();
   }

   public DestinationUrl(JSONObject jsonObject)
   {
      url = CwalletModel.optString(jsonObject, "url", "");
      // Missing, null or unknown types all fall back to external, and the comparison is
      // case-sensitive.
      isExternal = true;
      String tmpType = CwalletModel.optString(jsonObject, "url_type", "");
      if (tmpType.equals(K_S_INTERNAL))
         isExternal = false;
   }

   public boolean isExternal()
   {
      return isExternal;
   }

   public boolean isInternal()
   {
      return !isExternal;
   }

   public String getUrl()
   {
      return url;
   }
}
