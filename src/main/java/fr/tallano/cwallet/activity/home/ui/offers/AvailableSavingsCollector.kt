/*
 * Shows each emitted Double in the fragment's availableSavings label, formatted with
 * currencyString and inserted into the offers_saving_description string resource.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import fr.tallano.cwallet.R
import fr.tallano.cwallet.extension.currencyString

internal class AvailableSavingsCollector(private val fragment: OffersFragment) : suspend (Double) -> Unit {
    override suspend operator fun invoke(value: Double) {
        fragment.binding.availableSavings.text = fragment.getString(R.string.offers_saving_description, value.currencyString())
    }
}
