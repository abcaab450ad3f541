/*
 * Submits each emitted section list to the fragment's adapter, then runs the deeplink category
 * check.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import fr.tallano.cwallet.adapter.offers.OffersSectionItem

internal class SectionItemsCollector(private val fragment: OffersFragment) : suspend (List<OffersSectionItem>) -> Unit {
    override suspend operator fun invoke(value: List<OffersSectionItem>) {
        // When the adapter is null, the submit is skipped but the deeplink check still runs.
        fragment.offersAdapter?.submitList(value)
        fragment.checkCategoryFromDeeplink()
    }
}
