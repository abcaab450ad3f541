/*
 * Wraps the AppsFlyer SDK singleton so the app can set it up, start and stop tracking, and send
 * events only while tracking runs. `init` passes the dev key and registers this object as the
 * conversion listener. A flag records whether `start` has run: `start` and `stop` return early
 * when the flag already matches, and `logEvent` drops events while it is false. The listener
 * callbacks only write attribution results to logcat.
 */
package fr.tallano.cwallet.service.analytics

import android.content.Context
import android.util.Log
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import fr.tallano.cwallet.R
import kotlinx.coroutines.flow.MutableStateFlow

object AppsFlyerService : AppsFlyerConversionListener {

    private const val LOG_TAG = "AppsFlyerService"

    /**
     * Starts false on every process launch, so events are dropped until `start` runs in that
     * process.
     */
    private val started = MutableStateFlow(false)

    fun init(context: Context) {
        AppsFlyerLib.getInstance()
            .init(context.getString(R.string.appsflyer_dev_key), this, context)
        // The empty callback means deep link results are received but not acted on.
        AppsFlyerLib.getInstance().subscribeForDeepLink {}
    }

    fun start(context: Context) {
        if (started.value)
            return
        // Clear any stopped state left in the SDK before starting it
        AppsFlyerLib.getInstance().stop(false, context)
        AppsFlyerLib.getInstance().start(context)
        started.value = true
    }

    fun stop(context: Context) {
        if (!started.value)
            return
        // Passing true puts the SDK into its stopped state, which `start` clears before starting
        // again.
        AppsFlyerLib.getInstance().stop(true, context)
        started.value = false
    }

    fun logEvent(context: Context, eventName: String, values: Map<String, Any>? = null) {
        // Events sent before `start` or after `stop` are dropped, not queued.
        if (started.value) {
            AppsFlyerLib.getInstance().logEvent(context, eventName, values)
        }
    }

    override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
        Log.d(LOG_TAG, "Conversion data: $data")
    }

    override fun onConversionDataFail(error: String?) {
        Log.e(LOG_TAG, "Conversion data error: $error")
    }

    override fun onAppOpenAttribution(data: MutableMap<String, String>?) {
        Log.d(LOG_TAG, "App open attribution: $data")
    }

    override fun onAttributionFailure(error: String?) {
        Log.e(LOG_TAG, "Attribution failure: $error")
    }
}
