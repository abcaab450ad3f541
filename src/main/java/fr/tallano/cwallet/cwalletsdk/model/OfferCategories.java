/*
 * A list of offer categories with lookup by id, a projection of names and an index search;
 * indexOfOfferCategory relies on OfferCategory.equals, which compares ids only.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OfferCategories extends ArrayList<OfferCategory> implements Serializable {
    private static final long serialVersionUID = 1L;

    public OfferCategories() {
        super();
    }

    public OfferCategory getOfferCategoryById(String id) {
        for (int i = 0; i < size(); i++) {
            // Ids are compared as integers, so "07" matches "7"; a non-numeric id matches none.
            try {
                if (Integer.parseInt(get(i).getId()) == Integer.parseInt(id)) {
                    return get(i);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return null;
    }

    /**
     * Names in list order; duplicates are kept, and an empty list yields an empty result.
     */
    public ArrayList<String> getOfferCategoryNames() {
        ArrayList<String> ret = new ArrayList<String>();

        for (OfferCategory t : this) {
            ret.add(t.getName());
        }

        return ret;
    }

    public int indexOfOfferCategory(OfferCategory oc) {
        return indexOf(oc);
    }
}
