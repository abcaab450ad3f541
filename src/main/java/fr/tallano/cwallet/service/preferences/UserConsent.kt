/*
 * Stores a consent status for each of four embedded analytics and crash-reporting SDKs in
 * Preferences and switches each SDK on or off to match. setConsent is the single write path: it
 * saves the status, applies it to the vendor SDK and stamps the stored consent version.
 * acceptAllVendors, refuseAllVendors and startSDKs all go through setConsent, while needsConsent
 * reads the stored version and statuses to decide whether the user must be asked. The class is a
 * process-wide singleton created lazily by getInstance.
 */
package fr.tallano.cwallet.service.preferences

import com.facebook.FacebookSdk
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import fr.tallano.cwallet.CWalletApplication
import fr.tallano.cwallet.R
import fr.tallano.cwallet.service.analytics.AppsFlyerService

class UserConsent private constructor() {

    /**
     * Returns true if the stored version is older than VERSION (stored 0 against 1), even when
     * every vendor has a status, or if any vendor is still NOT_DETERMINED.
     */
    fun needsConsent(): Boolean {
        if (Preferences.consentVersion < UserConsent.VERSION) {
            return true
        }
        EmbeddedVendor.entries.forEach { vendor ->
            if (consent(vendor) == UserConsentStatus.NOT_DETERMINED) {
                return true
            }
        }
        return false
    }

    /**
     * The when covers every EmbeddedVendor, so adding a vendor forces a new branch here and in
     * setConsent.
     */
    fun consent(vendor: EmbeddedVendor): UserConsentStatus = when (vendor) {
        EmbeddedVendor.APPSFLYER -> Preferences.appsFlyerConsent
        EmbeddedVendor.FACEBOOK -> Preferences.facebookConsent
        EmbeddedVendor.CRASHLYTICS -> Preferences.crashlyticsConsent
        EmbeddedVendor.GOOGLE_ANALYTICS -> Preferences.firebaseAnalyticsConsent
    }

    /**
     * Any status other than AUTHORIZED, including NOT_DETERMINED, stops or disables the vendor's
     * collection.
     */
    fun setConsent(vendor: EmbeddedVendor, status: UserConsentStatus) {
        // The !! calls below throw if the application context is null.
        val context = CWalletApplication.instance.applicationContext
        when (vendor) {
            EmbeddedVendor.APPSFLYER -> {
                Preferences.appsFlyerConsent = status
                if (status == UserConsentStatus.AUTHORIZED) {
                    AppsFlyerService.start(context!!)
                } else {
                    AppsFlyerService.stop(context!!)
                }
            }
            EmbeddedVendor.FACEBOOK -> {
                Preferences.facebookConsent = status
                FacebookSdk.setAutoInitEnabled(status == UserConsentStatus.AUTHORIZED)
                FacebookSdk.setAdvertiserIDCollectionEnabled(status == UserConsentStatus.AUTHORIZED)
                // Full initialisation happens only on AUTHORIZED; a refusal only turns off
                // auto-init and advertiser ID collection.
                if (status == UserConsentStatus.AUTHORIZED) {
                    FacebookSdk.fullyInitialize()
                }
            }
            EmbeddedVendor.CRASHLYTICS -> {
                Preferences.crashlyticsConsent = status
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(status == UserConsentStatus.AUTHORIZED)
            }
            EmbeddedVendor.GOOGLE_ANALYTICS -> {
                Preferences.firebaseAnalyticsConsent = status
                FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(status == UserConsentStatus.AUTHORIZED)
            }
        }
        // The version is stamped after any single vendor is set, so afterwards needsConsent
        // depends only on its scan for NOT_DETERMINED.
        Preferences.consentVersion = UserConsent.VERSION
    }

    fun acceptAllVendors() {
        EmbeddedVendor.entries.forEach { vendor ->
            setConsent(vendor, UserConsentStatus.AUTHORIZED)
        }

    }

    fun refuseAllVendors() {
        EmbeddedVendor.entries.forEach { vendor ->
            setConsent(vendor, UserConsentStatus.DENIED)
        }
    }

    /**
     * Re-applies the stored statuses to the SDKs without changing them. It also stamps VERSION, so
     * run needsConsent first if the version check must still see an older stored version.
     */
    fun startSDKs() {
        EmbeddedVendor.entries.forEach { vendor ->
            setConsent(vendor, consent(vendor))
        }
    }

    enum class UserConsentStatus(val status: Int) {
        NOT_DETERMINED(0),
        DENIED(1),
        AUTHORIZED(2);

        companion object {
            /**
             * Unknown integers such as 5 map to NOT_DETERMINED, so needsConsent asks the user
             * again rather than failing.
             */
            fun fromInt(value: Int) = UserConsentStatus.entries.firstOrNull { it.status == value } ?: UserConsentStatus.NOT_DETERMINED
        }
    }

    /**
     * Each vendor supplies the string resource IDs for its consent title and description.
     */
    enum class EmbeddedVendor {
        APPSFLYER {
            override fun titleRes(): Int {
                return R.string.rgpd_appsflyer_title
            }

            override fun description(): Int {
                return R.string.rgpd_appsflyer_description
            }
        },
        FACEBOOK {
            override fun titleRes(): Int {
                return R.string.rgpd_facebook_title
            }

            override fun description(): Int {
                return R.string.rgpd_facebook_description
            }
        },
        CRASHLYTICS {
            override fun titleRes(): Int {
                return R.string.rgpd_firebase_crashlytics_title
            }

            override fun description(): Int {
                return R.string.rgpd_firebase_crashlytics_description
            }
        },
        GOOGLE_ANALYTICS {
            override fun titleRes(): Int {
                return R.string.rgpd_firebase_analytics_title
            }

            override fun description(): Int {
                return R.string.rgpd_firebase_analytics_description
            }
        };

        abstract fun titleRes(): Int

        abstract fun description(): Int
    }

    companion object {
        const val LOG_TAG = "UserConsent"
        const val VERSION = 1
        @Volatile private var INSTANCE: UserConsent? = null
        fun getInstance(): UserConsent {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: UserConsent().also { INSTANCE = it }
            }
        }
    }
}
