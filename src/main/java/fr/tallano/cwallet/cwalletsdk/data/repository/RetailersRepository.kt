/*
 * Holds the retailer list and the selected retailer as state flows, persisted through
 * RetailersLocalStorage. On construction both are restored from storage in the background.
 * getRetailers fetches a fresh list through the SDK's callback API and suspends until it answers.
 * The filtered views recompute whenever the list changes. Each later write of the list looks the
 * selection up again by retailerId, so it points at the matching object in the new list, or
 * becomes null if that id is gone.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository

import android.content.Context
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.data.local.RetailersLocalStorage
import fr.tallano.cwallet.cwalletsdk.logic.retailers.listeners.FindAllRetailersListener
import fr.tallano.cwallet.cwalletsdk.logic.retailers.listeners.UpdateCardRetailerListener
import fr.tallano.cwallet.cwalletsdk.model.Retailer
import fr.tallano.cwallet.cwalletsdk.model.Retailers
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@Singleton
class RetailersRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val localStorage: RetailersLocalStorage
) {
    /**
     * SupervisorJob keeps one failing launch, such as a storage save that throws, from cancelling
     * the scope that the eagerly shared flows below run in.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // Raw merchants list
    private val _retailers = MutableStateFlow<List<Retailer>>(emptyList())
    val retailers: StateFlow<List<Retailer>> = _retailers.asStateFlow()

    // Currently selected merchant
    private val _currentRetailer = MutableStateFlow<Retailer?>(null)
    val currentRetailer: StateFlow<Retailer?> = _currentRetailer.asStateFlow()

    // Derived state
    val availableRetailers: StateFlow<List<Retailer>> =
        retailers.map { list -> list.filter { !it.isEventRetailer } }
            .stateIn(scope, SharingStarted.Eagerly, emptyList())

    /**
     * Each derived flow is shared eagerly, so its value stays current without subscribers. Each
     * one reads emptyList (or null) until the first mapping runs.
     */
    val partnerRetailers: StateFlow<List<Retailer>> =
        retailers.map { list -> list.filter { it.isPartner } }
            .stateIn(scope, SharingStarted.Eagerly, emptyList())

    val challengesRetailers: StateFlow<List<Retailer>> =
        retailers.map { list -> list.filter { it.isChallengesAvailable } }
            .stateIn(scope, SharingStarted.Eagerly, emptyList())

    /**
     * A retailer with a null or empty loyaltyCard is excluded even when canUseBalance() is true.
     */
    val savingUpRetailers: StateFlow<List<Retailer>> =
        retailers.map { list ->
            list.filter { r -> !r.loyaltyCard.isNullOrEmpty() && r.canUseBalance() }
        }.stateIn(scope, SharingStarted.Eagerly, emptyList())

    /**
     * If several retailers are flagged as event retailers, only the first in list order is
     * exposed. When none is flagged, this is null.
     */
    val eventRetailer: StateFlow<Retailer?> =
        retailers.map { list -> list.firstOrNull { it.isEventRetailer } }
            .stateIn(scope, SharingStarted.Eagerly, null)

    init {
        // Load persisted data
        scope.launch {
            // The load runs asynchronously, so retailers starts empty and is replaced once storage
            // answers.
            val loaded = localStorage.loadRetailers()
            _retailers.value = loaded
            val savedId = localStorage.loadCurrentRetailerId()
            // If there is no saved id, or no loaded retailer has it, the selection stays null.
            _currentRetailer.value = loaded.firstOrNull { it.retailerId == savedId }
        }
    }

    suspend fun getRetailers() {
        // On failure the exception reaches the caller, and both the flows and storage keep their
        // previous list.
        val result = suspendCoroutine<List<Retailer>> { cont ->
            CwalletFrSDK.with(context).findAllRetailers(object :
                FindAllRetailersListener {
                override fun onFindAllRetailersSucceed(retailers: Retailers) {
                    Log.d(LOG_TAG, "onFindAllRetailersSucceed")
                    // The Retailers value is passed where the continuation expects a
                    // List<Retailer>.
                    cont.resume(retailers)
                }
                override fun onFindAllRetailersFailed(
                    retailers: Retailers,
                    e: CWalletException
                ) {
                    Log.e(LOG_TAG, "onFindAllRetailersFailed: $e")
                    cont.resumeWithException(e)
                }
            })
        }
        _retailers.value = result
        // Unlike setRetailers, the save runs on the caller's coroutine, so getRetailers returns
        // only after it finishes.
        localStorage.saveRetailers(result)
        // refresh current selection from the new list
        currentRetailer.value?.retailerId?.let { currentId ->
            _currentRetailer.value = result.firstOrNull { it.retailerId == currentId }
        }
    }

    /**
     * Suspending version of update card retailer.
     */
    suspend fun updateRetailerCard(
        retailerId: String?,
        cardId: String?,
        cardNumber: String?,
        useBalance: Boolean,
        useConsent: Boolean
    ) {
        // The isActive checks stop a callback from resuming a continuation that was already
        // cancelled. This call changes no repository state.
        suspendCancellableCoroutine<Unit> { cont ->
            CwalletFrSDK.with(context).updateCardRetailer(
                retailerId, cardId, cardNumber, useBalance, useConsent,
                object : UpdateCardRetailerListener {
                    override fun onUpdateCardRetailerSucceed() {
                        Log.d(LOG_TAG, "onUpdateCardRetailerSucceed")
                        if (cont.isActive) cont.resume(Unit)
                    }
                    override fun onUpdateCardRetailerFailed(e: CWalletException) {
                        Log.e(LOG_TAG, "onUpdateCardRetailerFailed: $e")
                        if (cont.isActive) cont.resumeWithException(e)
                    }
                }
            )
        }
    }

    // Mutations
    fun setCurrentRetailer(retailer: Retailer) {
        _currentRetailer.value = retailer
        // The selection changes at once and is persisted in the background. A retailer with a null
        // retailerId is selected but not saved, so it is not restored on the next start.
        scope.launch { retailer.retailerId?.let { localStorage.saveCurrentRetailerId(it) } }
    }

    /**
     * Searches the current snapshot and returns the first match, or null.
     */
    fun retailerById(retailerId: String): Retailer? = _retailers.value.find { it.retailerId == retailerId }

    fun setRetailers(retailers: List<Retailer>) {
        _retailers.value = retailers
        // The flow updates immediately, while the save is fire-and-forget.
        scope.launch { localStorage.saveRetailers(retailers) }
        // keep current selection consistent with provided list
        currentRetailer.value?.retailerId?.let { id ->
            _currentRetailer.value = retailers.find { it.retailerId == id }
        }
    }

    companion object {
        private const val LOG_TAG = "RetailersRepository"
    }
}
