package fr.tallano.cwallet.cwalletsdk.logic.interstitials.listener;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Interstitial;

/**
 * Listener used to see result of findInterstitial execution
 *
 */
public interface FindInterstitialListener {

    /**
     * Receives a single exception, not the list of errors.
     */
    void onFindInterstitialFailed(CWalletException errors);

    void onFindInterstitialSucceed(Interstitial interstitial);
}
