package fr.tallano.cwallet.cwalletsdk.service.base;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

import java.util.ArrayList;

/**
 * Generic failure callback shared by service listeners. It receives the list of errors for one
 * service call.
 */
public interface CWalletServiceListener
{
    /**
     * Gestion générique de l'échec d'un service
     * @param cWalletExceptions
     */
    void onServiceFailed(ArrayList<CWalletException> cWalletExceptions);

}
