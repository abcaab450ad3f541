/*
 * Builds the navigation directions for each action that leaves the check-offer-result screen. The
 * companion factories are the only public way to get them. Three of them return a private data
 * class: its actionId names the graph action, and its arguments getter packs the fields into a
 * Bundle. The scanner route has no arguments and returns ActionOnlyNavDirections. Callers hand the
 * result to a NavController, which reads both properties.
 */
package fr.tallano.cwallet.activity.home.ui.offers.verify

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import fr.tallano.cwallet.R
import fr.tallano.cwallet.cwalletsdk.model.Offer
import java.io.Serializable

class CheckOfferResultFragmentDirections private constructor() {
    /**
     * The defaults match the factory's defaults, so only retailerId and offerId are required. As a
     * data class, two instances built from the same six values are equal.
     */
    private data class ActionCheckOfferResultFragmentToOfferDetailsFragment(
        val retailerId: String,
        val offerId: String,
        val mainCTAEnabled: Boolean = true,
        val autoClip: Boolean = false,
        val categoryId: Int = 0,
        val programId: String = ""
    ) : NavDirections {
        override val actionId: Int = R.id.action_checkOfferResultFragment_to_offerDetailsFragment

        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read, so changing a returned Bundle does not
                // change later reads. Each key string must match an argument name declared on the
                // destination.
                val result = Bundle()
                result.putString("retailerId", this.retailerId)
                result.putString("offerId", this.offerId)
                result.putBoolean("mainCTAEnabled", this.mainCTAEnabled)
                result.putBoolean("autoClip", this.autoClip)
                result.putInt("categoryId", this.categoryId)
                result.putString("programId", this.programId)
                return result
            }
    }

    private data class ActionCheckOfferResultFragmentToVideoBonusFragment(
        val retailerId: String,
        val offer: Offer
    ) : NavDirections {
        override val actionId: Int = R.id.action_checkOfferResultFragment_to_videoBonusFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("retailerId", this.retailerId)
                // The type check runs at run time, each time arguments is read. If Offer is both
                // Parcelable and Serializable, the Parcelable branch wins. If it is neither,
                // construction still works and the exception comes only when arguments is read.
                if (Parcelable::class.java.isAssignableFrom(Offer::class.java)) {
                    result.putParcelable("offer", this.offer as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Offer::class.java)) {
                    result.putSerializable("offer", this.offer as Serializable)
                } else {
                    throw UnsupportedOperationException(Offer::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * This packs the same two arguments as the video bonus action and differs only in its
     * actionId.
     */
    private data class ActionCheckOfferResultFragmentToQuizBonusFragment(
        val retailerId: String,
        val offer: Offer
    ) : NavDirections {
        override val actionId: Int = R.id.action_checkOfferResultFragment_to_quizBonusFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("retailerId", this.retailerId)
                if (Parcelable::class.java.isAssignableFrom(Offer::class.java)) {
                    result.putParcelable("offer", this.offer as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Offer::class.java)) {
                    result.putSerializable("offer", this.offer as Serializable)
                } else {
                    throw UnsupportedOperationException(Offer::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * This action passes no arguments, so the plain action-only directions are enough.
         */
        fun actionCheckOfferResultFragmentToScanOfferBarcodeFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_checkOfferResultFragment_to_scanOfferBarcodeFragment)

        /**
         * For example, calling this with only ("r1", "o9") gives a Bundle with mainCTAEnabled
         * true, autoClip false, categoryId 0 and programId set to an empty string.
         */
        fun actionCheckOfferResultFragmentToOfferDetailsFragment(
            retailerId: String,
            offerId: String,
            mainCTAEnabled: Boolean = true,
            autoClip: Boolean = false,
            categoryId: Int = 0,
            programId: String = ""
        ): NavDirections = ActionCheckOfferResultFragmentToOfferDetailsFragment(
            retailerId,
            offerId,
            mainCTAEnabled,
            autoClip,
            categoryId,
            programId
        )

        fun actionCheckOfferResultFragmentToVideoBonusFragment(retailerId: String, offer: Offer): NavDirections =
            ActionCheckOfferResultFragmentToVideoBonusFragment(retailerId, offer)

        fun actionCheckOfferResultFragmentToQuizBonusFragment(retailerId: String, offer: Offer): NavDirections =
            ActionCheckOfferResultFragmentToQuizBonusFragment(retailerId, offer)
    }
}
