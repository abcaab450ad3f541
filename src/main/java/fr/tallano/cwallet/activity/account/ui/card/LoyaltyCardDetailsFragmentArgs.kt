/*
 * Holds the loyalty card details screen's retailerId and sourceScreen arguments and moves them
 * into and out of a Bundle or a SavedStateHandle. toBundle and toSavedStateHandle write both keys,
 * while fromBundle and fromSavedStateHandle require both keys and reject a null value for either.
 * How sourceScreen is stored depends only on its declared class: Parcelable is preferred,
 * Serializable (which covers enums) comes second, and a class with neither makes every conversion
 * throw UnsupportedOperationException. An object written by either to* method reads back equal
 * through the matching from* method.
 */
package fr.tallano.cwallet.activity.account.ui.card

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import java.io.Serializable

/**
 * Both properties are non-null and have no defaults, matching the from* methods, which throw
 * instead of filling in a value.
 */
data class LoyaltyCardDetailsFragmentArgs(
    val retailerId: String,
    val sourceScreen: FAnalyticsService.FAnalyticsEventSource
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("retailerId", this.retailerId)
        // The branch is chosen by class, not by value: a Parcelable class goes through
        // putParcelable, and otherwise a Serializable one goes through putSerializable.
        if (Parcelable::class.java.isAssignableFrom(FAnalyticsService.FAnalyticsEventSource::class.java)) {
            result.putParcelable("sourceScreen", this.sourceScreen as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FAnalyticsService.FAnalyticsEventSource::class.java)) {
            result.putSerializable("sourceScreen",
                    this.sourceScreen as Serializable)
        } else {
            throw UnsupportedOperationException(FAnalyticsService.FAnalyticsEventSource::class.java.name
                    + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Writes the same two keys as toBundle and applies the same Parcelable-then-Serializable test
     * before storing sourceScreen.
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
        fun fromBundle(bundle: Bundle): LoyaltyCardDetailsFragmentArgs {
            // The class loader is set first so that reading a Parcelable or Serializable
            // sourceScreen can find this app's classes.
            bundle.classLoader = LoyaltyCardDetailsFragmentArgs::class.java.classLoader
            val __retailerId : String?
            if (bundle.containsKey("retailerId")) {
                __retailerId = bundle.getString("retailerId")
                // A key that is absent and a key whose string reads back null both throw
                // IllegalArgumentException, with different messages, so the two cases stay
                // distinguishable.
                if (__retailerId == null) {
                    throw IllegalArgumentException("Argument \"retailerId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"retailerId\" is missing and does not have an android:defaultValue")
            }
            val __sourceScreen : FAnalyticsService.FAnalyticsEventSource?
            if (bundle.containsKey("sourceScreen")) {
                // The class check runs only once the key is found; a missing key goes to the
                // IllegalArgumentException at the end instead.
                if (Parcelable::class.java.isAssignableFrom(FAnalyticsService.FAnalyticsEventSource::class.java) ||
                        Serializable::class.java.isAssignableFrom(FAnalyticsService.FAnalyticsEventSource::class.java)) {
                    // The cast is checked at runtime, so an object of another class under this key
                    // throws ClassCastException, while a null passes through to the check below.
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
                throw IllegalArgumentException("Required argument \"sourceScreen\" is missing and does not have an android:defaultValue")
            }
            return LoyaltyCardDetailsFragmentArgs(__retailerId, __sourceScreen)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                LoyaltyCardDetailsFragmentArgs {
            val __retailerId : String?
            if (savedStateHandle.contains("retailerId")) {
                __retailerId = savedStateHandle["retailerId"]
                // An explicit null stored under the key is present for contains, so it needs this
                // separate check.
                if (__retailerId == null) {
                    throw IllegalArgumentException("Argument \"retailerId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"retailerId\" is missing and does not have an android:defaultValue")
            }
            val __sourceScreen : FAnalyticsService.FAnalyticsEventSource?
            if (savedStateHandle.contains("sourceScreen")) {
                if (Parcelable::class.java.isAssignableFrom(FAnalyticsService.FAnalyticsEventSource::class.java) ||
                        Serializable::class.java.isAssignableFrom(FAnalyticsService.FAnalyticsEventSource::class.java)) {
                    // The stored value is taken as it is, and a null entry throws just below
                    // instead of reaching the constructor.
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
            return LoyaltyCardDetailsFragmentArgs(__retailerId, __sourceScreen)
        }
    }
}
