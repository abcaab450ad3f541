/*
 * Exposes the repository's sponsorship campaign flow to the UI and starts its loading in the view
 * model's coroutine scope. Loading failures are only logged, so observers get no error state.
 */
package fr.tallano.cwallet.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import fr.tallano.cwallet.cwalletsdk.data.repository.SponsorshipRepository
import fr.tallano.cwallet.cwalletsdk.model.SponsorshipCampaign
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SponsorshipViewModel @Inject constructor(
    private val sponsorshipRepository: SponsorshipRepository
) : ViewModel() {

    /**
     * This is the repository's own flow, so the UI observes this flow for the campaign rather than
     * getting a result from fetchData.
     */
    val sponsorshipCampaign: StateFlow<SponsorshipCampaign?> = sponsorshipRepository.sponsorshipCampaign

    fun fetchData() {
        viewModelScope.launch {
            try {
                sponsorshipRepository.getSponsorshipCampaign()
            } catch (e: Exception) {
                // The error goes only to logcat.
                Log.e(LOG_TAG, "fetchData: $e")
            }
        }
    }

    companion object {
        private const val LOG_TAG = "SponsorshipViewModel"
    }
}
