/*
 * Collects the view model's sectionItems flow with collectLatest and hands each list to
 * SectionItemsCollector.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import kotlinx.coroutines.flow.collectLatest

internal class SectionItemsObserver(private val fragment: OffersFragment) {
    suspend fun observe() {
        fragment.offersViewModel.sectionItems.collectLatest(SectionItemsCollector(fragment))
    }
}
