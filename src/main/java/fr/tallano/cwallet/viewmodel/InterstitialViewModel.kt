/*
 * Loads an interstitial for a view and retailer and exposes it through two state flows: uiState
 * goes from Idle to Loading, then to LoadingSuccess or Error, while interstitial holds the fetched
 * result. The fetch runs on the IO dispatcher inside viewModelScope, so it is cancelled when the
 * view model is cleared. Media-view reports run separately and never touch either flow.
 */
package fr.tallano.cwallet.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.data.repository.InterstitialRepository
import fr.tallano.cwallet.cwalletsdk.model.Banner
import fr.tallano.cwallet.cwalletsdk.model.Interstitial
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class InterstitialViewModel @Inject constructor(private val interstitialRepository: InterstitialRepository) :
    ViewModel() {

    /**
     * Stays Idle until the first fetch starts.
     */
    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState

    private val _interstitial = MutableStateFlow<Interstitial?>(null)
    val interstitial: StateFlow<Interstitial?> = _interstitial

    fun fetchInterstitial(offerId: String? = null, viewName: String, retailerId: String) {

        viewModelScope.launch {
            _uiState.value = UiState.Loading
            try {
                withContext(Dispatchers.IO) {
                    val result = interstitialRepository.getInterstitial(offerId, viewName, retailerId)
                    // The interstitial is stored before the state turns LoadingSuccess, so
                    // observers reacting to success already see the new value.
                    _interstitial.value = result
                    _uiState.value = UiState.LoadingSuccess
                }
            } catch (ex: CWalletException) {
                // The exception is kept in the state so the UI can show it.
                _uiState.value = UiState.Error(ex)
            }
        }
    }

    /**
     * Runs without waiting for a result and never changes uiState.
     */
    fun sendMediaViewed(banner: Banner) {
        viewModelScope.launch {
            interstitialRepository.sendMediaViewed(banner)
        }
    }

    sealed class UiState() {
        object Idle : UiState()
        object Loading : UiState()
        object LoadingSuccess : UiState()
        data class Error(val error: CWalletException) : UiState()
    }
}
