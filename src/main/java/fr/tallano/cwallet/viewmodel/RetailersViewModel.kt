package fr.tallano.cwallet.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.data.repository.RetailersRepository
import fr.tallano.cwallet.cwalletsdk.model.Retailer
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class RetailersViewModel @Inject constructor(
    private val retailersRepository: RetailersRepository
) : ViewModel() {

    /**
     * Starts at Idle and returns there only through clearUIState, so an Error or LoadingSuccess
     * stays visible until the screen clears it.
     */
    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState

    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
        object LoadingSuccess : UiState()
        data class Error(val error: Throwable) : UiState()
    }

    /**
     * These flows are exposed directly from the repository; the view model holds no copy of the
     * lists.
     */
    val retailers: StateFlow<List<Retailer>> = retailersRepository.retailers

    val availableRetailers: StateFlow<List<Retailer>> = retailersRepository.availableRetailers

    val partnerRetailers: StateFlow<List<Retailer>> = retailersRepository.partnerRetailers

    val challengesRetailers: StateFlow<List<Retailer>> = retailersRepository.challengesRetailers

    /**
     * Get the event retailer.
     */
    val eventRetailer: StateFlow<Retailer?> = retailersRepository.eventRetailer

    fun fetchRetailers() {
        viewModelScope.launch {
            try {
                // Set inside the coroutine, so two overlapping calls may finish in either order
                // and the last one to complete decides the final state.
                _uiState.value = UiState.Loading
                retailersRepository.getRetailers()
                _uiState.value = UiState.LoadingSuccess
            } catch (e : CWalletException) {
                _uiState.value = UiState.Error(e)
            }
        }
    }

    /**
     * Clear UI status.
     */
    fun clearUIState() {
        _uiState.value = UiState.Idle
    }

    /**
     * Set the selected retailer.
     */
    fun setCurrentRetailer(retailer: Retailer) {
        retailersRepository.setCurrentRetailer(retailer)
    }

    // Method that takes a retailer id and return a retailer object
    fun retailerById(retailerId: String): Retailer? {
        return retailersRepository.retailerById(retailerId)
    }

    /**
     * Get the selected retailer.
     */
    val currentRetailer: StateFlow<Retailer?> = retailersRepository.currentRetailer

    /**
     * Update the card linked to the retailer
     * @param retailerId id of retailer
     * @param cardId id of card
     * @param cardNumber number of card
     * @param useBalance balance flag passed to the repository
     * @param useConsent consent flag passed to the repository
     */
    fun updateRetailerCard(
        retailerId: String,
        cardId: String?,
        cardNumber: String?,
        useBalance: Boolean,
        useConsent: Boolean
    ) {
        viewModelScope.launch {
            try {
                _uiState.value = UiState.Loading
                retailersRepository.updateRetailerCard(
                    retailerId, cardId, cardNumber, useBalance, useConsent
                )
                // Refresh retailers after the card update
                retailersRepository.getRetailers()
                _uiState.value = UiState.LoadingSuccess
            } catch (e: CWalletException) {
                _uiState.value = UiState.Error(e)
            }
        }

    }

}
