package fr.tallano.couponnetwork.cwallet.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Liste de récompenses.
 *
 */
public class Rewards extends ArrayList<Reward>  implements Serializable {
    private static final long serialVersionUID = 1L;

    public Rewards(){
    }

    /**
     * Sorts newest first by update date; rewards whose update date cannot be parsed go last.
     */
    public void orderByDates(){
        Collections.sort(this, new Comparator<Reward>() {
            @Override
            public int compare(Reward o1, Reward o2) {

                if(o1.getUpdateAt() == null) return o2.getUpdateAt() == null ? 0 : 1;
                if(o2.getUpdateAt() == null) return -1;
                if(o1.getUpdateAt().before(o2.getUpdateAt())) return 1;
                if(o1.getUpdateAt().after(o2.getUpdateAt())) return -1;
                return 0;
            }
        });

    }
}
