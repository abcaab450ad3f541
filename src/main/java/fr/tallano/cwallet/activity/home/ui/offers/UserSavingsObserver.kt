/*
 * Collects the view model's userGains flow with collectLatest, so a newer value cancels an
 * unfinished update.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import kotlinx.coroutines.flow.collectLatest

internal class UserSavingsObserver(private val fragment: OffersFragment) {
    suspend fun observe() {
        fragment.offersViewModel.userGains.collectLatest(UserSavingsCollector(fragment))
    }
}
