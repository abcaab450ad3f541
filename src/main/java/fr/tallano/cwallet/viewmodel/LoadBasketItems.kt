/*
 * Returns a retailer's basket items as the basket repository reports them.
 */
package fr.tallano.cwallet.viewmodel

import fr.tallano.cwallet.cwalletsdk.model.BasketItem

internal suspend fun loadBasketItems(viewModel: OffersViewModel, retailerId: String): List<BasketItem> =
    viewModel.basketRepository.getBasket(retailerId)
