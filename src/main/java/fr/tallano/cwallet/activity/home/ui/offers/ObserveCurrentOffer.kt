/*
 * Collects the current offer, redraws it on each emission and clips it through
 * performActionWithValidUser when shouldClipOffer is set.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import kotlinx.coroutines.flow.collectLatest

internal suspend fun OfferDetailsFragment.observeCurrentOffer() {
    offerViewModel.currentOffer.collectLatest { offer ->
        updateCurrentOffer(offer)
        if (shouldClipOffer && offer != null) {
            // Cleared before the clip starts, so later emissions do not clip again.
            shouldClipOffer = false
            // try to clip offer
            parentActivity?.performActionWithValidUser {
                offerViewModel.clipOffer(
                    retailerId = retailerId,
                    offer = offer,
                    refreshBefore = true
                )
            }
        }
    }
}
