/*
 * Builds the offers data set from its four lists, or gives null while offers are still being
 * fetched.
 */
package fr.tallano.cwallet.viewmodel

import fr.tallano.cwallet.cwalletsdk.model.InreadCover
import fr.tallano.cwallet.cwalletsdk.model.Offer
import fr.tallano.cwallet.cwalletsdk.model.OfferCategory
import fr.tallano.cwallet.cwalletsdk.model.Spotlight

/**
 * Example: when isFetchingOffers is true, the result is null whatever the lists hold; when false,
 * the lists are wrapped unchanged.
 */
private fun combineOffers(
    spotlights: List<Spotlight>,
    offers: List<Offer>,
    covers: List<InreadCover>,
    categories: List<OfferCategory>,
    isFetchingOffers: Boolean,
) = if (isFetchingOffers) null else OffersViewModel.OffersDataSet(
    spotlights = spotlights,
    offers = offers,
    inreadCovers = covers,
    categories = categories,
)
