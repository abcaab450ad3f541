/*
 * Fetches the sponsorship campaign through the CwalletFrSDK listener API and exposes it to
 * coroutine callers. getSponsorshipCampaign suspends until the SDK calls back, then either returns
 * the campaign or throws the CWalletException the SDK reported. A successful fetch also caches the
 * campaign in a StateFlow, so observers see the latest value without fetching again. A failure
 * leaves the previously cached value in place.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository

import android.content.Context
import android.util.Log

import dagger.hilt.android.qualifiers.ApplicationContext

import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.logic.sponsorship.listener.GetSponsorshipCampaignListener
import fr.tallano.cwallet.cwalletsdk.model.SponsorshipCampaign

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class SponsorshipRepository @Inject constructor(
    @ApplicationContext private val context: Context
) {

    companion object {
        private const val LOG_TAG = "SponsorshipRepository"
    }

    /**
     * Holds null until the first successful fetch, and only getSponsorshipCampaign writes to it.
     */
    private val _sponsorshipCampaign = MutableStateFlow<SponsorshipCampaign?>(null)
    val sponsorshipCampaign = _sponsorshipCampaign.asStateFlow()

    /**
     * Turns the callback into a suspend call that stays suspended until a listener method fires,
     * so the SDK must call exactly one of them, exactly once.
     */
    suspend fun getSponsorshipCampaign() = suspendCoroutine {
        CwalletFrSDK.with(context)
            .getSponsorshipCampaign(object : GetSponsorshipCampaignListener {
                override fun onGetSponsorshipCampaignSucceed(sponsorshipCampaign: SponsorshipCampaign) {
                    Log.d(LOG_TAG, "onGetSponsorshipCampaignSucceed#, sponsorshipCampaign: $sponsorshipCampaign")
                    // The cache is set before resuming, so the caller and every collector see the
                    // same campaign.
                    _sponsorshipCampaign.value = sponsorshipCampaign
                    it.resume(sponsorshipCampaign)
                }

                override fun onGetSponsorshipCampaignFailed(e: CWalletException) {
                    Log.e(LOG_TAG, "onGetSponsorshipCampaignFailed: $e")
                    it.resumeWithException(e)
                }
            })
    }
}
