/*
 * Starts four coroutines in the given scope, each running one of the fragment's observe methods.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ObserveViewModelCoroutine(private val fragment: OfferDetailsFragment) {

    /**
     * Returns right after launching, and each observer runs separately, so one that suspends
     * indefinitely does not hold up the others.
     */
    suspend fun invokeSuspend(coroutineScope: CoroutineScope) {
        coroutineScope.launch { fragment.observeUiState() }
        coroutineScope.launch { fragment.observeSectionItems() }
        coroutineScope.launch { fragment.observeCurrentOffer() }
        coroutineScope.launch { fragment.observeInterstitial() }
    }
}
