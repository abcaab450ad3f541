/*
 * Callback contract for a service call whose success delivers a single Gain, alongside the base
 * listener's own callbacks.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.gain.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Gain;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface GetGainServiceListener extends CWalletServiceListener {
    void response(Gain gain);
}
