/*
 * Loads one offer and its related offers for a retailer, exposes them as state flows, and turns
 * them into a list of display sections. setArgs stores the retailer and offer IDs in state flows.
 * Those flows are combined with the user's logged-in state, and each new combination runs
 * fetchData, which writes the current and related offers. A second combine watches those two
 * values plus the set of offers being clipped, and rebuilds sectionItems whenever any of them
 * changes. Adding to the basket, program lookups and interstitials report through their own flows,
 * and callers reset uiState with clearUIState.
 */
package fr.tallano.cwallet.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.offer.OfferSectionItem
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.data.repository.BasketRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.InterstitialRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.OffersRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.UserRepository
import fr.tallano.cwallet.cwalletsdk.model.Interstitial
import fr.tallano.cwallet.cwalletsdk.model.Offer
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

@HiltViewModel
class OfferDetailsViewModel @Inject constructor(
    private val offersRepository: OffersRepository,
    private val userRepository: UserRepository,
    private val basketRepository: BasketRepository,
    private val interstitialRepository: InterstitialRepository
) : ViewModel() {

    /**
     * Starts as null; filterNotNull in init keeps any fetch from running until setArgs has
     * supplied an ID.
     */
    private val offerIdFlow = MutableStateFlow<String?>(null)
    private val programIdFlow = MutableStateFlow<String?>(null)

    private val _sectionItems = MutableStateFlow<List<OfferSectionItem>>(emptyList())
    val sectionItems: StateFlow<List<OfferSectionItem>> = _sectionItems

    private val _currentOffer = MutableStateFlow<Offer?>(null)
    val currentOffer: StateFlow<Offer?> = _currentOffer

    private val _relatedOffers = MutableStateFlow<List<Offer>>(emptyList())
    val relatedOffers: StateFlow<List<Offer>> = _relatedOffers

    /**
     * IDs of offers whose add-to-basket call is running; rebuildSectionsItems uses it to flag each
     * related offer item.
     */
    private val _clippingOfferIds = MutableStateFlow<Set<String>>(emptySet())
    val clippingOfferIds: StateFlow<Set<String>> = _clippingOfferIds

    private val _interstitial = MutableStateFlow<Interstitial?>(null)
    val interstitial: StateFlow<Interstitial?> = _interstitial

    /**
     * Stays on its last value until clearUIState is called, including after an add-to-basket
     * success or an error.
     */
    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState

    private val retailerIdFlow = MutableStateFlow<String?>(null)

    init {
        // Mapping to a Boolean and then applying distinctUntilChanged means only a login or logout
        // triggers a refetch, not other changes to the user. Because combine waits for all three
        // flows to emit, nothing is fetched until both IDs are set; after that, a login change
        // refetches the same IDs.
        val userLoggedInFlow = userRepository.currentUser.map { it != null }.distinctUntilChanged()

        combine(
            userLoggedInFlow,
            retailerIdFlow.filterNotNull().distinctUntilChanged(),
            offerIdFlow.filterNotNull().distinctUntilChanged()
        ) { _, retailerId, offerId ->
            Pair(retailerId, offerId)
        }.onEach { (retailerId, offerId) -> fetchData(retailerId, offerId) }
            .launchIn(viewModelScope)

        // All three sources are state flows with initial values, so this emits at once and
        // sectionItems starts empty while the current offer is null.
        combine(
            _currentOffer, _relatedOffers, _clippingOfferIds
        ) { currentOffer, relatedOffers, clippingIds ->
            Triple(currentOffer, relatedOffers, clippingIds)
        }.onEach { (currentOffer, relatedOffers, clippingIds) ->
            rebuildSectionsItems(currentOffer, relatedOffers, clippingIds)
        }.launchIn(viewModelScope)
    }

    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()

        data class AddToBasketSuccess(val offer: Offer) : UiState()
        object LoadingSuccess : UiState()
        object LoadingSuccessNoOffer : UiState()
        data class Error(val error: Throwable) : UiState()
    }

    /**
     * Sets the retailer and offer to display.
     * When the IDs are unchanged and `forceRefetch` is true, the data is fetched again right away.
     * When a `programId` is given, the offer is looked up by program instead.
     * Otherwise the IDs are stored, which triggers a fetch when they change.
     */
    fun setArgs(retailerId: String, offerId: String, forceRefetch: Boolean = false, programId: String = "") {
        Log.d(LOG_TAG, "setArgs# retailerId: $retailerId, offerId: $offerId, forceRefetch: $forceRefetch, programId: $programId")

        // Unless the same IDs are forced to refetch, look up by program or update the IDs
        // so the combined flow fetches on change.
        if (!(retailerIdFlow.value == retailerId && offerIdFlow.value == offerId && forceRefetch)) {
            if (programId.isNotEmpty()) {
                viewModelScope.launch {
                    fetchOfferForProgramId(retailerId, programId)
                }
            } else {
                retailerIdFlow.value = retailerId
                offerIdFlow.value = offerId
                programIdFlow.value = programId
            }
        } else {
            viewModelScope.launch {
                fetchData(retailerId, offerId)
            }
        }
    }

    /**
     * Both requests run at the same time inside a supervisorScope, so one child failing does not
     * cancel the other; the error surfaces at await instead. The offer is awaited first, so if
     * getOffer fails, neither offer flow is written. Only CWalletException becomes UiState.Error.
     */
    private suspend fun fetchData(retailerId: String, offerId: String) {
        _uiState.value = UiState.Loading
        try {
            supervisorScope {
                val offerDeferred = async { offersRepository.getOffer(retailerId, offerId) }
                val relatedOfferDeferred = async { offersRepository.getRelatedOffers(retailerId, offerId) }

                _currentOffer.value = offerDeferred.await()
                _relatedOffers.value = relatedOfferDeferred.await()
            }
            _uiState.value = UiState.LoadingSuccess
        } catch (e: CWalletException) {
            _uiState.value = UiState.Error(e)
        }
    }

    /**
     * Compares the string form of each offer's programId with the searched ID, so a programId of
     * 42 matches "42". Only the current offer is set, and related offers keep their previous
     * value.
     */
    suspend fun fetchOfferForProgramId(retailerId: String, searchedProgramId: String) {
        _uiState.value = UiState.Loading
        try {
            val offers = offersRepository.getOffersForProgram(retailerId)
            if (offers == null) {
                _uiState.value = UiState.LoadingSuccessNoOffer
                return
            }
            val offer = offers.firstOrNull { "${it.programId}" == searchedProgramId }
            Log.d(LOG_TAG, "fetchOfferForProgramId# find matched offer: $offer")
            if (offer != null) {
                _currentOffer.value = offer
                _uiState.value = UiState.LoadingSuccess
            } else {
                _uiState.value = UiState.LoadingSuccessNoOffer
            }
        } catch (e: CWalletException) {
            _uiState.value = UiState.Error(e)
        }
    }

    /**
     * Because this is set arithmetic, clipping the same ID twice leaves one entry, and removing an
     * ID that is absent changes nothing.
     */
    private fun setClipping(offerId: String, isClipping: Boolean) {
        _clippingOfferIds.update { clippingList ->
            if (isClipping) clippingList + offerId else clippingList - offerId
        }
    }

    fun clearUIState() {
        _uiState.value = UiState.Idle
    }

    /**
     * Writes the offer to the repository first, then replaces it in whichever flow holds it: the
     * current offer when the IDs match, otherwise the related offer with the same ID. When no
     * related offer matches, the list keeps equal contents.
     */
    fun updateOffer(updated: Offer) {
        offersRepository.updateOffers(updated)
        if (updated.offerId == currentOffer.value?.offerId) {
            _currentOffer.value = updated
        } else {
            _relatedOffers.update { relatedOffers ->
                relatedOffers.map {
                    if (it.offerId == updated.offerId) updated else it
                }
            }
        }
    }

    /**
     * The offer is marked as clipping before any network work, and the finally block clears the
     * mark on success and on any exception. The offer is fetched again after addToBasket so that
     * the state and the success event carry its updated state.
     */
    fun clipOffer(retailerId: String, offer: Offer, refreshBefore: Boolean = false) {
        viewModelScope.launch {
            val offerId = offer.offerId
            setClipping(offerId!!, true)
            try {
                val updatedOffer: Offer = if (refreshBefore) {
                    withContext(Dispatchers.IO) {
                        offersRepository.getOffer(retailerId, offerId!!)
                    }
                } else {
                    offer
                }
                withContext(Dispatchers.IO) {
                    basketRepository.addToBasket(retailerId, updatedOffer)
                }
                val addedOfferInBasket = withContext(Dispatchers.IO) {
                    offersRepository.getOffer(retailerId, offerId!!)
                }
                updateOffer(addedOfferInBasket)
                _uiState.value = UiState.AddToBasketSuccess(addedOfferInBasket)
            } catch (e: CWalletException) {
                _uiState.value = UiState.Error(e)
            } finally {
                setClipping(offerId!!, false)
            }
        }
    }

    /**
     * Stores the fetched offer in the repository only; the state flows here are not updated.
     */
    suspend fun refreshOffer(retailerId: String, offerId: String): Offer = withContext(Dispatchers.IO) {
        val offer = offersRepository.getOffer(retailerId, offerId)
        offersRepository.updateOffers(offer)
        offer
    }

    /**
     * Produces the details item, then a header and one item per related offer when there are any.
     * For example, an offer with two related offers gives four items, and one with none gives a
     * single item.
     */
    private fun rebuildSectionsItems(offer: Offer?, relatedOffers: List<Offer>, clipping: Set<String>) {
        if (offer == null) {
            _sectionItems.value = emptyList()
            return
        }
        _sectionItems.value = buildList {
            add(OfferSectionItem.OfferDetailsItem(offer))
            if (relatedOffers.isNotEmpty()) {
                add(OfferSectionItem.RelatedOffersHeaderItem(R.string.offer_related_offers_title))
                addAll(relatedOffers.map {
                    OfferSectionItem.RelatedOfferItem(it, clipping.contains(it.offerId))
                })
            }
        }
    }

    /**
     * Each category id is converted with toInt before comparing; "Unknown" is returned when none
     * matches.
     */
    fun getSelectedCategoryName(categoryId: Int): String {
        return offersRepository.offerCategories.value.find { it.id.toInt() == categoryId }?.name ?: "Unknown"
    }

    /**
     * Failures are only logged, so interstitial keeps its previous value.
     */
    fun fetchInterstitial(offerId: String? = null, viewName: String, retailerId: String) {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    val interstitial = interstitialRepository.getInterstitial(offerId, viewName, retailerId)
                    _interstitial.value = interstitial
                }
            } catch (e: CWalletException) {
                Log.e(LOG_TAG, "fetchInterstitial: $e")
            }
        }
    }

    companion object {
        const val LOG_TAG = "OfferDetailsViewModel"
    }
}
