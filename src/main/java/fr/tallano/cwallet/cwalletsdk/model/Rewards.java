package fr.tallano.cwallet.cwalletsdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Rewards extends ArrayList<Reward> implements Serializable
{
    private static final long serialVersionUID = 1L;

    /*
     * ORDER BY DATES
     */

    public void orderByDates() {
        Collections.sort(this, new Comparator<Reward>() {
            @Override
            public int compare( Reward reward1, Reward reward2) {
                // Orders newest update first. Every reward needs a parseable "updated_at", because
                // getUpdateAt throws otherwise.
                if( reward1.getUpdateAt().before(reward2.getUpdateAt())) {
                    return 1;
                }
                else if( reward1.getUpdateAt().after(reward2.getUpdateAt())){
                    return -1;
                }
                return 0;
            }
        });
    }
}
