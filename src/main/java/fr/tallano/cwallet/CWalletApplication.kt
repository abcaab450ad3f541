/*
 * Application entry point. It stores itself as the static instance and attaches the process
 * lifecycle observer. It picks the SDK environment from a string resource, then initialises
 * preferences, the SDK, Firebase, analytics and the consent-gated SDKs before registering the
 * device. The instance is set first, so the observer and any code that reads it after onCreate
 * sees this object. The shared coroutine scope runs on IO threads with a SupervisorJob, so one
 * failing child does not cancel the others.
 */
package fr.tallano.cwallet

import android.app.Application
import android.content.res.Configuration
import android.util.Log
import android.webkit.WebView
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.FirebaseApp
import dagger.hilt.android.HiltAndroidApp
import fr.tallano.cwallet.cwalletsdk.CWalletEnvironment
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.RefreshDeviceListener
import fr.tallano.cwallet.service.analytics.AppsFlyerService
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.service.preferences.Preferences
import fr.tallano.cwallet.service.preferences.UserConsent
import java.security.SecureRandom
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@HiltAndroidApp(Application::class)
class CWalletApplication : Hilt_CWalletApplication() {

    companion object {
        const val LOG_TAG = "CWalletApplication"

        @JvmStatic
        lateinit var instance: CWalletApplication
            private set
    }

    val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        instance = this

        // Observers
        ProcessLifecycleOwner.get().lifecycle.addObserver(CWalletAppLifeCycleObserver())

        // Stays PROD_FR when the resource value matches none of the three names. For example,
        // "PROD_FR" or an unknown string both fall through; matching is exact against the enum
        // constant names.
        var environment = CWalletEnvironment.PROD_FR
        when (resources.getString(R.string.env)) {
            CWalletEnvironment.UAT_FR.name -> environment = CWalletEnvironment.UAT_FR
            CWalletEnvironment.UAT_IT.name -> environment = CWalletEnvironment.UAT_IT
            CWalletEnvironment.PROD_IT.name -> environment = CWalletEnvironment.PROD_IT
        }

        //region FOR TLS certificates (uat only)
        if(environment == CWalletEnvironment.UAT_FR) {
            val trustAllCerts = arrayOf<TrustManager>(UnsafeTrustManager())
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, trustAllCerts, SecureRandom())
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.socketFactory)
            HttpsURLConnection.setDefaultHostnameVerifier { _, _ -> true }
        }

        //endregion
        Preferences.init(this)

        // The SDK gets the chosen environment here, before refreshDevice below and the lifecycle
        // observer call into it.
        CwalletFrSDK.with(this).init(environment)
        FirebaseApp.initializeApp(this)
        AppsFlyerService.init(this)
        FAnalyticsService.init(this)
        UserConsent.getInstance().startSDKs()
        Preferences.init(this)

        refreshDevice()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Creates a WebView only to read its default user agent, then sends that string to the SDK,
     * and the outcome is only logged. It is called from onCreate and from the lifecycle observer's
     * onStart, both of which run on the main thread that creating a WebView requires.
     */
    fun refreshDevice() {
        val webView = WebView(this)
        val userAgent = webView.settings.userAgentString
        CwalletFrSDK.with(this).refreshDevice(userAgent, object : RefreshDeviceListener {
            override fun onRefreshDeviceSucceed() {
                Log.d(LOG_TAG, "Device refreshed")
            }

            // The exception is nullable, so the logged message ends in "null" when no exception or
            // message is given.
            override fun onRefreshDeviceFailed(e: CWalletException?) {
                Log.e(LOG_TAG, "Device failed to refresh ${e?.message}")
            }

        })
    }
}
