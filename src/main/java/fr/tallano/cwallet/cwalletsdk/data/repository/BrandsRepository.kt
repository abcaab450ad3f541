/*
 * Loads the brand list from the SDK and publishes it as a read-only StateFlow for observers.
 * getBrands suspends until the SDK listener answers, then stores the list in the private mutable
 * flow. brands exposes that flow to readers without allowing writes.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository

import android.content.Context
import android.util.Log

import dagger.hilt.android.qualifiers.ApplicationContext

import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.logic.offers.listeners.GetBrandsListener
import fr.tallano.cwallet.cwalletsdk.model.Brand

import java.util.ArrayList

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class BrandsRepository @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * Starts empty, so collectors see an empty list until the first successful getBrands. A failed
     * load leaves the previous value in place.
     */
    private val _brands = MutableStateFlow<List<Brand>>(emptyList())
    val brands: StateFlow<List<Brand>> = _brands.asStateFlow()

    suspend fun getBrands() {
        val list = suspendCoroutine { continuation ->
            CwalletFrSDK.with(context)
                .getBrands(object : GetBrandsListener {
                    override fun onGetBrandsSucceed(brands: ArrayList<Brand>) {
                        Log.d(LOG_TAG, "onGetBrandsSucceed")
                        continuation.resume(brands)
                    }

                    override fun onGetBrandsFailed(e: CWalletException) {
                        Log.e(LOG_TAG, "onGetBrandsFailed: $e")
                        continuation.resumeWithException(e)
                    }

                })
        }
        // This line runs only on success, because a failure throws out of suspendCoroutine first.
        // StateFlow skips the emission when the new list equals the current one.
        _brands.value = list
    }

    companion object {
        internal const val LOG_TAG = "BrandsRepository"
    }
}
