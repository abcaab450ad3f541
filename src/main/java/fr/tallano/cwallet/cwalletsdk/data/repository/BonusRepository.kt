/*
 * Turns the SDK's listener-based quiz and video calls into suspend functions that return a Quiz, a
 * Video or a validation result directly. Each method gets the SDK entry point from the application
 * context, passes a one-off listener and suspends until it fires. Success resumes with the
 * payload, and failure rethrows the CWalletException in the caller. No state is kept, so the calls
 * may come in any order.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository

import android.content.Context
import android.util.Log

import dagger.hilt.android.qualifiers.ApplicationContext

import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.logic.quizzes.listeners.FindQuizByIdListener
import fr.tallano.cwallet.cwalletsdk.logic.quizzes.listeners.ValidateQuizListener
import fr.tallano.cwallet.cwalletsdk.logic.videos.listener.FindVideoByIdListener
import fr.tallano.cwallet.cwalletsdk.logic.videos.listener.ValidateVideoListener
import fr.tallano.cwallet.cwalletsdk.model.Quiz
import fr.tallano.cwallet.cwalletsdk.model.Video

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Holding only the application context lets this single shared instance outlive any Activity
 * without keeping it alive.
 */
@Singleton
class BonusRepository @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * The SDK takes quizId before offerId, the reverse of this method's parameter order.
     */
    suspend fun getQuiz(offerId: String, quizId: String) = suspendCoroutine { continuation ->
        CwalletFrSDK.with(context)
            .findQuizById(quizId, offerId, object : FindQuizByIdListener {
                override fun onFindQuizByIdSucceed(quiz: Quiz) {
                    Log.d(LOG_TAG, "onFindQuizByIdSucceed")
                    continuation.resume(quiz)
                }

                override fun onFindQuizByIdFailed(e: CWalletException) {
                    Log.e(LOG_TAG, "onFindQuizByIdFailed $e")
                    // Callers see this as a thrown CWalletException. Only one callback may resume,
                    // since resuming the same continuation twice throws IllegalStateException.
                    continuation.resumeWithException(e)
                }
            })
    }

    /**
     * Arguments reach the SDK as quizId, quizAnswerId, offerId, retailerId. bonusCreated is
     * returned unchanged and tells whether validating this answer created a bonus.
     */
    suspend fun validateQuiz(retailerId: String, offerId: String, quizId: String, quizAnswerId: String): Boolean = suspendCoroutine { continuation ->
        CwalletFrSDK.with(context)
            .validateQuiz(quizId, quizAnswerId, offerId, retailerId, object : ValidateQuizListener {
                override fun onValidateQuizSucceed(bonusCreated: Boolean) {
                    Log.d(LOG_TAG, "onValidateQuizSucceed")
                    continuation.resume(bonusCreated)
                }

                override fun onValidateQuizFailed(e: CWalletException) {
                    Log.e(LOG_TAG, "onValidateQuizFailed $e")
                    continuation.resumeWithException(e)
                }

            })
    }

    /**
     * Same pattern as getQuiz, with videoId passed to the SDK before offerId.
     */
    suspend fun getVideo(offerId: String, videoId: String) = suspendCoroutine { continuation ->
        CwalletFrSDK.with(context)
            .findVideoById(videoId, offerId, object : FindVideoByIdListener {
                override fun onFindVideoByIdSucceed(video: Video) {
                    Log.d(LOG_TAG, "onFindVideoByIdSucceed")
                    continuation.resume(video)
                }

                override fun onFindVideoByIdFailed(e: CWalletException) {
                    Log.e(LOG_TAG, "onFindVideoByIdFailed $e")
                    continuation.resumeWithException(e)
                }
            })
    }

    suspend fun validateVideo(retailerId: String, offerId: String, videoId: String) = suspendCoroutine { continuation ->
        CwalletFrSDK.with(context)
            .validateVideo(videoId, offerId, retailerId, object : ValidateVideoListener {
                // This callback carries no payload, so the function returns Unit. Normal
                // completion means the video was validated, and a failure arrives only as the
                // thrown exception.
                override fun onValidateVideoSucceed() {
                    Log.d(LOG_TAG, "onValidateVideoSucceed")
                    continuation.resume(Unit)
                }

                override fun onValidateVideoFailed(e: CWalletException) {
                    Log.e(LOG_TAG, "onValidateVideoFailed $e")
                    continuation.resumeWithException(e)
                }
            })
    }

    companion object {
        internal const val LOG_TAG = "BonusRepository"
    }
}
