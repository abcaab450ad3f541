/*
 * Drives a bonus-video screen: it loads an offer's video, then validates that video and returns
 * the refreshed offer. Both actions launch on viewModelScope and run the repository calls on the
 * IO dispatcher. They share one uiState flow that moves from Loading to a success state or Error,
 * and the loaded video is published separately.
 */
package fr.tallano.cwallet.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.data.repository.BasketRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.BonusRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.OffersRepository
import fr.tallano.cwallet.cwalletsdk.model.Offer
import fr.tallano.cwallet.cwalletsdk.model.Video
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class VideoBonusViewModel @Inject constructor(
    private val bonusRepository: BonusRepository,
    private val offerRepository: OffersRepository,
    private val basketRepository: BasketRepository
) : ViewModel() {

    /**
     * States emitted on uiState; Idle is both the starting state and the state clearUIState
     * restores.
     */
    sealed class UiState {
        data class Error(val error: Throwable) : UiState()
        object LoadingSuccess : UiState()
        object Idle : UiState()
        object Loading : UiState()
        data class ValidationSuccess(val offer: Offer) : UiState()
    }

    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState

    private val _video = MutableStateFlow<Video?>(null)
    val video: StateFlow<Video?> = _video

    private val _offer = MutableStateFlow<Offer?>(null)
    val offer: StateFlow<Offer?> = _offer

    /**
     * Sets Loading, fetches the video by the offer id and video id, stores it, then reports
     * LoadingSuccess; only CWalletException becomes Error.
     */
    fun fetchVideo(offer: Offer){
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            try {
                val videoResponse =
                    withContext(Dispatchers.IO) { bonusRepository.getVideo(offer.offerId, offer.video.id) }
                _video.value = videoResponse
                _uiState.value = UiState.LoadingSuccess
            } catch (e: CWalletException) {
                _uiState.value = UiState.Error(e)
            }
        }
    }

    /**
     * Runs its steps in order on IO: add to basket if NOT_CLIPPED, then validate, re-read the
     * offer and update the stored offers. Any Throwable at any step becomes Error and skips the
     * steps after it.
     */
    fun validateVideo(retailerId: String, offer: Offer) {
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            try {
                val offerUpdated = withContext(Dispatchers.IO) {
                    // An offer must be in the basket before its video can be validated
                    if(offer.state == Offer.State.NOT_CLIPPED) basketRepository.addToBasket(retailerId,offer)
                    bonusRepository.validateVideo(retailerId, offer.offerId, offer.video.id)
                    // Reading the offer again after validation means ValidationSuccess carries the
                    // offer as the repository returns it now, not the stale argument.
                    val offerUpdated = offerRepository.getOffer(retailerId, offer.offerId)
                    offerRepository.updateOffers(offerUpdated)
                    offerUpdated
                }
                _uiState.value = UiState.ValidationSuccess(offerUpdated)
            } catch (e: Throwable) {
                _uiState.value = UiState.Error(e)
            }
        }
    }

    /**
     * Sets uiState back to Idle; no other code here resets a success or Error result.
     */
    fun clearUIState() {
        _uiState.value = UiState.Idle
    }
}
