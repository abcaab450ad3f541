/*
 * Receives the result of a video lookup: either the found Video or a CWalletException describing
 * the failure.
 */
package fr.tallano.cwallet.cwalletsdk.logic.videos.listener;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Video;

public interface FindVideoByIdListener
{
    void onFindVideoByIdSucceed(Video aVideo);

    void onFindVideoByIdFailed(CWalletException aE);
}
