/*
 * Clips an offer for a retailer: it optionally reloads the offer, adds it to the basket, reloads
 * it again and publishes that copy, with a clipping flag held throughout.
 */
package fr.tallano.cwallet.viewmodel

import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.model.Offer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun clipOfferFlow(
    viewModel: OffersViewModel,
    offer: Offer,
    refreshBefore: Boolean,
    retailerId: String,
) {
    val offerId = offer.offerId
    // If the offer has no id, this throws before the flag is set and outside the try.
    viewModel.setClipping(offerId!!, true)
    try {
        var current = offer
        if (refreshBefore) {
            current = withContext(Dispatchers.IO) {
                fetchRefreshedOffer(viewModel, retailerId, offerId)
            }
            viewModel.offersRepository.updateOffers(current)
        }

        withContext(Dispatchers.IO) {
            addOfferToBasket(viewModel, retailerId = retailerId, offer = current)
        }
        // This second read, not the copy that was added, is what gets stored and shown as the
        // success state.
        val clipped = withContext(Dispatchers.IO) {
            fetchClippedOffer(viewModel, retailerId, offerId)
        }
        viewModel.offersRepository.updateOffers(clipped)
        viewModel.updateBasketItemsCount()
        viewModel._uiState.value = OffersViewModel.UiState.AddToBasketSuccess(clipped)
    } catch (e: CWalletException) {
        viewModel._uiState.value = OffersViewModel.UiState.Error(e)
    } finally {
        // The flag is cleared even when an exception other than CWalletException escapes.
        viewModel.setClipping(offerId, false)
    }
}
