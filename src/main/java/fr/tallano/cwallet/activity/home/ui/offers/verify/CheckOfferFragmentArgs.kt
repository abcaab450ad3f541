/*
 * Converts the arguments of the offer check screen to and from a Bundle or SavedStateHandle under
 * the keys "offer" and "offerScan". The writers store the offer as Parcelable or Serializable,
 * depending on what Offer implements. They always write offerScan, so a round trip keeps both
 * values. The readers require the "offer" key to be present but accept a null value under it;
 * "offerScan" may be absent and then reads as false.
 */
package fr.tallano.cwallet.activity.home.ui.offers.verify

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import fr.tallano.cwallet.cwalletsdk.model.Offer
import java.io.Serializable

/**
 * The offer is required as a key but may be null (scanning a product has no offer); offerScan
 * defaults to false.
 */
data class CheckOfferFragmentArgs(
    val offer: Offer?,
    val offerScan: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The nullable cast keeps a null offer null, and the key is still recorded. fromBundle
        // later finds "offer" present and returns a null offer instead of throwing.
        if (Parcelable::class.java.isAssignableFrom(Offer::class.java)) {
            result.putParcelable("offer", this.offer as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Offer::class.java)) {
            result.putSerializable("offer", this.offer as Serializable?)
        } else {
            throw UnsupportedOperationException(Offer::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("offerScan", this.offerScan)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(Offer::class.java)) {
            result.set("offer", this.offer as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Offer::class.java)) {
            result.set("offer", this.offer as Serializable?)
        } else {
            throw UnsupportedOperationException(Offer::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.set("offerScan", this.offerScan)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CheckOfferFragmentArgs {
            bundle.classLoader = CheckOfferFragmentArgs::class.java.classLoader
            val __offer : Offer?
            if (bundle.containsKey("offer")) {
                if (Parcelable::class.java.isAssignableFrom(Offer::class.java) ||
                        Serializable::class.java.isAssignableFrom(Offer::class.java)) {
                    __offer = bundle.get("offer") as Offer?
                } else {
                    throw UnsupportedOperationException(Offer::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"offer\" is missing and does " +
                        "not have an android:defaultValue")
            }
            val __offerScan : Boolean
            if (bundle.containsKey("offerScan")) {
                // getBoolean returns false when the value is null or not a Boolean, so a wrong
                // value reads as false rather than failing.
                __offerScan = bundle.getBoolean("offerScan")
            } else {
                __offerScan = false
            }
            // For example, a bundle holding only "offer" mapped to null gives
            // CheckOfferFragmentArgs(null, false).
            return CheckOfferFragmentArgs(__offer, __offerScan)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CheckOfferFragmentArgs {
            val __offer : Offer?
            if (savedStateHandle.contains("offer")) {
                if (Parcelable::class.java.isAssignableFrom(Offer::class.java) ||
                        Serializable::class.java.isAssignableFrom(Offer::class.java)) {
                    __offer = savedStateHandle.get<Offer?>("offer")
                } else {
                    throw UnsupportedOperationException(Offer::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"offer\" is missing and does " +
                        "not have an android:defaultValue")
            }
            val __offerScan : Boolean?
            if (savedStateHandle.contains("offerScan")) {
                __offerScan = savedStateHandle["offerScan"]
                // Unlike the Bundle path, a present key mapped to null is an error here, because
                // the Boolean field cannot hold null.
                if (__offerScan == null) {
                    throw IllegalArgumentException("Argument \"offerScan\" of type boolean does not support null values")
                }
            } else {
                __offerScan = false
            }
            return CheckOfferFragmentArgs(__offer, __offerScan)
        }
    }
}
