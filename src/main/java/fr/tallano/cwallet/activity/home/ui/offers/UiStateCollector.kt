/*
 * Turns each OffersViewModel.UiState into effects on the fragment. Idle, Loading and
 * LoadingSuccess only show or hide the parent activity's loading indicator. AddToBasketSuccess
 * logs the clipped offer to both analytics services and may show a bonus invitation. Error hides
 * loading, logs an event and shows the message. Both AddToBasketSuccess and Error end with a call
 * to clearUIState on the view model.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import android.os.Bundle
import fr.tallano.cwallet.cwalletsdk.data.utils.RetailersHelper
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.service.analytics.AppsFlyerService
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.viewmodel.OffersViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class UiStateCollector(private val fragment: OffersFragment) : FlowCollector<OffersViewModel.UiState> {
    override suspend fun emit(value: OffersViewModel.UiState) {
        // Every activity call goes through parentActivity?, so a state that arrives while there is
        // no parent activity skips those UI steps.
        when (value) {
            is OffersViewModel.UiState.Idle -> fragment.parentActivity?.hideLoading()
            is OffersViewModel.UiState.Loading -> fragment.parentActivity?.showLoading()
            is OffersViewModel.UiState.LoadingSuccess -> fragment.parentActivity?.hideLoading()
            is OffersViewModel.UiState.AddToBasketSuccess -> {
                val offer = value.offer
                FAnalyticsService.logEvent(
                    FAnalyticsService.FAnalyticsEvent.CLIP_OFFER,
                    Bundle().apply {
                        // Page is always "HP", and Retailer is null when getCurrentRetailer
                        // returns no retailer.
                        putString("Page", "HP")
                        putString("Retailer", RetailersHelper.getCurrentRetailer()?.name)
                        putString("Category", fragment.offersViewModel.selectedCategoryName)
                        putString("Offer", offer.title)
                    }
                )
                // requireContext throws IllegalStateException if the fragment is not attached when
                // this state arrives.
                AppsFlyerService.logEvent(
                    fragment.requireContext(),
                    "Clip", mapOf(
                        "Offer name" to offer.title,
                        "Offer_ref" to offer.offerRef,
                    )
                )
                // This runs only after both analytics events are logged and before the state is
                // cleared.
                fragment.showBonusInvitationIfNeeded(offer)
                fragment.offersViewModel.clearUIState()
            }
            is OffersViewModel.UiState.Error -> {
                fragment.parentActivity?.hideLoading()
                // The error event is logged even when there is no parent activity to show the
                // message.
                FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.HOME_PAGE_ERROR)
                fragment.parentActivity?.let { activity ->
                    activity.showError(value.error.message)
                }
                fragment.offersViewModel.clearUIState()
            }
        }
    }
}
