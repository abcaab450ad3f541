/*
 * Loads one game or joins it through the games repository, running each request as a coroutine on
 * the ViewModel's scope. Every request sets uiState to Loading, then to LoadingSuccess or Error,
 * while game holds the latest result. clearUIState puts the state back to Idle so the screen can
 * tell one outcome from the next.
 */
package fr.tallano.cwallet.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.data.repository.GamesRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.ResultWrapper
import fr.tallano.cwallet.cwalletsdk.model.Game
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class GameDetailsViewModel @Inject constructor(
    private val gamesRepository: GamesRepository
) : ViewModel() {

    /**
     * Idle is the starting state and the state after clearUIState; Loading lasts while a request
     * runs.
     */
    sealed class UiState {
        object Loading : UiState()
        object LoadingSuccess : UiState()
        data class Error(val error: CWalletException) : UiState()
        object Idle : UiState()
    }

    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState

    private val _game = MutableStateFlow<Game?>(null)
    val game: StateFlow<Game?> = _game

    /**
     * Each call starts its own coroutine, so with overlapping calls the last one to finish sets
     * the state.
     */
    fun fetchGame(gameId: String) {
        viewModelScope.launch {
            _uiState.value = UiState.Loading

            when (val wrapper = gamesRepository.getGame(gameId)) {
                is ResultWrapper.Success -> {
                    _game.value = wrapper.data
                    _uiState.value = UiState.LoadingSuccess
                }
                is ResultWrapper.Failure -> {
                    // A failed fetch still replaces game with the failure's data.
                    _game.value = wrapper.data
                    _uiState.value = UiState.Error(wrapper.exception)
                }
            }
        }
    }

    fun subscribeToGame(game: Game) {
        viewModelScope.launch {
            _uiState.value = UiState.Loading

            when (val wrapper = gamesRepository.joinGame(game)) {
                is ResultWrapper.Success -> {
                    _game.value = wrapper.data
                    _uiState.value = UiState.LoadingSuccess
                }
                is ResultWrapper.Failure -> {
                    // A failed join leaves game unchanged, so the game that was loaded before
                    // stays shown.
                    _uiState.value = UiState.Error(wrapper.exception)
                }
            }
        }
    }

    fun clearUIState() { _uiState.value = UiState.Idle }
}
