/*
 * Reacts to process-wide lifecycle changes. Once the process has been paused, each later start
 * asks the application to register the device again. If a session exists, it also drops the
 * current access token and asks the SDK for a new one, using the stored customer id and refresh
 * token. On success the user is reloaded on the application's IO scope, and failures are only
 * logged. The flag set in onPause is never reset, so every start after the first pause repeats
 * this work.
 */
package fr.tallano.cwallet

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.data.utils.UserHelper
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.RefreshAccessTokenListener
import kotlinx.coroutines.launch

class CWalletAppLifeCycleObserver : DefaultLifecycleObserver {

    companion object {
        const val LOG_TAG = "CWalletAppLifeCycleObserver"
    }

    /**
     * Starts false, so the first start after the process is created skips the refresh; the
     * application's onCreate already refreshes the device once.
     */
    private var wasInBackground = false

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
    override fun onStart(owner: LifecycleOwner) {
        Log.d(LOG_TAG, "onStart - wasInBackground: $wasInBackground")
        // The SDK and AuthenticationManager are assumed ready here because
        // CWalletApplication.onCreate initialises them before any process start event reaches this
        // observer.
        if(wasInBackground) {
            CWalletApplication.instance.refreshDevice()
            val application = CWalletApplication.instance
            if (AuthenticationManager.with(application).isAuthenticated) {
                val customerId = AuthenticationManager.with(application).customerId
                // Both values are read before clearAccessToken, so the refresh request is built
                // from what was stored at that moment.
                val refreshToken = AuthenticationManager.with(application).refreshToken
                AuthenticationManager.with(application).clearAccessToken()

                CwalletFrSDK.with(application)
                    .refreshAccessToken(customerId, refreshToken, object : RefreshAccessTokenListener {
                        override fun onRefreshAccessTokenSucceed() {
                            Log.d(LOG_TAG, "Access Token refreshed")
                            // refreshUser runs as a coroutine on the application's IO scope. The
                            // catch keeps its failure inside this coroutine, and the SupervisorJob
                            // stops it from cancelling other children of that scope.
                            application.applicationScope.launch {
                                try {
                                    UserHelper.refreshUser()
                                } catch (t: Throwable) {
                                    Log.e(LOG_TAG, "refreshUser failed", t)
                                }
                            }
                        }

                        override fun onRefreshAccessTokenFailed(e: CWalletException) {
                            // The braces are literal text around the interpolated exception, so
                            // the log reads like "{...}".
                            Log.e(LOG_TAG, "Failed to refresh Access Token: {$e}")
                        }

                    })
            }
        }
    }
    /**
     * Only this callback sets the flag and nothing clears it, so a single pause marks every later
     * start as a return from background.
     */
    override fun onPause(owner: LifecycleOwner) {
        Log.d(LOG_TAG, "onPause")
        wasInBackground = true
    }
}
