/*
 * Builds the NavDirections used to leave the offer check screen. One action goes to the result
 * screen and carries barcode, offerScan and isValidOffer; the other goes to the barcode scan
 * screen and carries no arguments. The private constructor leaves the companion functions as the
 * only way to obtain them.
 */
package fr.tallano.cwallet.activity.home.ui.offers.verify

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import fr.tallano.cwallet.R

class CheckOfferFragmentDirections private constructor() {
    private data class ActionCheckOfferFragmentToCheckOfferResultFragment(
        val barcode: String,
        val offerScan: Boolean = false,
        val isValidOffer: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_checkOfferFragment_to_checkOfferResultFragment

        /**
         * A new Bundle is built on every read. Its keys are the ones
         * CheckOfferResultFragmentArgs.fromBundle looks up, so both must change together.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("barcode", this.barcode)
                result.putBoolean("offerScan", this.offerScan)
                result.putBoolean("isValidOffer", this.isValidOffer)
                return result
            }
    }

    companion object {
        fun actionCheckOfferFragmentToCheckOfferResultFragment(
            barcode: String,
            offerScan: Boolean = false,
            isValidOffer: Boolean = false
        ): NavDirections = ActionCheckOfferFragmentToCheckOfferResultFragment(barcode, offerScan, isValidOffer)

        /**
         * No arguments travel with this action; the navigation library gives it an empty bundle.
         */
        fun actionCheckOfferFragmentToScanOfferBarcodeFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_checkOfferFragment_to_scanOfferBarcodeFragment)
    }
}
