/*
 * A list of rewards that can sort itself in place by update date, newest first.
 */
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
        // Collections.sort keeps equal elements in their current order, and getUpdateAt re-parses
        // the date string on each comparison. Example: rewards updated at 10:00, at 12:00 and
        // never end up as 12:00, then 10:00, then the undated one.
        Collections.sort(this, new Comparator<Reward>() {
            @Override
            public int compare( Reward reward1, Reward reward2) {
                // Orders newest update first; rewards with no update date go last.
                if( reward1.getUpdateAt() == null) return reward2.getUpdateAt() == null ? 0 : 1;
                if( reward2.getUpdateAt() == null) return -1;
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
