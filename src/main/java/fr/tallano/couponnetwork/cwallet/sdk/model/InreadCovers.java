/*
 * A list of in-read covers with lookup by id.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import java.util.ArrayList;

public class InreadCovers extends ArrayList<InreadCover> {
	private static final long serialVersionUID = 1L;

	public InreadCovers() {
        super();
    }

    /**
     * Returns the first cover whose id equals coverId, or null when none matches.
     */
    public InreadCover getInreadCoverById( String coverId ) {
        for (InreadCover cover: this) {
            if (cover.getId().equals(coverId))
                return cover;
        }
        return null;
    }
    public void removeById( String id ) {
        for (int i = 0; i < this.size(); i++) {
            if (this.get(i).getId().equals(id)) this.remove(i);
        }
    }
}
