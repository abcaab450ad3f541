/*
 * Callback that receives a ChallengeOffers model as the result of its request, besides the
 * inherited base listener callbacks.
 */
package fr.tallano.cwallet.cwalletsdk.service.offers.listeners;

import fr.tallano.cwallet.cwalletsdk.model.ChallengeOffers;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface FindLrOffersServiceListener extends CWalletServiceListener {
    public void response(ChallengeOffers model);
}
