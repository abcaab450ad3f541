/*
 * Turns the callback-based CwalletFrSDK calls into suspend functions and caches some of their
 * results for the UI. Each suspend method wraps one SDK call in suspendCoroutine. On success it
 * resumes with the listener's payload; on failure it throws the CWalletException the listener
 * received. getSpotlights, getOffers, getInreadCovers and getOfferCategories replace the value of
 * a StateFlow, while the other fetches hand their result straight back to the caller. getOffer
 * also patches the cached offers through updateOffers, which only has an effect once getOffers has
 * filled that flow.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository

import android.content.Context
import android.util.Log

import dagger.hilt.android.qualifiers.ApplicationContext

import fr.tallano.cwallet.R
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.FindOfferByBarcodeListener
import fr.tallano.cwallet.cwalletsdk.logic.inreadcover.listeners.GetInreadCoversListener
import fr.tallano.cwallet.cwalletsdk.logic.offers.listeners.FindAllOffersListener
import fr.tallano.cwallet.cwalletsdk.logic.offers.listeners.FindOfferListener
import fr.tallano.cwallet.cwalletsdk.logic.offers.listeners.FindRelatedOffersListener
import fr.tallano.cwallet.cwalletsdk.logic.offers.listeners.GetOfferCategoriesListener
import fr.tallano.cwallet.cwalletsdk.logic.spotlights.listeners.FindSpotlightsListener
import fr.tallano.cwallet.cwalletsdk.model.FilterOffers
import fr.tallano.cwallet.cwalletsdk.model.InreadCover
import fr.tallano.cwallet.cwalletsdk.model.InreadCovers
import fr.tallano.cwallet.cwalletsdk.model.Offer
import fr.tallano.cwallet.cwalletsdk.model.OfferCategories
import fr.tallano.cwallet.cwalletsdk.model.OfferCategory
import fr.tallano.cwallet.cwalletsdk.model.Offers
import fr.tallano.cwallet.cwalletsdk.model.Spotlight
import fr.tallano.cwallet.cwalletsdk.model.Spotlights
import fr.tallano.cwallet.utils.StringProvider

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * As a Hilt singleton, every injector shares one instance, so all collectors see the same cached
 * flows.
 */
@Singleton
class OffersRepository @Inject constructor(
   @ApplicationContext private val context: Context,
   private val stringProvider: StringProvider,

   ) {

   companion object {
      private const val LOG_TAG = "OffersRepository"
   }

   /**
    * Each private MutableStateFlow is exposed only as a read-only StateFlow. Each starts as an
    * empty list, and a failed fetch leaves the previous value in place, because the assignment
    * after suspendCoroutine is never reached.
    */
   private val _spotlights = MutableStateFlow<List<Spotlight>>(emptyList())
   val spotlights = _spotlights.asStateFlow()

   private val _offers = MutableStateFlow<List<Offer>>(emptyList())
   val offers = _offers.asStateFlow()


   private val _inreadCovers = MutableStateFlow<List<InreadCover>>(emptyList())
   val inreadCovers = _inreadCovers.asStateFlow()

   private val _offerCategories = MutableStateFlow<List<OfferCategory>>(emptyList())
   val offerCategories: StateFlow<List<OfferCategory>> = _offerCategories.asStateFlow()

   suspend fun getSpotlights(retailerId: String) {
      // suspendCoroutine does not react to cancellation, so the caller stays suspended until the
      // SDK invokes one of the two callbacks. A second resume on the same continuation would throw
      // IllegalStateException.
      val spotlights = suspendCoroutine<Spotlights> { continuation ->
         CwalletFrSDK.with(context).findSpotlights(retailerId, object : FindSpotlightsListener {
            override fun onFindSpotlightsSucceed(spotlights: Spotlights) {
               Log.d(LOG_TAG, "onFindSpotlightsSucceed")
               continuation.resume(spotlights)
            }

            override fun onFindSpotlightsFailed(spotlights: Spotlights?, exception: CWalletException) {
               Log.e(LOG_TAG, "onFindSpotlightsFailed: $exception")
               continuation.resumeWithException(exception)
            }
         })
      }
      // Assigning Spotlights to a List<Spotlight> flow only compiles because Spotlights is a
      // List<Spotlight>. The SDK's object is stored as-is, with no copy.
      _spotlights.value = spotlights
   }

   suspend fun getOffers(retailerId: String) {
      val offers = suspendCoroutine<Offers> { continuation ->
         CwalletFrSDK.with(context).findAllOffers(retailerId, FilterOffers(), false, object : FindAllOffersListener {
            override fun onFindAllOffersSucceed(offers: Offers) {
               Log.d(LOG_TAG, "onFindAllOffersSucceed")
               continuation.resume(offers)
            }

            override fun onFindAllOffersFailed(offers: Offers?, exception: CWalletException) {
               Log.e(LOG_TAG, "onFindAllOffersFailed: $exception")
               continuation.resumeWithException(exception)
            }
         })
      }
      // toList() stores a new list rather than the SDK's Offers object, so the flow holds its own
      // snapshot.
      _offers.value = offers.toList()
   }

   suspend fun getInreadCovers(retailerId: String) {
      val inreadCovers = suspendCoroutine<InreadCovers> { continuation ->
         CwalletFrSDK.with(context).getInreadCovers(0, retailerId, object : GetInreadCoversListener {
            override fun onGetInreadCoversSucceed(inreadCovers: InreadCovers) {
               Log.d(LOG_TAG, "onGetInreadCoversSucceed")
               continuation.resume(inreadCovers)
            }

            override fun onGetInreadCoversFailed(inreadCovers: InreadCovers?, exception: CWalletException) {
               Log.e(LOG_TAG, "onGetInreadCoversFailed: $exception")
               continuation.resumeWithException(exception)
            }
         })
      }
      _inreadCovers.value = inreadCovers
   }

   suspend fun getOfferCategories(retailerId: String) {
      val offerCategories = suspendCoroutine<OfferCategories> { continuation ->
         CwalletFrSDK.with(context).getOfferCategories(retailerId, object : GetOfferCategoriesListener {
            override fun onGetOfferCategoriesSucceed(offerCategories: OfferCategories) {
               Log.d(LOG_TAG, "onGetOfferCategoriesSucceed")
               continuation.resume(offerCategories)
            }

            override fun onGetOfferCategoriesFailed(exception: CWalletException) {
               Log.e(LOG_TAG, "onGetOfferCategoriesFailed: $exception")
               continuation.resumeWithException(exception)
            }
         })
      }
      // A synthetic category built from the offers_filter_no_filter string is prepended, so it is
      // always first. For example, three categories from the SDK give a four-entry flow with this
      // one at index 0.
      val noFilterCat = OfferCategory(stringProvider.getString(R.string.offers_filter_no_filter), "", "0")
      _offerCategories.value = listOf(noFilterCat) + offerCategories
   }

   /**
    * Returns the fetched offer and, before resuming the caller, replaces any cached offer with the
    * same offerId. By the time getOffer returns, collectors of offers already see the new version.
    */
   suspend fun getOffer(retailerId: String, offerId: String) = suspendCoroutine<Offer> { continuation ->
      CwalletFrSDK.with(context).findOffer(retailerId, offerId, object : FindOfferListener {
         override fun onFindOfferSucceed(offer: Offer) {
            updateOffers(offer)
            Log.d(LOG_TAG, "onFindOfferSucceed")
            continuation.resume(offer)
         }

         override fun onFindOfferFailed(offer: Offer?, exception: CWalletException) {
            Log.e(LOG_TAG, "onFindOfferFailed: $exception")
            continuation.resumeWithException(exception)
         }
      })
   }

   /**
    * Unlike getOffers, the success callback takes a nullable Offers, which is passed through
    * unchanged, so callers must handle null. Nothing is cached here.
    */
   suspend fun getOffersForProgram(retailerId: String) = suspendCoroutine<Offers?> { continuation ->
      CwalletFrSDK.with(context).findAllOffers(retailerId, FilterOffers(), true, object : FindAllOffersListener {
         override fun onFindAllOffersSucceed(offers: Offers?) {
            Log.d(LOG_TAG, "onFindAllOffersSucceed")
            continuation.resume(offers)

         }

         override fun onFindAllOffersFailed(offers: Offers?, exception: CWalletException) {
            Log.e(LOG_TAG, "onFindAllOffersFailed: $exception")
            continuation.resumeWithException(exception)
         }
      })
   }

   /**
    * Calls checkOfferInBasketByBarcode and returns its result uncached. The Offers payload is
    * returned as a List<Offer>.
    */
   suspend fun getOfferByBarcode(retailerId: String, barcode: String): List<Offer> = suspendCoroutine { continuation ->
      CwalletFrSDK.with(context).checkOfferInBasketByBarcode(retailerId, barcode, object : FindOfferByBarcodeListener {
         override fun onFindOfferByBarcodeSucceed(offers: Offers) {
            Log.d(LOG_TAG, "onFindOfferByBarcodeSucceed")
            continuation.resume(offers)
         }

         override fun onFindOfferByBarcodeFailed(exception: CWalletException) {
            Log.e(LOG_TAG, "onFindOfferByBarcodeFailed: $exception")
            continuation.resumeWithException(exception)
         }
      })
   }


   /**
    * Returns the related offers for offerId directly. They are not stored in any flow.
    */
   suspend fun getRelatedOffers(retailerId: String, offerId: String): List<Offer> = suspendCoroutine { continuation ->
      CwalletFrSDK.with(context).findRelatedOffers(retailerId, offerId, object : FindRelatedOffersListener {
         override fun onFindRelatedOffersSucceed(offers: Offers) {
            Log.d(LOG_TAG, "onFindRelatedOffersSucceed")
            continuation.resume(offers)
         }

         override fun onFindRelatedOffersFailed(exception: CWalletException) {
            Log.e(LOG_TAG, "onFindRelatedOffersFailed: $exception")
            continuation.resumeWithException(exception)
         }
      })
   }

   /**
    * Replaces every cached offer whose offerId matches updated, keeping list size and order. For
    * example, [A(id 1), B(id 2)] with B'(id 2) becomes [A, B']. An id that is absent leaves the
    * list unchanged, because map never adds entries. MutableStateFlow.update may rerun the lambda
    * if another writer changes the value concurrently.
    */
   fun updateOffers(updated: Offer) {
      _offers.update { currentList ->
         currentList.map { offer ->
            if (offer.offerId == updated.offerId) {
               updated
            } else {
               offer
            }
         }
      }
   }

   /**
    * Uses the same listener type as getOfferByBarcode but calls findOffersForBarcode instead of
    * the basket check. The result is returned without caching.
    */
   suspend fun getOffersByBarcode(retailerId: String, barcode: String): List<Offer> = suspendCoroutine { continuation ->
      CwalletFrSDK.with(context).findOffersForBarcode(retailerId, barcode, object : FindOfferByBarcodeListener {
         override fun onFindOfferByBarcodeSucceed(offers: Offers) {
            Log.d(LOG_TAG, "onFindOfferByBarcodeSucceed")
            continuation.resume(offers)
         }

         override fun onFindOfferByBarcodeFailed(exception: CWalletException) {
            Log.e(LOG_TAG, "onFindOfferByBarcodeFailed: $exception")
            continuation.resumeWithException(exception)

         }
      })
   }


}
