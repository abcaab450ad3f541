/*
 * Holds the state of the offers screen for the current retailer and turns repository data into the
 * list of items the screen shows. Retailer and login changes, and direct calls to fetchOffers, put
 * FetchKey requests on a shared flow; observeFetchRequests drops repeats and runs the newest one.
 * The offers pipeline waits until the fetching flag is cleared, then combines the repository's
 * spotlights, offers, inread covers and categories. The category and sort setters, and any change
 * to the clipping set, rebuild the list through buildSectionItems. Basket count, user gains and
 * the interstitial are each loaded in their own coroutine on the IO dispatcher and published
 * through their own state flows.
 */
package fr.tallano.cwallet.viewmodel

import android.util.Log
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.offers.OffersSectionItem
import fr.tallano.cwallet.adapter.offers.OffersSectionItem.InreadCoverItem
import fr.tallano.cwallet.adapter.offers.OffersSectionItem.LoyaltyCardItem
import fr.tallano.cwallet.adapter.offers.OffersSectionItem.OfferItem
import fr.tallano.cwallet.adapter.offers.OffersSectionItem.OffersFiltersHeader
import fr.tallano.cwallet.adapter.offers.OffersSectionItem.OffersHeader
import fr.tallano.cwallet.adapter.offers.OffersSectionItem.SpotlightsItem
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.data.repository.BasketRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.GainRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.InterstitialRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.OffersRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.RetailersRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.UserRepository
import fr.tallano.cwallet.cwalletsdk.model.InreadCover
import fr.tallano.cwallet.cwalletsdk.model.Interstitial
import fr.tallano.cwallet.cwalletsdk.model.Offer
import fr.tallano.cwallet.cwalletsdk.model.OfferCategory
import fr.tallano.cwallet.cwalletsdk.model.Spotlight
import fr.tallano.cwallet.utils.StringProvider
import javax.inject.Inject
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Its state flows are written from several coroutines on viewModelScope; the clipping set is
 * updated with compareAndSet, the other flows by plain assignment.
 */
@HiltViewModel
class OffersViewModel @Inject constructor(
    internal val offersRepository: OffersRepository,
    private val retailersRepository: RetailersRepository,
    private val userRepository: UserRepository,
    internal val basketRepository: BasketRepository,
    internal val interstitialRepository: InterstitialRepository,
    internal val gainRepository: GainRepository,
    private val stringProvider: StringProvider
) : ViewModel() {

    /**
     * Sort choices for the offer list; title is a string resource for the label, and DEFAULT keeps
     * the repository order in orderedOffers.
     */
    enum class SortOrder(@StringRes val title: Int) {
        DEFAULT(R.string.blank),
        BY_DATE(R.string.offers_sort_by_date),
        BY_DISCOUNT(R.string.offers_sort_by_discount),
        BY_BONUS(R.string.offers_sort_by_bonus)
    }

    /**
     * The collector drops a key with a zero nonce when the previous key has the same retailer and
     * login state, so such requests in a row trigger one fetch. A non-zero nonce makes a forced
     * refresh differ from the previous key even when the retailer and login state are the same.
     */
    internal data class FetchKey(
        val retailerId: String,
        val loggedIn: Boolean,
        val nonce: Long
    )

    /**
     * Screen status; Error wraps throwables caught by the gains load or the offers pipeline, and
     * clearUIState sets it back to Idle.
     */
    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
        object LoadingSuccess : UiState()
        data class AddToBasketSuccess(val offer: Offer) : UiState()
        data class Error(val error: Throwable) : UiState()
    }

    /**
     * A category chip whose name carries the offer count in brackets, for example a category Food
     * with three matching offers becomes Food (3).
     */
    data class OfferCategoryFilter(
        val id: String,
        val name: String
    )

    /**
     * One snapshot of the four repository lists, built only once the fetching flag is false.
     */
    data class OffersDataSet(
        val spotlights: List<Spotlight>,
        val offers: List<Offer>,
        val inreadCovers: List<InreadCover>,
        val categories: List<OfferCategory>
    )

    companion object {
        const val LOG_TAG = "OffersViewModel"
    }

    internal val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState

    private val _sectionItems = MutableStateFlow<List<OffersSectionItem>>(emptyList())
    val sectionItems: StateFlow<List<OffersSectionItem>> = _sectionItems

    private val _availableSaving = MutableStateFlow(0.0)
    val availableSaving: StateFlow<Double> = _availableSaving

    internal val _userGains = MutableStateFlow(0.0)
    val userGains: StateFlow<Double> = _userGains

    /**
     * Starts true, so the offers pipeline emits nothing before the first fetch; no list is built
     * until it becomes false.
     */
    internal val _isFetchingOffers = MutableStateFlow(true)
    /**
     * Offer IDs whose clip request is in progress; each OfferItem shows whether its own ID is in
     * the set, and any change rebuilds the list.
     */
    private val _clippingOfferIds = MutableStateFlow<Set<String>>(emptySet())
    val clippingOfferIds: StateFlow<Set<String>> = _clippingOfferIds

    internal val _interstitial = MutableStateFlow<Interstitial?>(null)
    val interstitial: StateFlow<Interstitial?> = _interstitial

    /**
     * No replay and a one-slot buffer that drops the oldest entry, so tryEmit in fetchOffers never
     * suspends and, while the collector is busy, only the newest pending request is kept.
     */
    private val fetchRequests = MutableSharedFlow<FetchKey>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Set when the interstitial request fails with CWalletException, which makes later
     * fetchInterstitial calls return at once.
     */
    internal var didLoadInterstitial = false
    var didDisplayInterstitial = false

    /**
     * Index into offerCategories, not a category ID; retailer and login changes reset it to 0.
     */
    private val _selectedCategory = MutableStateFlow(0)
    val selectedCategory: StateFlow<Int> = _selectedCategory

    private val _basketCount = MutableStateFlow(0)
    val basketCount: StateFlow<Int> = _basketCount

    /**
     * Plain field rather than a flow, so changing it alone rebuilds nothing; setSortOrder rebuilds
     * explicitly.
     */
    private var sortOrder: SortOrder = SortOrder.DEFAULT

    /**
     * The retailer and user observers can each request a fetch when they first collect; the forced
     * retailer request always passes the fetch filter, while a non-forced request right after one
     * with the same retailer and login state is dropped.
     */
    init {
        observeOffers()
        observeRetailerChanges()
        observeUserChanges()
        observeFetchRequests()
    }

    private fun observeOffers() {
        // Yields null while a fetch runs, so lists that change during the fetch are not shown
        // until it ends.
        combine(
            offersRepository.spotlights,
            offersRepository.offers,
            offersRepository.inreadCovers,
            offersRepository.offerCategories,
            _isFetchingOffers
        ) { spotlights, offers, inreadCovers, categories, isFetchingOffers ->
            if (isFetchingOffers) {
                null
            } else {
                OffersDataSet(
                    spotlights = spotlights,
                    offers = offers,
                    inreadCovers = inreadCovers,
                    categories = categories
                )
            }
        }
            .filterNotNull()
            // Rebuild the items whenever the set of offers being clipped changes
            .combine(_clippingOfferIds) { offersDataSet, _ ->
                offersDataSet
            }
            .onEach { offersDataSet ->
                buildSectionItems(
                    offersDataSet.spotlights,
                    offersDataSet.offers,
                    offersDataSet.inreadCovers,
                    offersDataSet.categories
                )
                // Example: discounts summing to 4.0 give 10 * 2.0 = 20, stored as 20.0; the value
                // is rounded to a whole number before it is turned back into a Double.
                val sum = offersDataSet.offers.sumOf { it.discount }
                _availableSaving.value = (10 * (sum / 2)).roundToInt().toDouble()
            }
            .catch { throwable -> _uiState.value = UiState.Error(throwable) }
            .launchIn(viewModelScope)
    }

    /**
     * Two collectors read the same retailer flow: a null passes the first one's distinct check but
     * is filtered out there, so only the second reacts to it, while the first fetches for each new
     * retailer ID or loyalty-card change.
     */
    private fun observeRetailerChanges() {
        retailersRepository.currentRetailer
            .distinctUntilChanged { old, new ->
                old?.retailerId == new?.retailerId &&
                    old?.hasLoyaltyCard() == new?.hasLoyaltyCard()
            }
            .filterNotNull()
            .onEach { retailer ->
                _selectedCategory.value = 0
                sortOrder = SortOrder.DEFAULT
                // Category and sort are reset before the fetch, so the rebuilt list starts on the
                // first category with default ordering. The fetch is forced: a store chosen again or
                // a changed loyalty card gives the same key as the last fetch.
                fetchOffers(requireNotNull(retailer.retailerId), forceRefresh = true)
            }
            .launchIn(viewModelScope)

        // Reset the displayed data when there is no current retailer
        retailersRepository.currentRetailer
            .filter { it == null }
            .onEach {
                // Clears category, sort, items and both money totals so nothing of the previous
                // retailer stays on screen.
                _selectedCategory.value = 0
                sortOrder = SortOrder.DEFAULT
                _sectionItems.value = emptyList()
                _availableSaving.value = 0.0
                _userGains.value = 0.0
            }
            .launchIn(viewModelScope)
    }

    private fun observeUserChanges() {
        // Reduced to a logged-in flag, so only a login or logout reacts, not a new user object
        // while logged in; the current value is also emitted on start.
        userRepository.currentUser.map { it != null }
            .distinctUntilChanged()
            .onEach { loggedIn ->
                _selectedCategory.value = 0
                sortOrder = SortOrder.DEFAULT

                // Gains are loaded only for a logged-in user; logging out zeroes them.
                if (loggedIn) {
                    fetchUserGains()
                } else {
                    _userGains.value = 0.0
                }

                // This non-forced fetch still passes the filter, since after a login change the
                // key's loggedIn field differs from the previous key.
                retailersRepository.currentRetailer.value?.retailerId?.let {
                    fetchOffers(it)
                } ?: run {
                    _sectionItems.value = emptyList()
                    _availableSaving.value = 0.0
                    _userGains.value = 0.0
                }
            }.launchIn(viewModelScope)
    }

    /**
     * flatMapLatest cancels a fetch still running when a newer key passes the filter, so only the
     * newest request's work runs to the end.
     */
    private fun observeFetchRequests() {
        fetchRequests
            .distinctUntilChanged { old, new ->
                new.nonce == 0L && old.retailerId == new.retailerId && old.loggedIn == new.loggedIn
            }
            .flatMapLatest { key ->
                // collectFetchRequests sets Loading, loads the retailer's data and always clears
                // the fetching flag, which the offers pipeline waits on.
                flow<Any?> { emitFetchKey(this, key) }
            }.launchIn(viewModelScope)
    }

    /**
     * Runs the gain load on the IO dispatcher; any throwable, not only a CWalletException, becomes
     * UiState.Error.
     */
    private fun fetchUserGains() {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    fetchUserGain()
                }
            } catch (throwable: Throwable) {
                _uiState.value = UiState.Error(throwable)
            }
        }
    }

    fun clearUIState() {
        _uiState.value = UiState.Idle
    }

    /**
     * The key takes the login state at call time; a forced call uses System.nanoTime() as nonce so
     * the key differs from the last one even for the same retailer and login.
     */
    fun fetchOffers(retailerId: String, forceRefresh: Boolean = false) {
        val loggedIn = userRepository.currentUser.value != null
        val nonce = if (forceRefresh) System.nanoTime() else 0L

        fetchRequests.tryEmit(FetchKey(retailerId, loggedIn, nonce))
    }

    /**
     * Builds the whole list in a fixed order: header, category filters and offers first, then the
     * inread cover, spotlights and loyalty card are inserted at capped positions, and the result
     * replaces sectionItems in one assignment; each min(n, size) cap puts an item at the end of a
     * short list.
     */
    private fun buildSectionItems(
        spotlights: List<Spotlight>,
        offers: List<Offer>,
        inreadCovers: List<InreadCover>,
        offerCategories: List<OfferCategory>
    ) {
        val requestToUpdateOffersChanges = mutableListOf<OffersSectionItem>()

        val offersCount = stringProvider.getString(R.string.offers_filter_title)

        requestToUpdateOffersChanges.add(OffersHeader(offersCount))

        // Category "0" is counted as every offer; any other count includes each offer that lists
        // that category.
        val offersFiltersCategories = offerCategories.map { category ->
            val count =
                if (category.id == "0") offers.size else offers.filter { offer -> offer.categories.any { it.id == category.id } }.size
            OfferCategoryFilter(category.id, "${category.name} ($count)")
        }.toMutableList()

        requestToUpdateOffersChanges.add(OffersFiltersHeader(offersFiltersCategories))

        // At this point the header is at 0 and the filters at 1, so the fixed positions below
        // count from these two items.
        orderedOffers(offers, offerCategories).forEach {
            val isClipping = _clippingOfferIds.value.contains(it.offerId)

            requestToUpdateOffersChanges.add(OfferItem(it, isClipping))
        }

        if (inreadCovers.isNotEmpty()) {
            val inreadCoverItem = InreadCoverItem(inreadCovers.first())

            // Only the first inread cover is used; with 10 offers the list holds 12 items and the
            // cover goes to index 6, after the two headers and four offers, while with 2 offers it
            // goes at the end, index 4.
            requestToUpdateOffersChanges.add(
                min(
                    6,
                    requestToUpdateOffersChanges.size
                ), inreadCoverItem
            )
        }

        if (spotlights.size > 6) {
            // More than six spotlights are split in two, the first half taking the odd one: 7
            // gives midIndex 3 + 1 = 4, so parts of 4 and 3.
            val midIndex = spotlights.size / 2 + spotlights.size % 2
            val spotlightsFirstPart = spotlights.slice(0 until midIndex)
            val spotlightsSecondPart = spotlights.slice(midIndex until spotlights.size)

            // Inserting at 0 shifts every later index by one, which the second-part positions
            // below take into account.
            requestToUpdateOffersChanges.add(0, SpotlightsItem(spotlightsFirstPart))

            val spotlightsItemPart = SpotlightsItem(spotlightsSecondPart)
            // With a cover already inserted before that point, the target moves from 11 to 12, so
            // the second part still follows the same eight offers.
            if (inreadCovers.isEmpty()) {
                requestToUpdateOffersChanges.add(
                    min(
                        11,
                        requestToUpdateOffersChanges.size
                    ), spotlightsItemPart
                )
            } else {
                requestToUpdateOffersChanges.add(
                    min(
                        12,
                        requestToUpdateOffersChanges.size
                    ), spotlightsItemPart
                )
            }
        } else {
            // Six or fewer spotlights form a single item at the top; an empty list adds nothing.
            if (spotlights.isNotEmpty())
                requestToUpdateOffersChanges.add(0, SpotlightsItem(spotlights))
        }

        // A partner retailer without a loyalty card gets a card item at index 17 or at the end;
        // retailerId!! requires such a retailer to have an ID.
        retailersRepository.currentRetailer.value?.let {
            if (it.isPartner() && it.hasLoyaltyCard().not()) {
                requestToUpdateOffersChanges.add(
                    min(17, requestToUpdateOffersChanges.size), LoyaltyCardItem(
                        it.retailerId!!
                    )
                )
            }
        }

        _sectionItems.value = requestToUpdateOffersChanges
    }

    /**
     * Launched on viewModelScope, so clearing the view model cancels an unfinished clip; nothing
     * is returned and progress is seen through clippingOfferIds.
     */
    fun clipOffer(retailerId: String, offer: Offer, refreshBefore: Boolean = false) {
        viewModelScope.launch {
            // clipOfferFlow refreshes the offer first when asked, adds it to the basket, re-reads
            // it, and clears the clipping flag in every case.
            clipOfferFlow(this@OffersViewModel, offer, refreshBefore, retailerId)
        }
    }

    /**
     * Retries compareAndSet until no other writer changed the set in between, so two offers
     * clipped at once both stay marked; adding a present ID or removing an absent one leaves an
     * equal set, which the state flow does not re-emit.
     */
    internal fun setClipping(offerId: String, clipping: Boolean) {
        do {
            val oldValue = _clippingOfferIds.value
            val newValue = if (clipping) {
                oldValue + offerId
            } else {
                oldValue - offerId
            }
        } while (!_clippingOfferIds.compareAndSet(oldValue, newValue))
    }

    /**
     * Falls back to "Unknown" when the index is out of range, for example while the category list
     * is still empty.
     */
    val selectedCategoryName: String
        get() = offersRepository.offerCategories.value.getOrNull(selectedCategory.value)?.name ?: "Unknown"

    /**
     * Returns a new mutable list; when offers is not empty, the selected index must be valid in
     * offerCategories, since plain indexing is used.
     */
    private fun orderedOffers(
        offers: List<Offer>,
        offerCategories: List<OfferCategory>
    ): MutableList<Offer> {
        return if (offers.isEmpty()) {
            mutableListOf()
        } else {
            val category = offerCategories[selectedCategory.value]
            val filteredOffers = if (category.id == "0") {
                offers.toMutableList()
            } else {
                offers.filter { offer -> offer.categories.any { it.id == category.id } }
                    .toMutableList()
            }

            // sortWith and sortByDescending are stable, so offers with equal keys keep the
            // repository order; DEFAULT leaves that order untouched.
            when (sortOrder) {
                SortOrder.BY_DATE -> filteredOffers.sortWith(compareBy<Offer> { it.dateExpired })
                SortOrder.BY_DISCOUNT -> filteredOffers.sortByDescending { it.discount }
                SortOrder.BY_BONUS -> filteredOffers.sortWith(OrderedOffersBonusDescending)
                else -> Unit // no sorting
            }

            filteredOffers
        }
    }

    /**
     * Rebuilds from the repositories' current values directly, not through the pipeline, so it is
     * not held back by the fetching flag.
     */
    fun setSelectedCategory(selectedCategory: Int) {
        if (_selectedCategory.value != selectedCategory) {
            _selectedCategory.value = selectedCategory

            buildSectionItems(
                offersRepository.spotlights.value,
                offersRepository.offers.value,
                offersRepository.inreadCovers.value,
                offersRepository.offerCategories.value
            )
        }
    }

    /**
     * Like the category setter, rebuilds only when the order actually changes.
     */
    fun setSortOrder(sortOrder: SortOrder) {
        if (this.sortOrder != sortOrder) {
            this.sortOrder = sortOrder
            buildSectionItems(
                offersRepository.spotlights.value,
                offersRepository.offers.value,
                offersRepository.inreadCovers.value,
                offersRepository.offerCategories.value
            )
        }
    }

    /**
     * Returns early once didLoadInterstitial is set; the two-argument call inside is a separate
     * function given this view model, not a call back into this one.
     */
    fun fetchInterstitial(retailerId: String) {
        if (didLoadInterstitial) {
            return
        }

        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    fetchInterstitial(this@OffersViewModel, retailerId)
                }
            } catch (exception: CWalletException) {
                didLoadInterstitial = true
                Log.e(LOG_TAG, "fetchInterstitial: $exception")
            }
        }
    }

    /**
     * With no user or no current retailer the count is zero and no request is made.
     */
    fun updateBasketItemsCount() {
        val currentRetailerId = retailersRepository.currentRetailer.value?.retailerId

        if (userRepository.currentUser.value == null || currentRetailerId == null) {
            Log.d(LOG_TAG, "updateBasketItemsCount# User not logged in or retailerId is null")

            _basketCount.value = 0
            return
        }

        // checkBasketItemsCount launches a coroutine that catches its own exceptions, so this
        // catch sees only failures thrown while starting it; the count is then zeroed and one more
        // attempt made, whose failure is only logged.
        try {
            checkBasketItemsCount(currentRetailerId)
        } catch (throwable: Throwable) {
            Log.e(LOG_TAG, "updateBasketItemsCount# failed", throwable)

            _basketCount.value = 0

            try {
                checkBasketItemsCount(currentRetailerId)
            } catch (t: Throwable) {
                Log.e(LOG_TAG, "updateBasketItemsCount# second try failed", t)
            }
        }
    }

    /**
     * The count becomes the size of the loaded list; on an exception it keeps its previous value
     * and the error is logged.
     */
    private fun checkBasketItemsCount(retailerId: String) {
        viewModelScope.launch {
            try {
                val basketItems = withContext(Dispatchers.IO) {
                    loadBasketItems(this@OffersViewModel, retailerId)
                }

                Log.d(LOG_TAG, "checkBasketItemsCount# fetching basket items, size: ${basketItems.size}")

                _basketCount.value = basketItems.size
            } catch (e: Exception) {
                Log.e(LOG_TAG, "checkBasketItemsCount# failed to get basket items", e)
            }
        }
    }
}
