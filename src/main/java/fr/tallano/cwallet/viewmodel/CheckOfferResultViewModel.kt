/*
 * Drives a screen that looks up offers for a scanned barcode and lets the user add one of them to
 * the basket. searchScannedBarcodeOffers fills the offer list from the repository. clipOffer adds
 * an offer, reloads it and swaps the reloaded copy into that list. A collector started in init
 * joins the offers with the set of ids being added, so offersForScan carries an in-progress flag
 * for each offer. Both actions report progress and outcome through uiState, which clearUIState
 * resets to Idle.
 */
package fr.tallano.cwallet.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import fr.tallano.cwallet.adapter.offers.OffersSectionItem
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.data.repository.BasketRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.OffersRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.RetailersRepository
import fr.tallano.cwallet.cwalletsdk.model.Offer
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

@HiltViewModel
class CheckOfferResultViewModel @Inject constructor(
    private val offersRepository: OffersRepository,
    private val retailersRepository: RetailersRepository,
    private val basketRepository: BasketRepository
) : ViewModel() {

    companion object {
        const val LOG_TAG = "CheckOfferResultViewModel"
    }

    /**
     * States shared by the barcode search and the add-to-basket flow; only CWalletException
     * failures become Error.
     */
    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
        object LoadingSuccess : UiState()
        data class AddToBasketSuccess(val offer: Offer) : UiState()
        data class Error(
            val error: Throwable,
        ) : UiState()
    }

    private val _uiState: MutableStateFlow<UiState> = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState

    private val _offers = MutableStateFlow<List<Offer>>(emptyList())
    val offers: StateFlow<List<Offer>> = _offers

    private val _offersForScan = MutableStateFlow<List<OffersSectionItem.OfferItem>>(emptyList())
    val offersForScan: StateFlow<List<OffersSectionItem.OfferItem>> = _offersForScan

    // Ids of the offers currently being added to the basket
    private val _clippingOfferIds = MutableStateFlow<Set<String>>(emptySet())

    init {
        viewModelScope.launch {
            // Re-emits whenever either the offer list or the in-progress id set changes, flagging
            // each offer whose offerId is in the set.
            combine(offers, _clippingOfferIds) { list, clippingIds ->
                list.map { OffersSectionItem.OfferItem(it, clippingIds.contains(it.offerId)) }
            }.collect { result ->
                _offersForScan.value = result
            }
        }
    }

    fun clearUIState() {
        _uiState.update { UiState.Idle }
    }

    fun searchScannedBarcodeOffers(barcode: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                _uiState.update { UiState.Loading }
                try {
                    // With no current retailer, an empty string is passed as the retailer id.
                    _offers.value = offersRepository.getOffersByBarcode(retailersRepository.currentRetailer.value?.retailerId ?: "", barcode)
                    _uiState.update { UiState.LoadingSuccess }
                } catch (error: CWalletException) {
                    _uiState.update { UiState.Error(error) }
                }
            }
        }
    }

    fun clipOffer(retailerId: String, offer: Offer) {
        viewModelScope.launch {
            val offerId = offer.offerId
            setClipping(offerId!!, true)
            // Progress for this action is shown by the offer's clipping flag, not by the Loading
            // state.
            _uiState.update { UiState.LoadingSuccess }
            try {
                withContext(Dispatchers.IO) {
                    basketRepository.addToBasket(retailerId, offer)
                }
                // The offer is fetched again after the add, so the list and the success state hold
                // the repository's updated copy.
                val clippedOffer = withContext(Dispatchers.IO) {
                    offersRepository.getOffer(retailerId, offerId!!)
                }
                offersRepository.updateOffers(clippedOffer)
                // Replaces only the entry with the same offerId and keeps the list order; for
                // example, [A, B] with B reloaded becomes [A, B'].
                _offers.update { list -> list.map { o -> if (o.offerId == clippedOffer.offerId) clippedOffer else o } }
                _uiState.update { UiState.AddToBasketSuccess(clippedOffer) }
            } catch (error: CWalletException) {
                _uiState.update { UiState.Error(error) }
            } finally {
                // Runs on both success and failure, so the offer's in-progress flag is cleared
                // either way.
                setClipping(offerId!!, false)
            }
        }
    }

    private fun setClipping(offerId: String, clipping: Boolean) {
        // Set semantics make adding an id twice or removing an absent id a no-op, so overlapping
        // calls for one offer share a single flag.
        _clippingOfferIds.update { if (clipping) it + offerId else it - offerId }
    }
}
