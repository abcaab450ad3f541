/*
 * Callback contract for a session version check: one method receives the new-version message, the
 * other the failure.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.session.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.NewVersionMessage;

/**
 * Session Check Version Listener
 */
public interface SessionCheckVersionListener {

	public void onSessionCheckVersionSucceed(NewVersionMessage result);
	public void onSessionCheckVersionFailed(CWalletException e);
}
