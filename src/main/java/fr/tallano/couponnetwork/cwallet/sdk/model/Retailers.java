package fr.tallano.couponnetwork.cwallet.sdk.model;

import java.util.ArrayList;

/**
 * Liste d'enseignes.
 *
 */
public class Retailers extends ArrayList<Retailer>{
    private static final long serialVersionUID = 1L;


    public Retailers() {
    }

    /**
     * Retourne l'enseigne dont l'identifiant correspond à celui pasé en paramètre.
     *
     * @param pId Identifiant de l'enseigne
     * @return Enseigne ou null si aucune enseigne ne correspond à l'identifiant donné
     */
    public Retailer getRetailersById( String pId){

        try {
            for (int i = 0; i < size(); i++) {
                // Ids are compared as integers, so "007" matches "7"; any id that is not a number
                // throws, stops the whole search and the method returns null even if a later entry
                // would match.
                int val1 = Integer.parseInt(get(i).getRetailerId());
                int val2 = Integer.parseInt(pId);
                if (val1 == val2) {
                    return get(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
