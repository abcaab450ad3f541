package fr.tallano.cwallet.cwalletsdk.service.videos.listeners;

import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

/**
 *
 * Cette interface doit être implémentée par
 * chaque service qui voudra se servir du WS ValidateVideo
 *
 */
public interface ValidateVideoServiceListener extends CWalletServiceListener {

	/**
	 * Response de la validation
	 *
	 */
	void response();

}
