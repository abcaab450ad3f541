/*
 * Fetches an interstitial for a view and retailer through the SDK's callback API and exposes it as
 * a suspend function. When the returned interstitial has a banner with a media URL, the banner
 * image is loaded through Glide before the coroutine resumes. The caller therefore only receives
 * the interstitial once its image has loaded or the load has failed. sendMediaViewed forwards a
 * banner to the SDK without waiting for a result.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository

import android.content.Context
import android.util.Log
import com.bumptech.glide.Glide
import dagger.hilt.android.qualifiers.ApplicationContext
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.logic.interstitials.listener.FindInterstitialListener
import fr.tallano.cwallet.cwalletsdk.model.Banner
import fr.tallano.cwallet.cwalletsdk.model.Interstitial
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Singleton
class InterstitialRepository @Inject constructor( @ApplicationContext private val context: Context){

    suspend fun getInterstitial(viewId: String? = null, viewName: String, retailerId: String) : Interstitial{
        return suspendCoroutine {
            CwalletFrSDK.with(context).findInterstitial(viewId, viewName, retailerId, object : FindInterstitialListener{
                override fun onFindInterstitialSucceed(interstitial: Interstitial) {
                    // Preload the banner image before handing the interstitial back
                    interstitial.banner?.mediaUrl?.let { _ ->
                        val futureTarget = Glide.with(context).asBitmap().load(interstitial.banner?.mediaUrl).submit()
                        // futureTarget.get() blocks until the bitmap is decoded, so it runs on the
                        // IO dispatcher rather than blocking the thread that delivered the
                        // callback.
                        CoroutineScope(Dispatchers.IO).launch {
                            try {
                                futureTarget.get()
                                it.resume(interstitial)
                            } catch (error: Exception) {
                                // Any load error becomes an unknown CWalletException, so a failed
                                // image fails the whole getInterstitial call.
                                val exception = CWalletException.getCWalletException(context, "unknown", error.localizedMessage)
                                it.resumeWithException(exception)
                            }
                            finally {
                                // Releases the Glide target on both the success and error paths.
                                Glide.with(context).clear(futureTarget)
                            }
                        }
                    } ?: run {
                        // No banner or no media URL: nothing to load, so resume at once.
                        it.resume(interstitial)
                    }
                }

                override fun onFindInterstitialFailed(exception: CWalletException) {
                    Log.e(LOG_TAG, "onFindInterstitialFailed: $exception")
                    it.resumeWithException(exception)
                }
            })
        }
    }

    fun sendMediaViewed(banner: Banner){
        CwalletFrSDK.with(context).SendOnClickBanner(banner)
    }

    companion object {
        private const val LOG_TAG = "InterstitialRepository"
    }
}
