/*
 * Wraps the callback-based CwalletFrSDK basket and receipt operations as suspend functions, so
 * coroutine callers can simply await each one. Every method builds the SDK from the injected
 * application context, makes a single call, and passes a listener. That listener's success
 * callback resumes the suspended coroutine with a value or Unit. Its failure callback resumes it
 * with the CWalletException, which the caller sees thrown at its suspension point. The methods
 * share no mutable state and need no call order, and every callback logs under the same tag.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository

import android.content.Context
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.AddOfferInBasketListener
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.DeleteOfferFromBasketListener
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.GetBasketListener
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.SubmitReceiptsRewardsListener
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.UpdateReceiptsRewardsListener
import fr.tallano.cwallet.cwalletsdk.model.BasketItem
import fr.tallano.cwallet.cwalletsdk.model.Baskets
import fr.tallano.cwallet.cwalletsdk.model.Offer
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONArray

/**
 * Hilt shares one instance across all injection points, and it holds nothing but the application
 * context.
 */
@Singleton
class BasketRepository @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * Returns the current basket for the user.
     */
    suspend fun getBasket(retailerId: String?) = suspendCoroutine { continuation ->
        CwalletFrSDK
            .with(context)
            .getBasket(retailerId, object : GetBasketListener {
                override fun onGetBasketSucceed(baskets: Baskets) {
                    Log.d(LOG_TAG, "onGetBasketSucceed")
                    // The awaited getBasket result is whatever baskets.toList() yields. A
                    // suspendCoroutine continuation may be resumed only once, and resuming it a
                    // second time throws IllegalStateException, so each SDK call must end in
                    // exactly one of these callbacks.
                    continuation.resume(baskets.toList())
                }

                // The possibly null Baskets passed on failure is dropped, so the caller only ever
                // receives the exception.
                override fun onGetBasketFailed(baskets: Baskets?, e: CWalletException) {
                    Log.e(LOG_TAG, "onGetBasketFailed: $e")
                    continuation.resumeWithException(e)
                }
            })
    }

    /**
     * Sends the selected receipts to the cwallet backend.
     */
    suspend fun sendReceipts(barcodesStruct: JSONArray?, imageArray: JSONArray?) = suspendCoroutine { continuation ->
        CwalletFrSDK
            .with(context)
            .submitReceiptsRewards(barcodesStruct, imageArray, object : SubmitReceiptsRewardsListener {
                override fun onSubmitReceiptsRewardsSucceed() {
                    Log.d(LOG_TAG, "onSubmitReceiptsRewardsSucceed")
                    // Submission reports no payload, so sendReceipts completes with Unit once the
                    // SDK confirms.
                    continuation.resume(Unit)
                }

                override fun onSubmitReceiptsRewardsFailed(e: CWalletException) {
                    Log.e(LOG_TAG, "onSubmitReceiptsRewardsFailed: $e")
                    continuation.resumeWithException(e)
                }
            })
    }

    /**
     * Updates the images of the given receipt on the cwallet backend.
     */
    suspend fun updateReceipts(receiptId: String?, imagesArray: JSONArray?) = suspendCoroutine { continuation ->
        CwalletFrSDK
            .with(context)
            .updateReceiptsRewards(receiptId, imagesArray, object : UpdateReceiptsRewardsListener {
                override fun onUpdateReceiptsRewardsSucceed() {
                    Log.d(LOG_TAG, "onUpdateReceiptsRewardsSucceed")
                    // As with sendReceipts, success carries nothing back, and the caller only
                    // learns that the update for receiptId went through.
                    continuation.resume(Unit)
                }

                override fun onUpdateReceiptsRewardsFailed(e: CWalletException) {
                    Log.e(LOG_TAG, "onUpdateReceiptsRewardsFailed: $e")
                    continuation.resumeWithException(e)
                }
            })
    }

    /**
     * Removes the passed item from the current basket.
     * Throws the SDK exception on failure.
     */
    suspend fun removeBasketItem(basketItem: BasketItem?) = suspendCoroutine { continuation ->
        CwalletFrSDK
            .with(context)
            .deleteOfferFromBasket(basketItem, object : DeleteOfferFromBasketListener {
                override fun onDeleteOfferFromBasketSucceed() {
                    Log.d(LOG_TAG, "onDeleteOfferFromBasketSucceed")
                    // Removal completes with Unit, and the caller has to fetch the basket again
                    // with getBasket to see the new contents.
                    continuation.resume(Unit)
                }

                override fun onDeleteOfferFromBasketFailed(e: CWalletException) {
                    Log.e(LOG_TAG, "onDeleteOfferFromBasketFailed: $e")
                    continuation.resumeWithException(e)
                }
            })
    }

    /**
     * Adds the passed offer to the current basket.
     */
    suspend fun addToBasket(retailerId: String?, offer: Offer?) = suspendCoroutine { continuation ->
        CwalletFrSDK
            .with(context)
            .addOfferInBasket(offer, retailerId, object : AddOfferInBasketListener {
                // The SDK call above takes the offer before the retailer id, which is the reverse
                // of addToBasket's own parameter order. Only this callback lets addToBasket return
                // normally.
                override fun onAddOfferInBasketSucceed() {
                    Log.d(LOG_TAG, "onAddOfferInBasketSucceed")
                    continuation.resume(Unit)
                }

                // The Baskets argument handed to the offline callback is ignored.
                override fun onAddOfferInBasketOffLineSucceed(baskets: Baskets?) {
                    // This is logged as a warning because the SDK reported a kind of success that
                    // the repository then turns into a failure.
                    Log.w(LOG_TAG, "onAddOfferInBasketOffLineSucceed")
                    // An offline add is reported to the caller as a connection failure
                    continuation.resumeWithException(
                        CWalletException.getCWalletException(context, "no_connection")
                    )
                }

                override fun onAddOfferInBasketFailed(e: CWalletException) {
                    Log.e(LOG_TAG, "onAddOfferInBasketFailed: $e")
                    continuation.resumeWithException(e)
                }

            })
    }

    companion object {
        /**
         * This is the tag used by every Log call in this repository.
         */
        private const val LOG_TAG = "BasketRepository"
    }
}
