/*
 * Callback signalling that a holder deletion finished, with no payload.
 */
package fr.tallano.cwallet.cwalletsdk.service.retailers.listners;

import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface DeleteCardRetailerServiceListener extends CWalletServiceListener {

    public void response();
}
