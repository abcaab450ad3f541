/*
 * Holds a brand id and name read from JSON, with empty strings from the default constructor.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import org.json.JSONObject;

/**
 * Class Brand
 *
 */

public class Brand extends CwalletModel
{
    public static final String K_S_F_BRAND_ID		= "id";
    /**
     * The JSON key read into the name field is name.
     */
    public static final String K_S_F_BRAND_TITLE		= "name";

    /********************************Données du model ***********************************/
    private String id;
    private String name;

    /******************************* Initialisation *****************************/
    public Brand()
    {
        super();
        id = "";
        name = "";
    }

    public Brand(JSONObject aBrand)
    {
        super();

        id			= optString(aBrand, K_S_F_BRAND_ID, "");
        name	= optString(aBrand, K_S_F_BRAND_TITLE, "");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
