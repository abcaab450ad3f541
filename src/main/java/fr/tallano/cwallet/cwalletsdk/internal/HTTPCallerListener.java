/*
 * Callback contract for a request outcome: one method receives the success payload, the other a
 * list of errors.
 */
package fr.tallano.cwallet.cwalletsdk.internal;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

import java.util.ArrayList;

public interface HTTPCallerListener {

    void onRequestSucceeds(Object pObject);

    void onRequestFailed(ArrayList<CWalletException> pLstExceptions);
}
