/*
 * Callback that receives the full Holders collection built from the member's holders response.
 */
package fr.tallano.cwallet.cwalletsdk.service.retailers.listners;

import fr.tallano.cwallet.cwalletsdk.model.Holders;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface FindAllHoldersServiceListener extends CWalletServiceListener {
    void response(Holders holders);
}
