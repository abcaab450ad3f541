/*
 * Builds the navigation actions that lead from the offer details screen to four destinations:
 * video bonus, quiz bonus, offer check and interstitial. Each private data class pairs a fixed
 * action id with an argument Bundle that is rebuilt on every read of arguments. Callers reach
 * these classes only through the companion factories, which return them as plain NavDirections,
 * and the outer class can never be instantiated. The Bundle keys must match the names the
 * receiving destinations read.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import fr.tallano.cwallet.R
import fr.tallano.cwallet.cwalletsdk.model.Interstitial
import fr.tallano.cwallet.cwalletsdk.model.Offer
import java.io.Serializable

class OfferDetailsFragmentDirections private constructor() {

    /**
     * Both arguments are required, so this action cannot be built without a retailer id and an
     * offer.
     */
    private data class ActionOfferDetailsFragmentToVideoBonusFragment(
        val retailerId: String,
        val offer: Offer
    ) : NavDirections {
        override val actionId: Int = R.id.action_offerDetailsFragment_to_videoBonusFragment

        override val arguments: Bundle
            get() {
                // A fresh Bundle on each read means that a caller who changes the returned Bundle
                // does not alter this action.
                val result = Bundle()
                result.putString("retailerId", this.retailerId)
                // Parcelable is checked before Serializable, so an Offer that implements both is
                // stored as a Parcelable.
                if (Parcelable::class.java.isAssignableFrom(Offer::class.java)) {
                    result.putParcelable("offer", this.offer as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Offer::class.java)) {
                    result.putSerializable("offer", this.offer as Serializable)
                } else {
                    // The exception is thrown only when arguments is read during navigation, not
                    // when the action is built by the factory.
                    throw UnsupportedOperationException(Offer::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class ActionOfferDetailsFragmentToQuizBonusFragment(
        val retailerId: String,
        val offer: Offer
    ) : NavDirections {
        override val actionId: Int = R.id.action_offerDetailsFragment_to_quizBonusFragment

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

    /**
     * Because this is a data class, two actions built with the same offer and flag compare equal.
     */
    private data class ActionOfferDetailsFragmentToCheckOfferFragment(
        val offer: Offer?,
        val offerScan: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_offerDetailsFragment_to_checkOfferFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(Offer::class.java)) {
                    // The nullable cast lets a null offer through, and the Bundle then holds the
                    // "offer" key with a null value.
                    result.putParcelable("offer", this.offer as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Offer::class.java)) {
                    result.putSerializable("offer", this.offer as Serializable?)
                } else {
                    throw UnsupportedOperationException(Offer::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The flag is always written, so the destination receives false when the caller
                // omits it.
                result.putBoolean("offerScan", this.offerScan)
                return result
            }
    }

    private data class ActionOfferDetailsFragmentToInterstitialFragment(
        val interstitial: Interstitial
    ) : NavDirections {
        override val actionId: Int = R.id.action_offerDetailsFragment_to_interstitialFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Interstitial uses the same Parcelable-then-Serializable order as Offer, under
                // the "interstitial" key.
                if (Parcelable::class.java.isAssignableFrom(Interstitial::class.java)) {
                    result.putParcelable("interstitial", this.interstitial as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Interstitial::class.java)) {
                    result.putSerializable("interstitial", this.interstitial as Serializable)
                } else {
                    throw UnsupportedOperationException(Interstitial::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * These factories are the only public way to get the actions, and each one returns the
     * NavDirections interface rather than the private class.
     */
    companion object {
        fun actionOfferDetailsFragmentToInterstitialFragment(interstitial: Interstitial): NavDirections =
            ActionOfferDetailsFragmentToInterstitialFragment(
                interstitial
            )

        /**
         * The default of false matches the data class default, so omitting the flag here or there
         * gives the same Bundle.
         */
        fun actionOfferDetailsFragmentToCheckOfferFragment(offer: Offer?, offerScan: Boolean = false): NavDirections =
            ActionOfferDetailsFragmentToCheckOfferFragment(offer, offerScan)

        fun actionOfferDetailsFragmentToVideoBonusFragment(
            retailerId: String,
            offer: Offer
        ): NavDirections = ActionOfferDetailsFragmentToVideoBonusFragment(retailerId, offer)

        fun actionOfferDetailsFragmentToQuizBonusFragment(
            retailerId: String,
            offer: Offer
        ): NavDirections = ActionOfferDetailsFragmentToQuizBonusFragment(retailerId, offer)
    }
}
