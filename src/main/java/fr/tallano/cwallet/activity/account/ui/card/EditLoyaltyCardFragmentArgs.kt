/*
 * Carries two required navigation arguments, retailerId and sourceScreen, to and from a Bundle or
 * a SavedStateHandle. How sourceScreen is stored depends on which interface its declared class
 * implements: Parcelable is tested first, then Serializable, and since Java enums are
 * Serializable, an enum type takes the second path. Each from* method checks that a key is present
 * and that its value is not null, and throws IllegalArgumentException otherwise. All four
 * conversions throw UnsupportedOperationException when the class implements neither interface, and
 * values written by a to* method pass the matching from* checks.
 */
package fr.tallano.cwallet.activity.account.ui.card

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import java.io.Serializable

/**
 * Neither property is nullable and neither has a default, so the caller must supply both, and both
 * are required on read.
 */
data class EditLoyaltyCardFragmentArgs(
    val retailerId: String,
    val sourceScreen: FAnalyticsService.FAnalyticsEventSource
) : NavArgs {
    /**
     * Parcelable is tested first, so a class implementing both interfaces is written with
     * putParcelable; the test looks only at the declared class, so it takes the same branch on
     * every call.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("retailerId", this.retailerId)
        if (Parcelable::class.java.isAssignableFrom(FAnalyticsService.FAnalyticsEventSource::class.java)) {
            result.putParcelable("sourceScreen", this.sourceScreen as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FAnalyticsService.FAnalyticsEventSource::class.java)) {
            result.putSerializable("sourceScreen",
                    this.sourceScreen as Serializable)
        } else {
            // Reached only when FAnalyticsService.FAnalyticsEventSource implements neither
            // interface, and then on every call, because the check depends on the class and not on
            // the value.
            throw UnsupportedOperationException(FAnalyticsService.FAnalyticsEventSource::class.java.name
                    + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Follows the same Parcelable-then-Serializable order as toBundle, so both containers accept
     * and reject the same sourceScreen types.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("retailerId", this.retailerId)
        if (Parcelable::class.java.isAssignableFrom(FAnalyticsService.FAnalyticsEventSource::class.java)) {
            result.set("sourceScreen", this.sourceScreen as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FAnalyticsService.FAnalyticsEventSource::class.java)) {
            result.set("sourceScreen", this.sourceScreen as Serializable)
        } else {
            throw UnsupportedOperationException(FAnalyticsService.FAnalyticsEventSource::class.java.name
                    + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditLoyaltyCardFragmentArgs {
            // Sets the class loader before reading, so a Parcelable or Serializable sourceScreen
            // can be rebuilt with this app's classes.
            bundle.classLoader = EditLoyaltyCardFragmentArgs::class.java.classLoader
            val __retailerId : String?
            if (bundle.containsKey("retailerId")) {
                __retailerId = bundle.getString("retailerId")
                // Bundle.getString returns null both for a stored null and for a value of another
                // type, so either case throws here instead of passing on a null id.
                if (__retailerId == null) {
                    throw IllegalArgumentException("Argument \"retailerId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"retailerId\" is missing and does not have an android:defaultValue")
            }
            val __sourceScreen : FAnalyticsService.FAnalyticsEventSource?
            if (bundle.containsKey("sourceScreen")) {
                if (Parcelable::class.java.isAssignableFrom(FAnalyticsService.FAnalyticsEventSource::class.java) ||
                        Serializable::class.java.isAssignableFrom(FAnalyticsService.FAnalyticsEventSource::class.java)) {
                    // Bundle.get returns the stored object untyped; the cast throws
                    // ClassCastException if the key holds another class, and it lets a null
                    // through to the check below.
                    __sourceScreen =
                            bundle.get("sourceScreen") as FAnalyticsService.FAnalyticsEventSource?
                    if (__sourceScreen == null) {
                        throw IllegalArgumentException("Argument \"sourceScreen\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(FAnalyticsService.FAnalyticsEventSource::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // sourceScreen has no fallback value, so an absent key always throws.
                throw IllegalArgumentException("Required argument \"sourceScreen\" is missing and does not have an android:defaultValue")
            }
            return EditLoyaltyCardFragmentArgs(__retailerId, __sourceScreen)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                EditLoyaltyCardFragmentArgs {
            val __retailerId : String?
            if (savedStateHandle.contains("retailerId")) {
                __retailerId = savedStateHandle["retailerId"]
                // A SavedStateHandle can keep an explicit null under a key, so contains alone does
                // not prove a usable retailerId.
                if (__retailerId == null) {
                    throw IllegalArgumentException("Argument \"retailerId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"retailerId\" is missing and does not have an android:defaultValue")
            }
            val __sourceScreen : FAnalyticsService.FAnalyticsEventSource?
            if (savedStateHandle.contains("sourceScreen")) {
                // The same class test as in fromBundle guards the read, so an unsupported class
                // fails with UnsupportedOperationException even when the key is present.
                if (Parcelable::class.java.isAssignableFrom(FAnalyticsService.FAnalyticsEventSource::class.java) ||
                        Serializable::class.java.isAssignableFrom(FAnalyticsService.FAnalyticsEventSource::class.java)) {
                    __sourceScreen = savedStateHandle["sourceScreen"]
                    if (__sourceScreen == null) {
                        throw IllegalArgumentException("Argument \"sourceScreen\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(FAnalyticsService.FAnalyticsEventSource::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sourceScreen\" is missing and does not have an android:defaultValue")
            }
            return EditLoyaltyCardFragmentArgs(__retailerId, __sourceScreen)
        }
    }
}
