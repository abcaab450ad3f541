package fr.tallano.cwallet.cwalletsdk.model;

import java.util.ArrayList;

public class Holders extends ArrayList<Holder> {
    // -----------------------------------------------
    // ------------------ Constantes ---------------
    // -----------------------------------------------
    private static final long serialVersionUID = 1L;

    /**
     * Ids are compared as integers, so "007" matches "7". Any non-numeric id, either on a holder
     * or in the argument, ends the search with null, even if a later holder would match.
     */
    public Holder getHolderByRetailerId(String pRetailerId) {
        try {
            for (int i = 0; i < size(); i++) {
                if (Integer.parseInt(get(i).getRetailerId()) == Integer.parseInt(pRetailerId)) {
                    return get(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
