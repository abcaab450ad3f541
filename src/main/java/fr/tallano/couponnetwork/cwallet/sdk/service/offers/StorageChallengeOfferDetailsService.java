/*
 * Keeps a cache of single challenge offer details in one IOProgram entry named after this class,
 * shared by all retailers. Callers use only saveChallengeOfferDetails and
 * loadChallengeOfferDetails; both go through the private load, which reads the whole list. Saving
 * writes the whole list back. An entry is identified by its offer id together with its retailer
 * id, and the list is capped at 50, with the oldest dropped first.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.offers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.ChallengeOffer;
import fr.tallano.couponnetwork.cwallet.sdk.model.ChallengeOffers;

public class StorageChallengeOfferDetailsService
{
        /**
         * Kept private so that the list is written back only after an add and trim.
         */
        private static void save(Context context, ChallengeOffers currentOffers)
        {
                try
                {
                        IOProgram.save(context, currentOffers, StorageChallengeOfferDetailsService.class.getName());
                }
                catch (Exception exception)
                {
                        exception.printStackTrace();
                }
        }

        /**
         * Unlike the per-retailer stores, an empty result is not written back here; it stays in
         * memory until the next save.
         */
        private static ChallengeOffers load(Context context)
        {
                ChallengeOffers offers = null;

                try
                {
                        offers = (ChallengeOffers) IOProgram.load(context, StorageChallengeOfferDetailsService.class.getName());
                }
                catch (Exception exception)
                {
                        exception.printStackTrace();
                }

                if (offers == null)
                        offers = new ChallengeOffers();

                return offers;
        }

        public static void saveChallengeOfferDetails(Context context, ChallengeOffer offer)
        {
                try
                {
                        ChallengeOffers offers = load(context);
                        // Removing any earlier copy before appending moves a re-saved offer to the
                        // end, so it counts as the newest and the same offer is not held twice.
                        offers.removeById(offer.getOfferId(), offer.getRetailerId());
                        offers.add(offer);

                        // Drop the oldest entry once more than 50 details are stored
                        if (offers.size() > 50)
                                offers.remove(0);

                        // With 50 stored and a new offer, the size reaches 51, and removing index
                        // 0 brings it back to 50. If an old copy was removed first, the size stays
                        // at 50 and nothing is trimmed.
                        save(context, offers);
                }
                catch (Exception exception)
                {
                        exception.printStackTrace();
                }
        }

        public static ChallengeOffer loadChallengeOfferDetails(Context context, String offerId, String retailer_id)
        {
                ChallengeOffer offer = null;

                try
                {
                        // Gives null when no stored entry matches both ids, or when reading fails.
                        offer = load(context).getOfferByIdFromListOffers(offerId, retailer_id);
                }
                catch (Exception exception)
                {
                        exception.printStackTrace();
                }

                return offer;
        }
}
