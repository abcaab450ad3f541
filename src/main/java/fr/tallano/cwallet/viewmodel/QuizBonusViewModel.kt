/*
 * A Hilt-injected ViewModel loads the quiz attached to an offer and submits an answer to it,
 * reporting progress through one shared uiState flow. fetchQuiz puts the loaded quiz in its own
 * flow and moves the state from Loading to LoadingSuccess or Error. validateQuiz clips the offer
 * if needed, validates the answer, refetches the offer and stores it before reporting
 * ValidationSuccess. Both methods write the same uiState, so whichever call finishes last sets it.
 * clearUIState puts it back to Idle.
 */
package fr.tallano.cwallet.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.data.repository.BasketRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.BonusRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.OffersRepository
import fr.tallano.cwallet.cwalletsdk.model.Offer
import fr.tallano.cwallet.cwalletsdk.model.Quiz
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class QuizBonusViewModel @Inject constructor(
    private val bonusRepository: BonusRepository,
    private val offerRepository: OffersRepository,
    private val basketRepository: BasketRepository,
) : ViewModel() {

    private val _uiState: MutableStateFlow<UiState> = MutableStateFlow(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState

    private val _quiz = MutableStateFlow<Quiz?>(null)
    val quiz: StateFlow<Quiz?> = _quiz

    fun fetchQuiz(offer: Offer) {
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            try {

                // Repository calls run on the IO dispatcher, and the result is assigned to the
                // flows back in viewModelScope.
                val quiz: Quiz = withContext(Dispatchers.IO) {
                    bonusRepository.getQuiz(
                        offer.offerId,
                        offer.quiz.id
                    )
                }

                _quiz.value = quiz
                _uiState.value = UiState.LoadingSuccess
            } catch (e: CWalletException) {
                _uiState.value = UiState.Error(e)
            }
        }
    }

    fun validateQuiz(retailerId: String, offer: Offer, quizAnswerId: String) {
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            try {

                // The remote steps run one after another in a single IO block, so a failure in any
                // of them skips the rest and reaches the catch below.
                val updatedOffer: Offer = withContext(Dispatchers.IO) {

                    // clip offer if not clipped
                    if (offer.state == Offer.State.NOT_CLIPPED)
                        basketRepository.addToBasket(retailerId = retailerId, offer = offer)

                    bonusRepository.validateQuiz(
                        retailerId = retailerId,
                        offerId = offer.offerId,
                        quizId = offer.quiz.id,
                        quizAnswerId = quizAnswerId
                    )

                    // Fetch updated offers to get back new validated quiz state.
                    val updatedRemoteOffer: Offer = offerRepository.getOffer(
                        retailerId = retailerId,
                        offerId = offer.offerId
                    )

                    // The refetched offer is handed to updateOffers and is also the block's result
                    // that goes into ValidationSuccess.
                    offerRepository.updateOffers(updatedRemoteOffer)
                    updatedRemoteOffer
                }

                _uiState.value = UiState.ValidationSuccess(updatedOffer)
            } catch (e: Throwable) {
                _uiState.value = UiState.Error(e)
            }
        }
    }

    /**
     * Only uiState is reset, and the last loaded quiz stays in the quiz flow.
     */
    fun clearUIState() {
        _uiState.value = UiState.Idle
    }

    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
        object LoadingSuccess : UiState()
        data class Error(val error: Throwable) : UiState()
        data class ValidationSuccess(val offer: Offer) : UiState()
    }
}
