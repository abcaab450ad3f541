/*
 * Fetches the user's gain amount and exposes it, together with an error message, as flows.
 * fetchGain calls the repository on the IO dispatcher and either updates the amount or logs the
 * error and publishes its message. An empty message means there is no error, and clearErrorMessage
 * restores that state.
 */
package fr.tallano.cwallet.viewmodel

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import fr.tallano.cwallet.cwalletsdk.data.repository.GainRepository

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class GainViewModel@Inject constructor(private val gainRepository: GainRepository): ViewModel() {

    /**
     * Holds 0.0 until the first successful fetch.
     */
    private val _userGain = MutableStateFlow(0.0)
    val userGain: StateFlow<Double> = _userGain

    private val _errorMessage = MutableStateFlow("")
    val errorMessage: StateFlow<String> = _errorMessage


    fun fetchGain() {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    val gain = gainRepository.getGain()
                    _userGain.value = gain.amount
                }
            } catch (e: Throwable) {
                Log.e("GainViewModel", "Error fetching user gains", e)
                _errorMessage.value = e.message ?: "Unknown error"
            }
        }
    }

    fun clearErrorMessage() {
        _errorMessage.value = ""
    }

}
