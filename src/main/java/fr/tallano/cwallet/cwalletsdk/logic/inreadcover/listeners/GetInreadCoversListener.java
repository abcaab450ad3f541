package fr.tallano.cwallet.cwalletsdk.logic.inreadcover.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.InreadCovers;

/**
 * Listener used to to follow progress of getting In-Read Covers
 *
 */
public interface GetInreadCoversListener {

    /**
     * Called with the covers fetched from the service, after they have been stored locally.
     */
    void onGetInreadCoversSucceed(InreadCovers inreadCovers);

    /**
     * Called on failure with the locally stored covers, which may be stale.
     */
    void onGetInreadCoversFailed(InreadCovers inreadCovers, CWalletException cWalletException);
}
