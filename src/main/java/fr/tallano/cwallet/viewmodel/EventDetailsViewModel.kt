/*
 * Loads one event by id from the games repository and exposes both the event and a loading state
 * as flows. fetchEvent sets Loading, then on success stores the event and sets LoadingSuccess, or
 * on failure stores the failure's data and sets Error with its exception. clearUIState returns the
 * state to Idle, for example after the screen has handled an error.
 */
package fr.tallano.cwallet.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.data.repository.GamesRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.ResultWrapper
import fr.tallano.cwallet.cwalletsdk.model.Event

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class EventDetailsViewModel@Inject constructor(
    private val gamesRepository: GamesRepository ): ViewModel() {

    sealed class UiState {
        object Idle: UiState()
        object Loading: UiState()
        object LoadingSuccess: UiState()
        data class Error(val error: CWalletException): UiState()
    }


    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState

    private val _event = MutableStateFlow<Event?>(null)
    val event: StateFlow<Event?> = _event

    fun fetchEvent(eventId: String) {

        // Each call starts its own coroutine, so overlapping calls write their results in whatever
        // order they finish.
        viewModelScope.launch {

            _uiState.value = UiState.Loading

            when(val result = gamesRepository.getEvent(eventId)) {
                is ResultWrapper.Success -> {
                    _event.value = result.data
                    _uiState.value = UiState.LoadingSuccess
                }
                is ResultWrapper.Failure -> {
                    // Even a failure writes its data into event, replacing any event loaded
                    // earlier.
                    _event.value = result.data
                    _uiState.value = UiState.Error(result.exception)
                }
            }
        }
    }

    fun clearUIState() {
        _uiState.value = UiState.Idle
    }


}
