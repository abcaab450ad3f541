/*
 * Callback contract for FindInterstitialService: response receives the single Interstitial parsed
 * from the first element of the reply array.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.interstitials.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Interstitial;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface FindInterstitialServiceListener extends CWalletServiceListener {

    /**
     * Called if the request is succeeded
     *
     * @param interstitial
     */
    void response(Interstitial interstitial);

}
