/*
 * Callback contract that delivers one Gain through response, on top of what CWalletServiceListener
 * declares.
 */
package fr.tallano.cwallet.cwalletsdk.service.gain.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Gain;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface GetGainServiceListener extends CWalletServiceListener{

    public void response( Gain gain);
}
