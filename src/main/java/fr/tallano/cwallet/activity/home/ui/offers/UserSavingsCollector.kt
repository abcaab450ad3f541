/*
 * Writes each emitted user-gains value, formatted by currencyString, into the fragment's
 * userSavings text.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import fr.tallano.cwallet.extension.currencyString

internal class UserSavingsCollector(private val fragment: OffersFragment) : suspend (Double) -> Unit {
    override suspend operator fun invoke(value: Double) {
        fragment.binding.userSavings.text = value.currencyString()
    }
}
