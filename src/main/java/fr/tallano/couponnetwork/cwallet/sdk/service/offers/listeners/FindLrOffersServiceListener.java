/*
 * Callback contract that hands back a ChallengeOffers result rather than plain Offers, with
 * failures arriving through the inherited callback.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.ChallengeOffers;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface FindLrOffersServiceListener extends CWalletServiceListener {
    void response(ChallengeOffers offers);
}
