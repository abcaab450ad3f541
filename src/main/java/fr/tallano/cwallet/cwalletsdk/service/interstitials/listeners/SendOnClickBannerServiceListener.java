/*
 * Callback for a banner click report, with an untyped response payload.
 */
package fr.tallano.cwallet.cwalletsdk.service.interstitials.listeners;

import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface SendOnClickBannerServiceListener extends CWalletServiceListener {
    void response(Object response);
}
