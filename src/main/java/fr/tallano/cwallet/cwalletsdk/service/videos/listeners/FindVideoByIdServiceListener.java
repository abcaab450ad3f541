package fr.tallano.cwallet.cwalletsdk.service.videos.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Video;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

/**
 *
 * Cette interface doit être implémentée par
 * chaque service qui voudra se servir du WS FindVideoById
 *
 */
public interface FindVideoByIdServiceListener extends CWalletServiceListener {

	/**
	 * Response de la vidéo
	 *
	 * @param p_oVideo {@link Video} video
	 *
	 */
	void response(Video p_oVideo);

}
