/*
 * Collects the view model's availableSaving flow with collectLatest, so a newer value cancels an
 * unfinished update.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import kotlinx.coroutines.flow.collectLatest

internal class AvailableSavingsObserver(private val fragment: OffersFragment) {
    suspend fun observe() {
        fragment.offersViewModel.availableSaving.collectLatest(AvailableSavingsCollector(fragment))
    }
}
