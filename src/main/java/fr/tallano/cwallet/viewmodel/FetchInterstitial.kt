/*
 * Loads the home interstitial for a retailer and publishes it; the loaded flag is set only after
 * getInterstitial returns.
 */
package fr.tallano.cwallet.viewmodel

internal suspend fun fetchInterstitial(viewModel: OffersViewModel, retailerId: String) {
    val interstitial = viewModel.interstitialRepository.getInterstitial(
        null,
        "home",
        retailerId,
    )
    viewModel._interstitial.value = interstitial
    viewModel.didLoadInterstitial = true
}
