/*
 * Wraps three CwalletFrSDK reward queries for one retailer as suspend functions: all gain rewards,
 * rewards from validated missions and rewards from validated challenges. Each call passes the
 * retailer id and two null arguments, registers a one-off listener, and suspends until the SDK
 * answers. A success returns the RewardsRetailer, and a failure rethrows the CWalletException in
 * the calling coroutine. Unlike SponsorshipRepository, nothing is cached here, so each call
 * invokes the SDK again.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository

import android.content.Context
import android.util.Log

import dagger.hilt.android.qualifiers.ApplicationContext

import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.logic.gain.listeners.GetGainRewardsListener
import fr.tallano.cwallet.cwalletsdk.logic.gain.listeners.GetValidatedChallengesRewardsListener
import fr.tallano.cwallet.cwalletsdk.logic.gain.listeners.GetValidatedMissionsRewardsListener
import fr.tallano.cwallet.cwalletsdk.model.RewardsRetailer

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

@Singleton
class WalletRepository @Inject constructor(
    @ApplicationContext private val context: Context
) {

    companion object {
        private const val LOG_TAG = "WalletRepository"
    }

    /**
     * Returns the RewardsRetailer for retailerId. The two nulls go to the SDK as they stand, and
     * callers must catch CWalletException to handle failure.
     */
    suspend fun getRewards(retailerId: String) = suspendCoroutine {
        CwalletFrSDK.with(context)
            .getGainRewards(retailerId, null, null, object : GetGainRewardsListener {
                override fun onGetGainRewardsSucceed(rewardsRetailer: RewardsRetailer) {
                    Log.d(LOG_TAG, "onGetGainRewardsSucceed")
                    it.resume(rewardsRetailer)
                }

                override fun onGetGainRewardsFailed(e: CWalletException) {
                    Log.e(LOG_TAG, "onGetGainRewardsFailed: $e")
                    // Resuming with the exception makes the awaiting suspend call throw it rather
                    // than return a value.
                    it.resumeWithException(e)
                }
            })
    }

    /**
     * Uses the same bridge as getRewards, but for the validated missions query.
     */
    suspend fun getMissionsRewards(retailerId: String) = suspendCoroutine {
        CwalletFrSDK.with(context)
            .getValidatedMissionsRewards(retailerId, null, null, object : GetValidatedMissionsRewardsListener {
                override fun onGetValidatedMissionsRewardsSucceed(rewardsRetailer: RewardsRetailer) {
                    Log.d(LOG_TAG, "onGetValidatedMissionsRewardsSucceed")
                    it.resume(rewardsRetailer)
                }

                override fun onGetValidatedMissionsRewardsFailed(e: CWalletException) {
                    Log.e(LOG_TAG, "onGetValidatedMissionsRewardsFailed: $e")
                    it.resumeWithException(e)
                }
            })
    }

    /**
     * Follows the same pattern for validated challenges, and also returns RewardsRetailer on
     * success.
     */
    suspend fun getChallengesRewards(retailerId: String) = suspendCoroutine {
        CwalletFrSDK.with(context)
            .getValidatedChallengesRewards(retailerId, null, null, object : GetValidatedChallengesRewardsListener {
                override fun onGetValidatedChallengesRewardsSucceed(rewardsRetailer: RewardsRetailer) {
                    Log.d(LOG_TAG, "onGetValidatedChallengesRewardsSucceed")
                    it.resume(rewardsRetailer)
                }

                override fun onGetValidatedChallengesRewardsFailed(e: CWalletException) {
                    Log.e(LOG_TAG, "onGetValidatedChallengesRewardsFailed: $e")
                    it.resumeWithException(e)
                }
            })
    }
}
