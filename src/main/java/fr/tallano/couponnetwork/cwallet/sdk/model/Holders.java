package fr.tallano.couponnetwork.cwallet.sdk.model;

import java.util.ArrayList;

public class Holders extends ArrayList<Holder> {
	private static final long serialVersionUID = 1L;

	public Holders() {
        super();
    }

    /**
     * Compares retailer ids as integers, so "007" matches "7". A holder with a non-numeric id is
     * skipped; a non-numeric argument matches none.
     */
    public Holder getHolderByRetailerId( String retailerId ) {
        for (int i = 0; i < size(); i++) {
            try {
                if (Integer.parseInt(this.get(i).getRetailerId()) == Integer.parseInt(retailerId)) return this.get(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
