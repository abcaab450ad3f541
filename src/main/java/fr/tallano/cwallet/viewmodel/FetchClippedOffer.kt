/*
 * Reads one offer from the offers repository; it is used after a basket add.
 */
package fr.tallano.cwallet.viewmodel

import fr.tallano.cwallet.cwalletsdk.model.Offer

internal suspend fun fetchClippedOffer(viewModel: OffersViewModel, retailerId: String, offerId: String): Offer =
    viewModel.offersRepository.getOffer(retailerId, offerId)
