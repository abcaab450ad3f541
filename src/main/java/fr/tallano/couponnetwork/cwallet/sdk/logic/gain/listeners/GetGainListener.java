/*
 * Callback pair for a gain request, receiving either the Gain result or a CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.gain.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Gain;

public interface GetGainListener {

	void onGetGainSucceed(Gain response);

	void onGetGainFailed(CWalletException exception);

}
