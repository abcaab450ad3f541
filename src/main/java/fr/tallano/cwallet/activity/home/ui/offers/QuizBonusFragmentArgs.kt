/*
 * Holds the quiz bonus screen's required retailerId and Offer, converting them to and from a
 * Bundle or SavedStateHandle under "retailerId" and "offer". The Offer goes in as Parcelable when
 * its class implements that interface, otherwise as Serializable. Reading back uses an untyped get
 * followed by a cast. Both from* factories check retailerId first, then offer. They throw
 * IllegalArgumentException for a missing key or a null value, and UnsupportedOperationException
 * when Offer implements neither interface.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import fr.tallano.cwallet.cwalletsdk.model.Offer
import java.io.Serializable

/**
 * Navigation arguments of the quiz bonus screen: the retailer id and the offer, both required.
 */
data class QuizBonusFragmentArgs(
    val retailerId: String,
    val offer: Offer
) : NavArgs {
    /**
     * The branch is chosen from Offer's class at runtime, so only a cast the class allows is ever
     * reached. If Offer implements neither interface, the call throws instead of writing a partial
     * bundle.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("retailerId", this.retailerId)
        if (Parcelable::class.java.isAssignableFrom(Offer::class.java)) {
            result.putParcelable("offer", this.offer as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Offer::class.java)) {
            result.putSerializable("offer", this.offer as Serializable)
        } else {
            throw UnsupportedOperationException(Offer::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("retailerId", this.retailerId)
        if (Parcelable::class.java.isAssignableFrom(Offer::class.java)) {
            // SavedStateHandle gets the same Parcelable-first choice as toBundle, so both
            // containers hold the offer in the same form.
            result.set("offer", this.offer as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Offer::class.java)) {
            result.set("offer", this.offer as Serializable)
        } else {
            throw UnsupportedOperationException(Offer::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): QuizBonusFragmentArgs {
            // Sets this class's loader before reading, so the Parcelable or Serializable Offer is
            // restored with it.
            bundle.classLoader = QuizBonusFragmentArgs::class.java.classLoader
            val __retailerId : String?
            if (bundle.containsKey("retailerId")) {
                __retailerId = bundle.getString("retailerId")
                if (__retailerId == null) {
                    throw IllegalArgumentException("Argument \"retailerId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"retailerId\" is missing and does not have an android:defaultValue")
            }
            val __offer : Offer?
            if (bundle.containsKey("offer")) {
                // This check runs before the read, so an Offer that cannot be stored fails with
                // UnsupportedOperationException even when the key is present.
                if (Parcelable::class.java.isAssignableFrom(Offer::class.java) ||
                        Serializable::class.java.isAssignableFrom(Offer::class.java)) {
                    // The cast accepts null, which is then rejected below. A stored value of
                    // another type throws ClassCastException here.
                    __offer = bundle.get("offer") as Offer?
                } else {
                    throw UnsupportedOperationException(Offer::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__offer == null) {
                    throw IllegalArgumentException("Argument \"offer\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"offer\" is missing and does not have an android:defaultValue")
            }
            // Both values have been checked non-null, so Kotlin smart-casts them to the non-null
            // constructor types.
            return QuizBonusFragmentArgs(__retailerId, __offer)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): QuizBonusFragmentArgs {
            val __retailerId : String?
            if (savedStateHandle.contains("retailerId")) {
                __retailerId = savedStateHandle["retailerId"]
                if (__retailerId == null) {
                    throw IllegalArgumentException("Argument \"retailerId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"retailerId\" is missing and does not have an android:defaultValue")
            }
            val __offer : Offer?
            if (savedStateHandle.contains("offer")) {
                if (Parcelable::class.java.isAssignableFrom(Offer::class.java) ||
                        Serializable::class.java.isAssignableFrom(Offer::class.java)) {
                    // The typed get is unchecked at runtime, so a wrong type under "offer"
                    // surfaces only when the value is first used as an Offer.
                    __offer = savedStateHandle.get<Offer?>("offer")
                } else {
                    throw UnsupportedOperationException(Offer::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__offer == null) {
                    throw IllegalArgumentException("Argument \"offer\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"offer\" is missing and does not have an android:defaultValue")
            }
            // A missing retailerId throws before the offer key is examined, so the first missing
            // argument is the one reported.
            return QuizBonusFragmentArgs(__retailerId, __offer)
        }
    }
}
