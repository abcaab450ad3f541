/*
 * Reports, at call time, whether the app may post notifications and whether camera permission is
 * granted. It uses the application context from `CWalletApplication.instance`, so callers need no
 * `Context`. Results are not cached.
 */
package fr.tallano.cwallet.service.preferences

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import fr.tallano.cwallet.CWalletApplication

object UserAuthorization {
    private const val LOG_TAG = "UserAuthorization"

    fun notificationEnabled(): Boolean {
        return NotificationManagerCompat.from(CWalletApplication.instance.applicationContext).areNotificationsEnabled()
    }

    fun canAccessCamera(): Boolean {
        // Any result other than granted returns false.
        return PackageManager.PERMISSION_GRANTED ==
                ContextCompat.checkSelfPermission(
                    CWalletApplication.instance.applicationContext,
                    Manifest.permission.CAMERA
                )
    }
}
