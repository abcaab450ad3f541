package fr.tallano.couponnetwork.cwallet.sdk.model;

import java.util.ArrayList;

public class Holders extends ArrayList<Holder> {
	private static final long serialVersionUID = 1L;

	public Holders() {
        super();
    }

    /**
     * Compares retailer ids as integers, so "007" matches "7". A non-numeric id on either side
     * ends the search and returns null.
     */
    public Holder getHolderByRetailerId( String retailerId ) {
        try {
            for (int i = 0; i < size(); i++) {
                if (Integer.parseInt(this.get(i).getRetailerId()) == Integer.parseInt(retailerId)) return this.get(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
