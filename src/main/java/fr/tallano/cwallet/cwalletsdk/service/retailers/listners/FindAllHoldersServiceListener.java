package fr.tallano.cwallet.cwalletsdk.service.retailers.listners;

import fr.tallano.cwallet.cwalletsdk.model.Holders;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface FindAllHoldersServiceListener extends CWalletServiceListener {
    /**
     * The parameter holds the member's holders despite its name.
     */
    void response(Holders conversationList);
}
