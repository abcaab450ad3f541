/*
 * Holds the arguments of the offer check result screen and converts them to and from a Bundle or
 * SavedStateHandle under the keys "barcode", "offerScan" and "isValidOffer". The barcode is
 * required and non-null. Each flag may be missing and then reads as false, so a caller that passes
 * only a barcode still gets valid arguments. The writers put every key and the readers take each
 * one back unchanged, so a round trip returns an equal object.
 */
package fr.tallano.cwallet.activity.home.ui.offers.verify

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CheckOfferResultFragmentArgs(
    val barcode: String,
    val offerScan: Boolean = false,
    val isValidOffer: Boolean = false,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("barcode", this.barcode)
        result.putBoolean("offerScan", this.offerScan)
        result.putBoolean("isValidOffer", this.isValidOffer)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("barcode", this.barcode)
        result.set("offerScan", this.offerScan)
        result.set("isValidOffer", this.isValidOffer)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CheckOfferResultFragmentArgs {
            bundle.classLoader = CheckOfferResultFragmentArgs::class.java.classLoader
            val __barcode : String?
            if (bundle.containsKey("barcode")) {
                // getString yields null for a null value and also for a value of another type;
                // both end in IllegalArgumentException.
                __barcode = bundle.getString("barcode")
                if (__barcode == null) {
                    throw IllegalArgumentException("Argument \"barcode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"barcode\" is missing and does not have an android:defaultValue")
            }
            val __offerScan : Boolean
            // Absent flags fall back to false, the same default as the constructor. For example, a
            // bundle holding only "barcode"="123" gives CheckOfferResultFragmentArgs("123", false,
            // false).
            if (bundle.containsKey("offerScan")) {
                __offerScan = bundle.getBoolean("offerScan")
            } else {
                __offerScan = false
            }
            val __isValidOffer : Boolean
            if (bundle.containsKey("isValidOffer")) {
                // A null or non-Boolean value under this key also reads as false, because
                // getBoolean returns its default in both cases.
                __isValidOffer = bundle.getBoolean("isValidOffer")
            } else {
                __isValidOffer = false
            }
            return CheckOfferResultFragmentArgs(__barcode, __offerScan, __isValidOffer)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CheckOfferResultFragmentArgs {
            // Unlike fromBundle, this path throws when a flag key is present but mapped to null,
            // where the Bundle path would just read false.
            val __barcode : String?
            if (savedStateHandle.contains("barcode")) {
                __barcode = savedStateHandle["barcode"]
                if (__barcode == null) {
                    throw IllegalArgumentException("Argument \"barcode\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"barcode\" is missing and does not have an android:defaultValue")
            }
            val __offerScan : Boolean?
            if (savedStateHandle.contains("offerScan")) {
                __offerScan = savedStateHandle["offerScan"]
                if (__offerScan == null) {
                    throw IllegalArgumentException("Argument \"offerScan\" of type boolean does not support null values")
                }
            } else {
                __offerScan = false
            }
            val __isValidOffer : Boolean?
            if (savedStateHandle.contains("isValidOffer")) {
                __isValidOffer = savedStateHandle["isValidOffer"]
                if (__isValidOffer == null) {
                    throw IllegalArgumentException("Argument \"isValidOffer\" of type boolean does not support null values")
                }
            } else {
                __isValidOffer = false
            }
            return CheckOfferResultFragmentArgs(__barcode, __offerScan, __isValidOffer)
        }
    }
}
