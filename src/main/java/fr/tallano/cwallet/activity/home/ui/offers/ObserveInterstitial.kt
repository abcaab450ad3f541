/*
 * Shows each non-null interstitial and hides loading on every emission, null included.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import kotlinx.coroutines.flow.collectLatest

internal suspend fun OfferDetailsFragment.observeInterstitial() {
    offerViewModel.interstitial.collectLatest { interstitial ->
        interstitial?.let { showInterstitial(it) }
        parentActivity?.hideLoading()
    }
}
