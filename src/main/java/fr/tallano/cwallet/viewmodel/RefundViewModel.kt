/*
 * Drives a refund screen: it loads a retailer's basket, marks basket items as verified when
 * scanned barcodes match their offers, and uploads receipt photos together with the scanned
 * barcodes. fetchBasket must run first, because verifyBarcode matches against the loaded items and
 * sendReceipts reports the verified ones. Two private lists move in step as items are verified:
 * one holds the verified items and the other the barcode that verified each one. After each change
 * the state flows are rebuilt for the UI. Every network call runs in viewModelScope and reports
 * its progress through uiState.
 */
package fr.tallano.cwallet.viewmodel

import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.refund.BasketSectionItem
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.data.repository.BasketRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.OffersRepository
import fr.tallano.cwallet.cwalletsdk.model.BasketItem
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONArray
import org.json.JSONObject

/**
 * Hilt supplies both repositories, and the view model's state lasts as long as the screen's
 * ViewModelStore.
 */
@HiltViewModel
class RefundViewModel
    @Inject
    constructor(
        private val basketRepository: BasketRepository,
        internal val offersRepository: OffersRepository,
    ) : ViewModel() {
        private var _basketItems = emptyList<BasketItem>()
        val basketItems: List<BasketItem> get() = _basketItems
        // Holds the scanned barcode for each entry of _checkedBasketItems at the same index, and
        // sendReceipts relies on that pairing.
        private var checkedBasketItemBarcodes = emptyList<String>().toMutableList()

        // Holds the loaded basket minus the items verified so far, in basket order, and fills the
        // second section of the list.
        private var uncheckedBasketItems = emptyList<BasketItem>().toMutableList()

        private val _basketsSectionItems = MutableStateFlow<List<BasketSectionItem>>(emptyList())
        val basketsSectionItems: StateFlow<List<BasketSectionItem>>
            get() = _basketsSectionItems

        // Stays null until a scan verifies a new item, then points at that item's row in
        // basketsSectionItems.
        private val _lastVerifiedScrollIndex = MutableStateFlow<Int?>(null)
        val lastVerifiedScrollIndex: StateFlow<Int?>
            get() = _lastVerifiedScrollIndex

        private val _canSendReceipt = MutableStateFlow(false)
        val canSendReceipt: StateFlow<Boolean>
            get() = _canSendReceipt

        private val _receiptImages = MutableStateFlow<List<ByteArray>>(emptyList())
        val receiptImages: StateFlow<List<ByteArray>>
            get() = _receiptImages

        // Grows in verification order and is only reset by fetchBasket.
        private var _checkedBasketItems = MutableStateFlow<List<BasketItem>>(emptyList())
        val checkedBasketItems: MutableStateFlow<List<BasketItem>>
            get() = _checkedBasketItems

        private val _uiState =
            MutableStateFlow<UiState>(UiState.Idle)
        val uiState: StateFlow<UiState>
            get() = _uiState

        // Resets all verification state, then loads the offer of every item before showing the
        // list. A CWalletException from any call, including a single offer fetch, ends in Error,
        // and the list is left as it was.
        fun fetchBasket(retailerId: String) {
            viewModelScope.launch {
                _uiState.value = UiState.Loading
                try {
                    _basketItems = basketRepository.getBasket(retailerId).toMutableList()
                    uncheckedBasketItems = _basketItems.toMutableList()
                    _checkedBasketItems.value = emptyList()
                    checkedBasketItemBarcodes = mutableListOf()
                    // Load offer details in parallel groups
                    val batchSize = 5
                    _basketItems.chunked(batchSize).forEach { chunk ->
                        coroutineScope {
                            chunk.map { item ->
                                async(Dispatchers.IO) {
                                    item.offer = offersRepository.getOffer(retailerId, item.offerId)
                                }
                            }.awaitAll()
                        }
                    }
                    rebuildSectionItems()
                    _uiState.value = UiState.LoadingSuccess
                } catch (e: CWalletException) {
                    _uiState.value = UiState.Error(e)
                }
            }
        }

        // Any matching item is moved to the verified section and tagged with the scanned barcode.
        fun verifyBarcode(
            retailerId: String,
            barCode: String,
        ) {
            viewModelScope.launch {
                _uiState.value = UiState.CheckingBarcode
                try {
                    val offers = offersRepository.getOfferByBarcode(retailerId, barCode)
                    var checkResult = false
                    var lastVerifiedIndex = -1
                    // When the barcode matches no offer, the scan fails and the basket is not
                    // changed.
                    if (offers.isEmpty()) {
                        _uiState.value = UiState.CheckingBarcodeFailed
                    } else {
                        offers.forEach { offer ->
                            _basketItems.forEach { basketItem ->
                                if (basketItem.offer.hasNoBarcode()) {
                                    if (!_checkedBasketItems.value.contains(basketItem)) {
                                        setBasketItemAsVerified(basketItem, barCode)
                                        // The size after adding is the item's row in the section
                                        // list, because the header takes row 0. For example, the
                                        // first verified item goes to row 1, under the header.
                                        lastVerifiedIndex = _checkedBasketItems.value.size
                                    }
                                    checkResult = true
                                } else if (basketItem.offerId == offer.offerId) {
                                    if (!_checkedBasketItems.value.contains(basketItem)) {
                                        setBasketItemAsVerified(basketItem, barCode)
                                        lastVerifiedIndex = _checkedBasketItems.value.size
                                    }
                                    checkResult = true
                                }
                            }
                        }
                        // Scanning an item that is already verified still counts as a success but
                        // leaves the scroll index unchanged.
                        if (checkResult) {
                            _uiState.value = UiState.CheckingBarcodeSuccess
                            _canSendReceipt.value = true
                            if (lastVerifiedIndex != -1) {
                                _lastVerifiedScrollIndex.value = lastVerifiedIndex
                            }
                            rebuildSectionItems()
                        } else {
                            _uiState.value = UiState.CheckingBarcodeFailed
                        }
                    }
                } catch (e: CWalletException) {
                    _uiState.value = UiState.Error(e)
                }
            }
        }

        // Sends every receipt image and every verified item with its barcode.
        fun sendReceipts() {
            viewModelScope.launch {
                _uiState.value = UiState.Loading
                try {
                    val imageData = JSONArray()
                    for (i in 0 until receiptImages.value.size) {
                        imageData.put(
                            Base64.encodeToString(receiptImages.value[i], Base64.DEFAULT),
                        )
                    }
                    val scannedBarcodes = JSONArray()
                    // Because both lists are appended together in setBasketItemAsVerified, index i
                    // pairs the item's id with the barcode that verified it.
                    for (i in 0 until checkedBasketItemBarcodes.size) {
                        scannedBarcodes.put(
                            JSONObject(
                                hashMapOf(
                                    "reward_id" to _checkedBasketItems.value[i].id,
                                    "scanned_upc" to checkedBasketItemBarcodes[i],
                                ),
                            ),
                        )
                    }
                    basketRepository.sendReceipts(scannedBarcodes, imageData)
                    _uiState.value = UiState.LoadingSuccess
                } catch (e: CWalletException) {
                    _uiState.value = UiState.Error(e)
                }
            }
        }

        // Unlike sendReceipts, it only uploads the images, attaching them to an existing receipt.
        fun updateReceipts(receiptId: String) {
            viewModelScope.launch {
                _uiState.value = UiState.Loading
                try {
                    val imageData = JSONArray()
                    for (i in 0 until receiptImages.value.size) {
                        imageData.put(
                            Base64.encodeToString(receiptImages.value[i], Base64.DEFAULT),
                        )
                    }
                    basketRepository.updateReceipts(receiptId, imageData)
                    _uiState.value = UiState.LoadingSuccess
                } catch (e: CWalletException) {
                    _uiState.value = UiState.Error(e)
                }
            }
        }

        fun addReceiptImage(image: ByteArray) {
            // The += builds a new list, so the StateFlow sees a changed value and emits it.
            _receiptImages.value += listOf(image)
        }

        fun removeReceiptImage(index: Int) {
            // An index outside the list removes nothing.
            _receiptImages.value = _receiptImages.value.filterIndexed { i, _ -> i != index }
        }

        fun clearReceiptImages() {
            _receiptImages.value = emptyList()
        }

        // Puts the state back to Idle after the UI has handled a result, so that result is not
        // handled again.
        fun clearUIState() {
            _uiState.value = UiState.Idle
        }

        sealed class UiState {
            object Idle : UiState()

            object Loading : UiState()

            object LoadingSuccess : UiState()

            data class Error(val error: CWalletException) : UiState()

            object CheckingBarcode : UiState()

            object CheckingBarcodeSuccess : UiState()

            object CheckingBarcodeFailed : UiState()
        }

        // For three items with one verified, the result is: scanned header, verified item, scan
        // header, then the two unverified items. A section whose list is empty gets no header.
        private fun rebuildSectionItems() {
            val newItems = mutableListOf<BasketSectionItem>()
            if (_checkedBasketItems.value.isNotEmpty()) {
                newItems.add(
                    BasketSectionItem.BasketHeader(R.string.refund_scanned_offers_header),
                )
                newItems.addAll(_checkedBasketItems.value.map { BasketSectionItem.Item(it).apply { isVerified = true } })
            }
            if (uncheckedBasketItems.isNotEmpty()) {
                newItems.add(
                    BasketSectionItem.BasketHeader(R.string.refund_offer_scan_header),
                )
                newItems.addAll(uncheckedBasketItems.map { BasketSectionItem.Item(it) })
            }
            _basketsSectionItems.value = newItems
        }

        private fun setBasketItemAsVerified(
            basketItem: BasketItem,
            barcode: String,
        ) {
            // This check keeps an item from being added twice, which would shift the pairing
            // between items and barcodes.
            if (!_checkedBasketItems.value.contains(basketItem)) {
                uncheckedBasketItems.remove(basketItem)
                _checkedBasketItems.value = _checkedBasketItems.value + basketItem
                checkedBasketItemBarcodes.add(barcode)
            }
        }
    }
