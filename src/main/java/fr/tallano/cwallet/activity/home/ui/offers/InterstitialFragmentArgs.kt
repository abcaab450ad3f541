/*
 * Moves one required Interstitial value between a typed data class and either a navigation Bundle
 * or a SavedStateHandle. toBundle and toSavedStateHandle write the value under the key
 * "interstitial", and fromBundle and fromSavedStateHandle read it back from that same key, so the
 * string must match on both sides. Every path checks at runtime whether Interstitial is Parcelable
 * or Serializable to choose how it is stored, and throws UnsupportedOperationException if it is
 * neither. Reading rejects a missing key or a null value with IllegalArgumentException.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import fr.tallano.cwallet.cwalletsdk.model.Interstitial
import java.io.Serializable

data class InterstitialFragmentArgs(
    val interstitial: Interstitial
) : NavArgs {
    /**
     * The suppression lets the casts to Parcelable or Serializable compile even though the
     * compiler cannot prove Interstitial implements them; the isAssignableFrom checks decide at
     * runtime which cast is actually reached.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type implementing both interfaces is stored with
        // putParcelable rather than putSerializable.
        if (Parcelable::class.java.isAssignableFrom(Interstitial::class.java)) {
            result.putParcelable("interstitial", this.interstitial as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Interstitial::class.java)) {
            result.putSerializable("interstitial", this.interstitial as Serializable)
        } else {
            throw UnsupportedOperationException(Interstitial::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(Interstitial::class.java)) {
            result.set("interstitial", this.interstitial as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Interstitial::class.java)) {
            result.set("interstitial", this.interstitial as Serializable)
        } else {
            throw UnsupportedOperationException(Interstitial::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InterstitialFragmentArgs {
            // Setting this class loader lets the Bundle find the Interstitial class when it
            // unmarshals a Parcelable value.
            bundle.classLoader = InterstitialFragmentArgs::class.java.classLoader
            val __interstitial : Interstitial?
            if (bundle.containsKey("interstitial")) {
                if (Parcelable::class.java.isAssignableFrom(Interstitial::class.java) ||
                        Serializable::class.java.isAssignableFrom(Interstitial::class.java)) {
                    // bundle.get returns the value whichever way it was stored, so one cast covers
                    // both branches of toBundle.
                    __interstitial = bundle.get("interstitial") as Interstitial?
                } else {
                    throw UnsupportedOperationException(Interstitial::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected like a missing key, which keeps
                // the interstitial property non-null.
                if (__interstitial == null) {
                    throw IllegalArgumentException("Argument \"interstitial\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"interstitial\" is missing and does " +
                        "not have an android:defaultValue")
            }
            return InterstitialFragmentArgs(__interstitial)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): InterstitialFragmentArgs {
            val __interstitial : Interstitial?
            if (savedStateHandle.contains("interstitial")) {
                if (Parcelable::class.java.isAssignableFrom(Interstitial::class.java) ||
                        Serializable::class.java.isAssignableFrom(Interstitial::class.java)) {
                    __interstitial = savedStateHandle.get<Interstitial?>("interstitial")
                } else {
                    throw UnsupportedOperationException(Interstitial::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__interstitial == null) {
                    throw IllegalArgumentException("Argument \"interstitial\" is marked as non-null but was " +
                            "passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"interstitial\" is missing and does " +
                        "not have an android:defaultValue")
            }
            return InterstitialFragmentArgs(__interstitial)
        }
    }
}
