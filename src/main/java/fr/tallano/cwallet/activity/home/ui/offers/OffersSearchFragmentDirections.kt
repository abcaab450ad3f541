/*
 * Builds NavDirections for the three actions leaving the offers search screen. Callers use only
 * the companion factories, which return the NavDirections interface and hide the private data
 * classes. Each data class pairs a fixed action id with an arguments getter that builds a fresh
 * Bundle on every access. The two bonus actions store the Offer as Parcelable or Serializable,
 * chosen at runtime from its class.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import fr.tallano.cwallet.R
import fr.tallano.cwallet.cwalletsdk.model.Offer
import java.io.Serializable

/**
 * Directions out of the offers search screen: offer details, video bonus and quiz bonus.
 */
class OffersSearchFragmentDirections private constructor() {
    /**
     * Every argument is written to the bundle, including defaulted ones. For example, ("r1", "o9")
     * produces mainCTAEnabled=true, autoClip=false, categoryId=0 and programId="".
     */
    private data class ActionOffersSearchFragmentToOfferDetailsFragment(
        val retailerId: String,
        val offerId: String,
        val mainCTAEnabled: Boolean = true,
        val autoClip: Boolean = false,
        val categoryId: Int = 0,
        val programId: String = ""
    ) : NavDirections {
        override val actionId: Int = R.id.action_offersSearchFragment_to_offerDetailsFragment

        /**
         * The getter builds a new Bundle on each read, so changing a returned bundle does not
         * affect the directions object.
         */
        override val arguments: Bundle
            get() {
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

    private data class ActionOffersSearchFragmentToVideoBonusFragment(
        val retailerId: String,
        val offer: Offer
    ) : NavDirections {
        override val actionId: Int = R.id.action_offersSearchFragment_to_videoBonusFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("retailerId", this.retailerId)
                // Parcelable is tried first, so an Offer implementing both interfaces is stored as
                // Parcelable. If it implements neither, reading arguments throws
                // UnsupportedOperationException rather than the factory call.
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

    private data class ActionOffersSearchFragmentToQuizBonusFragment(
        val retailerId: String,
        val offer: Offer
    ) : NavDirections {
        /**
         * Uses the same keys, "retailerId" and "offer", that QuizBonusFragmentArgs reads back.
         */
        override val actionId: Int = R.id.action_offersSearchFragment_to_quizBonusFragment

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
         * The defaults repeat those of the data class. For example,
         * actionOffersSearchFragmentToOfferDetailsFragment("r1", "o9") uses categoryId 0 and
         * programId "".
         */
        fun actionOffersSearchFragmentToOfferDetailsFragment(
            retailerId: String,
            offerId: String,
            mainCTAEnabled: Boolean = true,
            autoClip: Boolean = false,
            categoryId: Int = 0,
            programId: String = ""
        ): NavDirections = ActionOffersSearchFragmentToOfferDetailsFragment(
            retailerId,
            offerId,
            mainCTAEnabled,
            autoClip,
            categoryId,
            programId
        )

        /**
         * The offer is held by reference and only written into a Bundle when arguments is read.
         */
        fun actionOffersSearchFragmentToVideoBonusFragment(retailerId: String, offer: Offer): NavDirections =
            ActionOffersSearchFragmentToVideoBonusFragment(retailerId, offer)

        fun actionOffersSearchFragmentToQuizBonusFragment(retailerId: String, offer: Offer): NavDirections =
            ActionOffersSearchFragmentToQuizBonusFragment(retailerId, offer)
    }
}
