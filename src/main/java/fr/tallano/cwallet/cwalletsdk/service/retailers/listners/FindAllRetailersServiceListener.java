/*
 * Callback that receives the Retailers collection parsed from the retailers list response.
 */
package fr.tallano.cwallet.cwalletsdk.service.retailers.listners;

import fr.tallano.cwallet.cwalletsdk.model.Retailers;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface FindAllRetailersServiceListener extends CWalletServiceListener {
    void response(Retailers retailers);
}
