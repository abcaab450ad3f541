/*
 * Callback receiving the single Interstitial picked by FindInterstitialService; failures use
 * inherited methods.
 */
package fr.tallano.cwallet.cwalletsdk.service.interstitials.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Interstitial;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface FindInterstitialServiceListener extends CWalletServiceListener {
    void response(Interstitial interstitial);
}
