/*
 * Runs one offers fetch for a retailer. The UI state goes to loading, then to success after
 * emitting to the collector, or to Error on failure. The fetching flag is cleared in finally.
 */
package fr.tallano.cwallet.viewmodel

import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun OffersViewModel.collectFetchRequests(
    key: OffersViewModel.FetchKey,
    collector: FlowCollector<Unit>,
) {
    _uiState.value = OffersViewModel.UiState.Loading
    _isFetchingOffers.value = true
    val retailerId = key.retailerId
    try {
        // Returns only once all coroutines started inside it finish.
        coroutineScope {
            loadRetailerOffers(this, retailerId)
        }

        collector.emit(Unit)
        _uiState.value = OffersViewModel.UiState.LoadingSuccess
    } catch (ce: CancellationException) {
        // Rethrown so the catch below does not report cancellation as an Error state.
        throw ce
    } catch (e: Exception) {
        _uiState.value = OffersViewModel.UiState.Error(e)
    } finally {
        _isFetchingOffers.value = false
    }
}
