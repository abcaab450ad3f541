/*
 * Copies each emitted category Int onto the adapter's selectedCategory; nothing changes while the
 * adapter is null.
 */
package fr.tallano.cwallet.activity.home.ui.offers

internal class SelectedCategoryCollector(private val fragment: OffersFragment) : suspend (Int) -> Unit {
    override suspend operator fun invoke(value: Int) {
        fragment.offersAdapter?.selectedCategory = value
    }
}
