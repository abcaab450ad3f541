package fr.tallano.cwallet.cwalletsdk.service.retailers.listners;

import fr.tallano.cwallet.cwalletsdk.model.Retailers;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface FindAllRetailersServiceListener extends CWalletServiceListener {
    /**
     * The parameter holds the retailers despite its name.
     */
    void response(Retailers conversationList);
}
