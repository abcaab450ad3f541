/*
 * Fetches a Gain from the SDK as a suspend call. The listener's success becomes the return value,
 * and its failure becomes a thrown CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository

import android.content.Context
import android.util.Log

import dagger.hilt.android.qualifiers.ApplicationContext

import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.logic.gain.listeners.GetGainListener
import fr.tallano.cwallet.cwalletsdk.model.Gain

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

@Singleton
class GainRepository @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * Both leading arguments to getGain are passed as null. Nothing is cached, so each call asks
     * the SDK again and suspends until one of the two callbacks fires.
     */
    suspend fun getGain(): Gain = suspendCoroutine { continuation ->
        CwalletFrSDK.with(context).getGain(null, null, object : GetGainListener {
            override fun onGetGainSucceed(value: Gain) {
                Log.d(LOG_TAG, "onGetGainSucceed")
                continuation.resume(value)
            }

            override fun onGetGainFailed(e: CWalletException) {
                Log.e(LOG_TAG, "onGetGainFailed: $e")
                continuation.resumeWithException(e)
            }
        })
    }

    companion object {
        internal const val LOG_TAG = "GainRepository"
    }
}
