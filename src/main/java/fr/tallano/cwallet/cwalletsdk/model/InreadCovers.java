/*
 * A list of InreadCover with lookup and removal by id.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.util.ArrayList;

public class InreadCovers extends ArrayList<InreadCover> {
    // -----------------------------------------------
    // ------------------ Constantes ---------------
    // -----------------------------------------------
    private static final long serialVersionUID = 1L;

    /**
     * Returns the first cover whose id equals the argument, or null when none does.
     */
    public InreadCover getInreadCoverById(String id) {
        for (InreadCover inread : this) {
            if(inread.getId().equals(id)) {
                return inread;
            }
        }
        return null;
    }

    /**
     * Walks the list by index and removes matching entries with remove(int). size() is read again
     * on each pass, so the loop bound shrinks as entries are removed.
     */
    public void removeById(String id) {
        for(int i = 0; i < size(); i++) {
            if(get(i).getId().equals(id)){
                this.remove(i);
            }
        }
    }
}
