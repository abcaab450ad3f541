package fr.tallano.cwallet.activity.home.ui.offers

import fr.tallano.cwallet.extension.showError

/**
 * Suspendable lambda to refresh offer.
 */
internal class OnOfferBonusRequestCoroutine(private val fragment: OfferDetailsFragment) {

    suspend fun invokeSuspend() {
        // Loading is hidden on both the success and failure paths; the activity is looked up again
        // because it may have changed during the suspend.
        try {
            // Get current activity
            val parentActivity = fragment.parentActivity
            // Display loading view on activity
            parentActivity?.showLoading()
            // Refresh offer
            val offer = fragment.offerViewModel.refreshOffer(
                fragment.retailerId, fragment.offerIdFlow.value as String
            )
            // Get current activity
            // Hide loading view on activity
            fragment.parentActivity?.hideLoading()
            // Update offer
            fragment.offerViewModel.updateOffer(offer)
            // Start available bonus fragment
            fragment.launchAvailableBonusFragment(fragment.retailerId, offer)
        } catch (e: Throwable) {
            // Get current activity
            // Hide loading view on activity
            fragment.parentActivity?.hideLoading()
            // Any failure, including a null offer id failing the String cast, ends here and is
            // shown as an error.
            fragment.parentActivity?.showError(e.message)
        }
    }
}
