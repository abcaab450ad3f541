/*
 * Serializable holder for a single picture URL string, with a getter and a setter.
 */
package fr.tallano.cwallet.model;

import java.io.Serializable;

public class Tutorial implements Serializable {

    private String mPictureUrl;

    public String getPictureUrl() {
        return mPictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        mPictureUrl = pictureUrl;
    }
}
