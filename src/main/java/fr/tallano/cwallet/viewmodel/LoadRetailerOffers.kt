/*
 * Starts four repository requests as async jobs in the given scope, so they run concurrently, and
 * then suspends until all four have finished.
 */
package fr.tallano.cwallet.viewmodel

import kotlinx.coroutines.async

// Loads the retailer's spotlights, offers, in-read covers and categories in parallel.
internal suspend fun OffersViewModel.loadRetailerOffers(
	scope: kotlinx.coroutines.CoroutineScope,
	retailerId: String,
): List<kotlin.Unit> {
	val spotlights = scope.async { offersRepository.getSpotlights(retailerId) }
	val offers = scope.async { offersRepository.getOffers(retailerId) }
	val inreadCovers = scope.async { offersRepository.getInreadCovers(retailerId) }
	val categories = scope.async { offersRepository.getOfferCategories(retailerId) }

	// awaitAll fails as soon as any one request fails, so a single failing call makes the whole
	// load throw.
	return kotlinx.coroutines.awaitAll(spotlights, offers, inreadCovers, categories)
}
