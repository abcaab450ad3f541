package fr.tallano.couponnetwork.cwallet.sdk.logic.inreadcover.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.InreadCovers;

/**
 * Callbacks for the in-read covers lookup; on failure the result holds whatever was last cached,
 * which the listener must accept.
 */
public interface GetInreadCoversListener {

    /**
     * On get inread covers succeed.
     *
     * @param result the result
     */
    void onGetInreadCoversSucceed(InreadCovers result);

    /**
     * On get inread covers failed.
     *
     * @param result the result
     * @param exception the exception
     */
    void onGetInreadCoversFailed(InreadCovers result, CWalletException exception);

}
