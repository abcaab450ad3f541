/*
 * Drives an offer search screen: it turns the repository's offers plus the set of offers currently
 * being clipped into list items, and filters them by a search text that ignores accents and case.
 * Offer or clipping changes and debounced query changes all funnel into updateFilteredData, which
 * rebuilds the filtered list and publishes the match count as a UI state. Clipping marks an offer,
 * adds it to the basket, refetches it and patches it into the cache and item list. Every operation
 * reports its outcome through one shared uiState.
 */
package fr.tallano.cwallet.viewmodel

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fr.tallano.cwallet.adapter.offers.OffersSectionItem.OfferItem
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.data.repository.BasketRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.OffersRepository
import fr.tallano.cwallet.cwalletsdk.model.Offer
import fr.tallano.cwallet.cwalletsdk.service.offers.BrandsService
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import java.text.Normalizer
import java.util.Locale
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class OffersSearchViewModel @Inject constructor(
    private val offersRepository: OffersRepository,
    private val basketRepository: BasketRepository
) : ViewModel() {

    /**
     * One state for loading, filtering, basket and error results; each new value replaces the
     * last, so the UI sees only the most recent.
     */
    private val _uiState: MutableStateFlow<UiState> = MutableStateFlow(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState

    val offers = offersRepository.offers
    private val _offerItems = MutableStateFlow<List<OfferItem>>(emptyList())
    val offerItems: StateFlow<List<OfferItem>> = _offerItems
    private val _filteredOfferItems = MutableStateFlow<List<OfferItem>>(emptyList())
    val filteredOfferItems: StateFlow<List<OfferItem>> = _filteredOfferItems


    /**
     * Ids of offers whose basket add is in progress; membership becomes the boolean passed to each
     * OfferItem.
     */
    private val _clippingOfferIds = MutableStateFlow<Set<String>>(emptySet())

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery

    init {
        viewModelScope.launch {
            offers.combine(_clippingOfferIds) { offers, clippingIds ->
                offers.map { offer -> OfferItem(offer, clippingIds.contains(offer.offerId)) }
            }.collect { offerItems ->
                _offerItems.value = offerItems
                // Rebuilds the filtered list too, so a clipping change or a new offer list shows
                // up in search results without a new query.
                updateFilteredData()
            }
        }

        // Filter the list as the user types
        viewModelScope.launch {
            // Waits 300 ms after the last keystroke and logs only non-blank queries longer than
            // two characters; collectLatest drops an unfinished pass when a newer query arrives.
            searchQuery
                .debounce(300)
                .distinctUntilChanged()
                .collectLatest {
                    updateFilteredData()

                    if (it.isNotBlank() && it.length > 2) {
                        val bundle = Bundle()
                        bundle.putString("search_query", it)
                        FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.SEARCH_PERFORMED, bundle)
                    }
                }
        }
    }

    /**
     * Moves Loading to LoadingSuccess or Error; exceptions other than CWalletException are not
     * caught here.
     */
    fun fetchOffers(retailerId: String) {
        viewModelScope.launch {
            try {
                _uiState.value = UiState.Loading
                offersRepository.getOffers(retailerId)
                _uiState.value = UiState.LoadingSuccess
            } catch (e: CWalletException) {
                _uiState.value = UiState.Error(e)
            }
        }
    }


    fun setSearchQuery(query: String) {
        _searchQuery.value = query
    }

     fun updateFilteredData() {

        val query = removeDiacritics(_searchQuery.value.trim())

         // Queries of zero or one character show every offer, e.g. "a" returns the full list.
         val newFilteredOffers = if (query.isEmpty() || query.length < 2) {
             offers.value
         } else {
             // Writes the trimmed, accent-free, lowercase form back, so searchQuery then emits
             // that form, e.g. " Café" becomes "cafe".
             _searchQuery.value = query
             offers.value.filter { offer ->
                 val title = removeDiacritics(offer.title)
                 // An unknown brand gives an empty string, so such offers can match only on title
                 // or overview.
                 val brand = BrandsService.getInstance().getBrand(offer.brandId)?.name?.let { removeDiacritics(it) } ?: ""
                 val overview = removeDiacritics(offer.overview)

                 title.contains(query) || brand.contains(query) || overview.contains(query)
             }
         }

         // Reads the clipping set at call time, so items flagged here match the set when filtering
         // ran.
         _filteredOfferItems.value = newFilteredOffers.map { offer ->
             OfferItem(offer, _clippingOfferIds.value.contains(offer.offerId))
         }

        // Replaces whatever state is current, including Loading or Error, with the match count.
        _uiState.value = UiState.FilteringSuccess(newFilteredOffers.size)
    }

    private fun removeDiacritics(input: String): String {
        // NFD splits "é" into "e" plus a combining accent, which the regex removes; Locale.ROOT
        // keeps lowercasing the same on every device, e.g. "Été" becomes "ete".
        val normalized = Normalizer.normalize(input, Normalizer.Form.NFD)
        val regex = "\\p{InCombiningDiacriticalMarks}+".toRegex()
        return regex.replace(normalized, "").lowercase(Locale.ROOT)
    }

    fun clipOffer(retailerId: String, offer: Offer) {
        viewModelScope.launch {
            val offerId = offer.offerId
            // Marks the offer before any network call, so its item shows clipping while the add
            // runs.
            setClipping(offerId, true)
            _uiState.value = UiState.LoadingSuccess

            try {
                withContext(Dispatchers.IO) {
                    basketRepository.addToBasket(retailerId, offer)
                }

                val updatedOffer = withContext(Dispatchers.IO) {
                    offersRepository.getOffer(retailerId, offerId)
                }

                // Update the cached offers immediately
                offersRepository.updateOffers(updatedOffer)

                // Only the refetched offer's item is swapped; copy keeps its clipping flag.
                _offerItems.update { currentItems ->
                    currentItems.map { item ->
                        if (item.offer.offerId == updatedOffer.offerId) {
                            item.copy(offer = updatedOffer)
                        } else item
                    }
                }

                _uiState.value = UiState.AddToBasketSuccess(updatedOffer)
            } catch (e: CWalletException) {
                _uiState.value = UiState.Error(e)
            } finally {
                // Runs on success, CWalletException, other exceptions and cancellation alike, so
                // the id never stays in the clipping set.
                setClipping(offerId, false)
                Log.d("OffersSearchViewModel", "Finished clipping process for offer ID: $offerId")
                // Runs after the success or error state and keeps it, so the UI can still
                // consume it.
                _uiState.update { state ->
                    if (state is UiState.AddToBasketSuccess || state is UiState.Error) state else UiState.LoadingSuccess
                }
            }
        }
    }

    fun clearUIState() {
        // Call after the UI has handled a one-shot state such as AddToBasketSuccess or Error, so
        // it is not shown again.
        _uiState.value = UiState.Idle
    }

    private fun setClipping(offerId: String, isClipping: Boolean) {
        // Set arithmetic makes repeated adds and removal of an absent id harmless.
        _clippingOfferIds.update { ids ->
            if (isClipping) ids + offerId else ids - offerId
        }
    }

    /**
     * Idle and LoadingSuccess are resting states; FilteringSuccess, AddToBasketSuccess and Error
     * carry the data the UI needs to react.
     */
    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
        data class FilteringSuccess(val itemCount: Int) : UiState()
        object LoadingSuccess : UiState()
        data class AddToBasketSuccess(val offer: Offer) : UiState()
        data class Error(val error: Throwable) : UiState()
    }
}
