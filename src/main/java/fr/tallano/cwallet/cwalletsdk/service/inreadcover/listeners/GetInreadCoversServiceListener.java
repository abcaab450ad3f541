/*
 * Callback receiving the InreadCovers list built by GetInreadCoversService; failures use inherited
 * methods.
 */
package fr.tallano.cwallet.cwalletsdk.service.inreadcover.listeners;

import fr.tallano.cwallet.cwalletsdk.model.InreadCovers;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface GetInreadCoversServiceListener extends CWalletServiceListener {
    void response(InreadCovers inreadCovers);
}
