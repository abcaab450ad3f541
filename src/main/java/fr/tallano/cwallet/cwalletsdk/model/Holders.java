package fr.tallano.cwallet.cwalletsdk.model;

import java.util.ArrayList;

public class Holders extends ArrayList<Holder> {
    // -----------------------------------------------
    // ------------------ Constantes ---------------
    // -----------------------------------------------
    private static final long serialVersionUID = 1L;

    /**
     * Ids are compared as integers, so "007" matches "7". A holder with a non-numeric id is
     * skipped; a non-numeric argument matches none.
     */
    public Holder getHolderByRetailerId(String pRetailerId) {
        for (int i = 0; i < size(); i++) {
            try {
                if (Integer.parseInt(get(i).getRetailerId()) == Integer.parseInt(pRetailerId)) {
                    return get(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
