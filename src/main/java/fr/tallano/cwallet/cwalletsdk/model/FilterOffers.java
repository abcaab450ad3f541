package fr.tallano.cwallet.cwalletsdk.model;

import java.io.Serializable;

/**
 * Filters sent with an offers request. The app sends no filter: brand and category 0 mean "any",
 * and an empty order leaves the offers in the server's order (sorting is done by the app).
 */
public class FilterOffers implements Serializable {
    /**
     * A fixed value keeps serialized filters readable after compatible changes to this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Brand id, 0 for any brand
     */
    private int brandId = 0;

    /**
     * Category id, 0 for any category
     */
    private int categoryId = 0;

    /**
     * Value of "order_by", always sent; empty for the server's own order
     */
    private String orderBy = "";

    /**
     * Empty filter
     */
    public FilterOffers() {
    }

    public int getBrandId() {
        return brandId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getOrderBy() {
        return orderBy;
    }

    /**
     * True when nothing narrows or orders the result; only such results are cached.
     */
    public boolean isEmpty() {
        // A null order counts the same as an empty one, so such a filter is still treated as empty
        // and cached.
        return brandId == 0 && categoryId == 0 && (orderBy == null || orderBy.isEmpty());
    }

    @Override
    public String toString() {
        return "FilterOffers{brandId=" + brandId + ", categoryId=" + categoryId + ", orderBy='" + orderBy + "'}";
    }
}
