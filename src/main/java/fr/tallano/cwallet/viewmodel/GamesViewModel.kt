/*
 * Loads games and events from GamesRepository and exposes the results through read-only
 * StateFlows. fetchGames requests both lists at once, stores them and turns them into one flat
 * list of section items, while fetchGame and fetchEvent each load a single record into game or
 * event. All three fetches share one uiState, moving it to Loading and then to LoadingSuccess or
 * Error, so the latest call decides what observers see. clearUIState puts it back to Idle.
 */
package fr.tallano.cwallet.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel

import fr.tallano.cwallet.adapter.games.GamesSectionItem
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.data.repository.GamesRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.ResultWrapper
import fr.tallano.cwallet.cwalletsdk.model.Event
import fr.tallano.cwallet.cwalletsdk.model.Game

import javax.inject.Inject

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

@HiltViewModel
class GamesViewModel @Inject constructor(
    private val gamesRepository: GamesRepository
) : ViewModel() {

    /**
     * Hold the lists from the latest fetchGames; both start empty and are read by
     * rebuildSectionsItems.
     */
    private var events: List<Event> = ArrayList()
    private var games: List<Game> = ArrayList()

    /**
     * Error carries the CWalletException so the screen can show what failed.
     */
    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
        object LoadingSuccess : UiState()
        data class Error(val error: CWalletException) : UiState()
    }

    /**
     * Only this class writes the mutable flow; observers get the read-only uiState view of it.
     */
    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState

    private val _sectionItems = MutableStateFlow<List<GamesSectionItem>>(emptyList())
    val sectionItems: StateFlow<List<GamesSectionItem>> = _sectionItems

    private val _game = MutableStateFlow<Game?>(null)
    val game: StateFlow<Game?> = _game

    private val _event = MutableStateFlow<Event?>(null)
    val event: StateFlow<Event?> = _event

    /**
     * If either await throws a CWalletException, the catch publishes Error and sectionItems is not
     * rebuilt, so the list keeps its previous content.
     */
    fun fetchGames() {
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            try {
                // Games and events are requested in parallel
                supervisorScope {
                    val deferredGames = async { gamesRepository.getGames() }
                    val deferredEvents = async { gamesRepository.getEvents() }
                    games = deferredGames.await()
                    events = deferredEvents.await()
                }
                rebuildSectionsItems()
                _uiState.value = UiState.LoadingSuccess
            } catch (e: CWalletException) {
                _uiState.value = UiState.Error(e)
            }
        }
    }

    fun fetchGame(gameId: String) {
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            // getGame returns a ResultWrapper instead of throwing, and both branches write _game,
            // so the data of a Failure is published together with Error.
            when (val result = gamesRepository.getGame(gameId)) {
                is ResultWrapper.Success -> {
                    _game.value = result.data
                    _uiState.value = UiState.LoadingSuccess
                }
                is ResultWrapper.Failure -> {
                    _game.value = result.data
                    _uiState.value = UiState.Error(result.exception)
                }
            }
        }
    }

    fun fetchEvent(eventId: String) {
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            // Follows the same steps as fetchGame, for a single event.
            when (val result = gamesRepository.getEvent(eventId)) {
                is ResultWrapper.Success -> {
                    _event.value = result.data
                    _uiState.value = UiState.LoadingSuccess
                }
                is ResultWrapper.Failure -> {
                    _event.value = result.data
                    _uiState.value = UiState.Error(result.exception)
                }
            }
        }
    }

    /**
     * Events come first, then games, each in repository order; for example 2 events and 3 games
     * give 5 items, with the events at positions 0 and 1. A single EmptyItem is added only when
     * both lists are empty, so the list is never empty after a successful fetch.
     */
    private fun rebuildSectionsItems() {
        val newSectionsItems = mutableListOf<GamesSectionItem>()
        events.forEach { event ->
            newSectionsItems.add(GamesSectionItem.EventItem(event))
        }
        games.forEach { game ->
            newSectionsItems.add(GamesSectionItem.GameItem(game))
        }
        if (newSectionsItems.isEmpty()) {
            newSectionsItems.add(GamesSectionItem.EmptyItem)
        }
        _sectionItems.value = newSectionsItems
    }

    /**
     * Resets to Idle without touching the loaded data, so collectors can tell a handled result
     * from a new one.
     */
    fun clearUIState() {
        _uiState.value = UiState.Idle
    }
}
