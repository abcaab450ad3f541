/*
 * Callback that receives the NewVersionMessage built from the device's alerts response, with
 * failures reported through the base listener.
 */
package fr.tallano.cwallet.cwalletsdk.service.session.listeners;

import fr.tallano.cwallet.cwalletsdk.model.NewVersionMessage;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface SessionCheckVersionServiceListener extends CWalletServiceListener {

    void response(NewVersionMessage newVersionMessage);
}
