/*
 * Passes every section item list from the view model to the adapter.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import kotlinx.coroutines.flow.collectLatest

internal suspend fun OfferDetailsFragment.observeSectionItems() {
    offerViewModel.sectionItems.collectLatest { items ->
        adapter.submitList(items)
    }
}
