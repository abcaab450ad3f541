/*
 * Runs a startup load and publishes its outcome as a StateFlow. If the user is signed in, it
 * fetches the account first, then fetches retailers, brands and the sponsorship campaign in
 * parallel on the IO dispatcher. Failures of these requests are collected rather than thrown, so
 * the state ends as LoadingSuccess, Partial or, for any escaping exception, Error.
 */
package fr.tallano.cwallet.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import fr.tallano.cwallet.cwalletsdk.data.repository.BrandsRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.RetailersRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.SponsorshipRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.UserRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

@HiltViewModel
class LoadingViewModel @Inject constructor(
    private val retailersRepository: RetailersRepository,
    private val userRepository: UserRepository,
    private val brandsRepository: BrandsRepository,
    private val sponsorshipRepository: SponsorshipRepository
) : ViewModel() {

    /**
     * Idle holds only until the first fetchData call, which sets Loading before any request
     * starts.
     */
    sealed class UiState {
        data object Idle : UiState()
        data object Loading : UiState()
        data object LoadingSuccess : UiState()
        /**
         * Failures keep request order: the account failure first, then retailers, brands and
         * sponsorship.
         */
        data class Partial(val failures: List<Throwable>) : UiState()
        data class Error(val error: Throwable) : UiState()
    }

    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState

    /**
     * Returns the launched Job. Calls are not deduplicated, so overlapping calls both write the
     * state and the last one to finish wins.
     */
    fun fetchData() =
        viewModelScope.launch {
            _uiState.value = UiState.Loading

            try {
                val failures = mutableListOf<Throwable>()

                // User account is fetched first when the user is authenticated.
                // Its failure is tracked but does not block the other global data requests.
                if (userRepository.isAuthenticated()) {
                    runCatching {
                        withContext(Dispatchers.IO) {
                            userRepository.getAccount()
                        }
                    }.onFailure { failures += it }
                }

                // Global reference data can then be loaded concurrently.
                val results = supervisorScope {
                    awaitAll(
                        async(Dispatchers.IO) { runCatching { retailersRepository.getRetailers() } },
                        async(Dispatchers.IO) { runCatching { brandsRepository.getBrands() } },
                        async(Dispatchers.IO) { runCatching { sponsorshipRepository.getSponsorshipCampaign() } }
                    )
                }

                // For example, if only brands fails, this adds one throwable and the state becomes
                // Partial with a single failure.
                failures += results.mapNotNull { it.exceptionOrNull() }

                _uiState.value = if (failures.isEmpty()) {
                    UiState.LoadingSuccess
                } else {
                    UiState.Partial(failures)
                }

            } catch (e: Throwable) {
                // Reached only by exceptions thrown outside the runCatching blocks, such as from
                // isAuthenticated.
                _uiState.value = UiState.Error(e)
            }
        }

    companion object {
        private const val LOG_TAG = "LoadingViewModel"
    }
}
