package fr.tallano.cwallet.cwalletsdk.logic.offers.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.ChallengeOffers;

/**
 * Callbacks named for challenge offers although the interface is FindLrOffersListener; failure
 * also carries a challenge offers object.
 */
public interface FindLrOffersListener {

    /**
     * Callback which will be called if the challenge offers was successfully get.
     *
     * @param challengeOffers Returned challenge offers.
     */
    void onFindChallengesOffersSucceed(ChallengeOffers challengeOffers);

    /**
     * Callback which will be called if the challenge offers could not be get.
     *
     * @param challengeOffers Returned challenge offers.
     */
    void onFindChallengesOffersFailed(ChallengeOffers challengeOffers, CWalletException e);
}
