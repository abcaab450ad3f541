/*
 * Callback contract for the version check: success carries a `NewVersionMessage`, failure carries
 * an exception.
 */
package fr.tallano.cwallet.cwalletsdk.logic.session.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.NewVersionMessage;

/**
 * Listener of SessionCheckVersionLogic.
 */
public interface SessionCheckVersionListener {
    void onSessionCheckVersionSucceed(NewVersionMessage newVersionMessage);
    void onSessionCheckVersionFailed(CWalletException e);
}
