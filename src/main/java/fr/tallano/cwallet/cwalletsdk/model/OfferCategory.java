/*
 * A category with a name, a tag and a string id, built from arguments or from the JSON keys "id",
 * "name" and "tag"; two instances are equal when their ids are equal, whatever their names or
 * tags.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import org.json.JSONObject;

public class OfferCategory extends CwalletModel {
    private static final long serialVersionUID = 1L;
    private String name;
    private String tag;
    private String id;

    public OfferCategory() {
        this.name = "";
        this.tag = "";
        this.id = "";
    }

    public OfferCategory(String name, String tag, String id) {
        this.name = name;
        this.tag = tag;
        this.id = id;
    }

    public OfferCategory(JSONObject json) {
        this.id = optString(json, "id", "");
        this.name = optString(json, "name", "");
        this.tag = optString(json, "tag", "");
    }

    /**
     * Leaves tag null, unlike the other constructors, which set it to a string.
     */
    public OfferCategory(String name, String id) {
        this.setName(name);
        this.setId(id);
    }

    public String getName() {
        return this.name;
    }

    public String getTag() {
        return this.tag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument or one of another type gives false through instanceof.
        return o instanceof OfferCategory && id.equals(((OfferCategory) o).id);
    }
}
