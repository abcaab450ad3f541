/*
 * Maps each view-model UI state to the parent activity's loading indicator, error messages,
 * navigation and, after a successful clip, analytics events. Loading shows the indicator, and
 * every other state except AddToBasketSuccess hides it. AddToBasketSuccess leaves the indicator as
 * it is. AddToBasketSuccess and Error both call clearUIState after they are handled.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import fr.tallano.cwallet.R
import fr.tallano.cwallet.cwalletsdk.data.utils.RetailersHelper
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.service.analytics.AppsFlyerService
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.viewmodel.OfferDetailsViewModel

internal suspend fun OfferDetailsFragment.observeUiState() {
    // Uses collect rather than collectLatest, so each state's branch runs to completion before the
    // next state is handled.
    offerViewModel.uiState.collect { state ->
        when (state) {
            is OfferDetailsViewModel.UiState.Loading -> {
                parentActivity?.showLoading()
            }
            is OfferDetailsViewModel.UiState.AddToBasketSuccess -> {
                state.offer.let { offer ->
                    showBonusInvitationIfNeeded(retailerId, offer)
                    // Redraws only when the clipped offer is the one shown now; clipping any other
                    // offer leaves the view unchanged.
                    if (offer.offerId == offerViewModel.currentOffer.value?.offerId) {
                        updateCurrentOffer(offer)
                    }
                    // log the clip in analytics
                    FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.CLIP_OFFER, Bundle().apply {
                        // The event bundle carries the page, the current retailer name, which may
                        // be null, and the offer title.
                        val pageView = "Offer detail"
                        putString("Page", pageView)
                        putString("Retailer", RetailersHelper.getCurrentRetailer()?.name)
                        putString("Offer", offer.title)
                    })
                    AppsFlyerService.logEvent(
                        requireContext(),
                        "Clip",
                        mapOf(
                            "Offer name" to offer.title,
                            "Offer_ref" to offer.offerRef
                        )
                    )
                }
                offerViewModel.clearUIState()
            }
            is OfferDetailsViewModel.UiState.LoadingSuccess -> {
                parentActivity?.hideLoading()
            }
            is OfferDetailsViewModel.UiState.Idle -> {
                parentActivity?.hideLoading()
            }
            is OfferDetailsViewModel.UiState.LoadingSuccessNoOffer -> {
                parentActivity?.hideLoading()
                parentActivity?.showError(getString(R.string.offer_not_found_for_program))
                // Leaves the details screen after showing the error, because there is no offer to
                // display.
                findNavController().popBackStack()
            }
            is OfferDetailsViewModel.UiState.Error -> {
                parentActivity?.hideLoading()
                parentActivity?.let {
                    it.showError(state.error.message)
                }
                offerViewModel.clearUIState()
            }
        }
    }
}
