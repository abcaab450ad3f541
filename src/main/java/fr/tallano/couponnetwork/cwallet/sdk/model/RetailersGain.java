package fr.tallano.couponnetwork.cwallet.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Liste de gains par enseignes.
 *
 */
public class RetailersGain extends ArrayList<RetailerGain> implements Serializable {
    private static final long serialVersionUID = 1L;


    public RetailersGain(){
    }

    /**
     * Retourne l'enseigne dont l'identifiant correspond à celui pasé en paramètre.
     *
     * @param pId Identifiant de l'enseigne
     * @return Enseigne ou null si aucune enseigne ne correspond à l'identifiant donné
     */
    public RetailerGain getRetailersById( String pId){
        for(int i=0;i<size();i++){
            // Exact string comparison, unlike Retailers which compares numerically; a null pId
            // never matches.
            if(get(i).getRetailerId().equals(pId)){
                return get(i);
            }
        }
        return null;
    }
}
