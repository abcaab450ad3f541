/*
 * Collects uiState with plain collect, so each state is handled to completion, unlike the
 * collectLatest observers.
 */
package fr.tallano.cwallet.activity.home.ui.offers

internal class UiStateObserver(private val fragment: OffersFragment) {
    suspend fun observe() {
        fragment.offersViewModel.uiState.collect(UiStateCollector(fragment))
    }
}
