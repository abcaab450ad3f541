/*
 * Exposes the current customer and the saving-up retailers as observable state, merges the two
 * into one pair, and runs account and loyalty-card updates in the view-model scope. Each update
 * first sets uiState to Loading, then to LoadingSuccess, or to Error when the repository throws a
 * CWalletException; other exception types are not caught here. Callers return the state to Idle
 * with clearUIState once they have handled a result.
 */
package fr.tallano.cwallet.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.data.repository.RetailersRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.UserRepository
import fr.tallano.cwallet.cwalletsdk.model.Customer
import fr.tallano.cwallet.cwalletsdk.model.Retailer
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class PaymentMethodsViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val retailersRepository: RetailersRepository
) : ViewModel() {

    /**
     * Idle is both the starting value and the value clearUIState restores; Error keeps the thrown
     * exception so the screen can show it.
     */
    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
        object LoadingSuccess : UiState()
        data class Error(val error: Throwable) : UiState()
    }

    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState

    val retailers: StateFlow<List<Retailer>> = retailersRepository.savingUpRetailers

    val user: StateFlow<Customer?> = userRepository.currentUser

    /**
     * The initial value is built from both sources' current values, and Eagerly starts collecting
     * at once, so paymentMethods holds a pair before anything collects it.
     */
    val paymentMethods: StateFlow<Pair<Customer?, List<Retailer>>> =
        combine(user, retailers) { customer, retailers ->
            customer to retailers
        }.stateIn(viewModelScope, SharingStarted.Eagerly, user.value to retailers.value)

    fun updateRetailerBalance(retailer: Retailer, activate: Boolean) {
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            try {
                retailersRepository.updateRetailerCard(
                    retailer.retailerId, retailer.loyaltyCardId,
                    retailer.loyaltyCard, activate,
                    retailer.useConsent()
                )
                // The retailer list is only refreshed after a successful card update; a failure
                // skips it and goes straight to Error.
                retailersRepository.getRetailers()
                _uiState.value = UiState.LoadingSuccess
            } catch (e: CWalletException) {
                _uiState.value = UiState.Error(e)
            }
        }
    }

    fun removePaymentMethods(validationCode: String) {
        // Builds a new Customer from the loaded one with all four payment fields blanked; without
        // a loaded user nothing is sent and uiState stays unchanged.
        val updatedUser = user.value?.let { it1 -> Customer(it1) }
        updatedUser?.iban = ""
        updatedUser?.bic = ""
        updatedUser?.beneficiary = ""
        updatedUser?.paypal = ""

        if (updatedUser != null) {
            viewModelScope.launch {
                _uiState.value = UiState.Loading
                try {
                    userRepository.updateAccount(updatedUser, validationCode)
                    _uiState.value = UiState.LoadingSuccess
                } catch (e: CWalletException) {
                    _uiState.value = UiState.Error(e)
                }
            }
        }
    }

    /**
     * The loaded user only gates the call; the customer passed in is what gets sent, and
     * validationCode may be null here.
     */
    fun updatePaymentMethod(customer: Customer, validationCode: String?) {
        if (user.value != null) {
            viewModelScope.launch {
                _uiState.value = UiState.Loading
                try {
                    userRepository.updateAccount(customer, validationCode)
                    _uiState.value = UiState.LoadingSuccess
                } catch (e: CWalletException) {
                    _uiState.value = UiState.Error(e)
                }
            }
        }
    }

    fun clearUIState() {
        _uiState.value = UiState.Idle
    }

}
