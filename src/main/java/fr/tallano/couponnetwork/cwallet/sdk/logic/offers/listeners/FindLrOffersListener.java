/*
 * Callback contract whose methods report a challenge-offers lookup: success passes a
 * `ChallengeOffers` value, and failure passes a `ChallengeOffers` value with the exception.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.offers.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.ChallengeOffers;

public interface FindLrOffersListener {

    void onFindChallengesOffersSucceed(ChallengeOffers pChallengeOffers);

    void onFindChallengesOffersFailed(ChallengeOffers pChallengeOffers, CWalletException pException);
}
