/*
 * Adds an offer to a retailer's basket through the view model's basket repository.
 */
package fr.tallano.cwallet.viewmodel

import fr.tallano.cwallet.cwalletsdk.model.Offer

internal suspend fun addOfferToBasket(viewModel: OffersViewModel, retailerId: String, offer: Offer) {
    viewModel.basketRepository.addToBasket(retailerId, offer)
}
