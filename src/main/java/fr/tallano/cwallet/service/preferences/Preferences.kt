/*
 * Stores the app's small persistent settings in one private `SharedPreferences` file. Each setting
 * is a property whose getter reads one key and whose setter writes it. `init` must run before any
 * property is read or set. Consent values are stored as ints and converted through
 * `UserConsentStatus.fromInt` on read and `status` on write. Writes use the KTX `edit` block with
 * its default, which applies changes asynchronously rather than committing them synchronously.
 */
package fr.tallano.cwallet.service.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import fr.tallano.cwallet.service.preferences.UserConsent.UserConsentStatus

object Preferences {

    private const val PREF_NAME = "user_prefs"

    /**
     * Reading or setting any property before `init` throws `UninitializedPropertyAccessException`.
     */
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        // Uses the application context so this long-lived object never holds an Activity.
        preferences = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * A missing key reads as "0.0.0". Setting null makes `putString` remove the key, so the getter
     * then returns "0.0.0" again.
     */
    const val APP_VERSION = "appVersion"
    var appVersion: String?
        get() = preferences.getString(APP_VERSION, "0.0.0")
        set(value) {
            preferences.edit {
                putString(APP_VERSION, value)
            }
        }
    const val SHOW_ONBOARDING = "showOnboarding"
    /**
     * Defaults to true, so onboarding shows on a fresh install until something stores false.
     */
    var shouldShowOnboarding: Boolean
        get() = preferences.getBoolean(SHOW_ONBOARDING, true)
        set(value) {
            preferences.edit {
                putBoolean(SHOW_ONBOARDING, value)
            }
        }
    const val CONSENT_VERSION = "consentVersion"
    /**
     * Reads as 0 when nothing has been stored yet.
     */
    var consentVersion: Int
        get() = preferences.getInt(CONSENT_VERSION, 0)
        set(value) {
            preferences.edit {
                putInt(CONSENT_VERSION, value)
            }
        }
    const val APPSFLYER_CONSENT = "appsFlyerConsent"
    var appsFlyerConsent: UserConsentStatus
        get() {
            // A missing key reads as 0, so the result is whatever `fromInt` returns for 0. The
            // three consent properties below follow the same pattern with their own keys.
            val consent = preferences.getInt(APPSFLYER_CONSENT, 0)
            return UserConsentStatus.fromInt(consent)
        }
        set (value) {
            preferences.edit {
                putInt(APPSFLYER_CONSENT, value.status)
            }
        }
    const val FACEBOOK_CONSENT = "facebookConsent"
    var facebookConsent: UserConsentStatus
        get() {
            val consent = preferences.getInt(FACEBOOK_CONSENT, 0)
            return UserConsentStatus.fromInt(consent)
        }
        set (value) {
            preferences.edit {
                putInt(FACEBOOK_CONSENT, value.status)
            }
        }
    const val CRASHLYTICS_CONSENT = "crashlyticsConsent"
    var crashlyticsConsent: UserConsentStatus
        get() {
            val consent = preferences.getInt(CRASHLYTICS_CONSENT, 0)
            return UserConsentStatus.fromInt(consent)
        }
        set (value) {
            preferences.edit {
                putInt(CRASHLYTICS_CONSENT, value.status)
            }
        }
    const val FIREBASE_ANALYTICS_CONSENT = "firebaseAnalyticsConsent"
    var firebaseAnalyticsConsent: UserConsentStatus
        get() {
            val consent = preferences.getInt(FIREBASE_ANALYTICS_CONSENT, 0)
            return UserConsentStatus.fromInt(consent)
        }
        set (value) {
            preferences.edit {
                putInt(FIREBASE_ANALYTICS_CONSENT, value.status)
            }
        }

    // Tutorials
    const val SHOW_REFUND_TUTORIAL = "showRefundTutorial"
    /**
     * The tutorial and dialog flags also default to true, so each shows until it is explicitly set
     * to false.
     */
    var shouldShowRefundTutorial: Boolean
        get() = preferences.getBoolean(SHOW_REFUND_TUTORIAL, true)
        set(value) {
            preferences.edit {
                putBoolean(SHOW_REFUND_TUTORIAL, value)
            }
        }
    const val SHOW_L2C_REFUND_TUTORIAL = "showL2CRefundTutorial"
    var shouldShowL2CRefundTutorial: Boolean
        get() = preferences.getBoolean(SHOW_L2C_REFUND_TUTORIAL, true)
        set(value) {
            preferences.edit {
                putBoolean(SHOW_L2C_REFUND_TUTORIAL, value)
            }
        }
    const val SHOW_RETAILER_DIALOG_SUBTITLE = "showRetailerDialogSubtitle"
    var shouldShowRetailerDialogSubtitle: Boolean
        get() = preferences.getBoolean(SHOW_RETAILER_DIALOG_SUBTITLE, true)
        set(value) {
            preferences.edit {
                putBoolean(SHOW_RETAILER_DIALOG_SUBTITLE, value)
            }
        }
}
