/*
 * Builds the two navigation actions that leave the event details screen, one to offer details and
 * one to a web view. Each private data class pairs a fixed action id with its values and packs
 * them into a Bundle when `arguments` is read. Callers cannot build these classes themselves. They
 * go through the companion factories, which hand back plain NavDirections for a navigation
 * controller. The defaults in each factory repeat those of its data class.
 */
package fr.tallano.cwallet.activity.home.ui.games

import android.os.Bundle
import androidx.navigation.NavDirections
import fr.tallano.cwallet.R

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
class EventDetailsFragmentDirections private constructor() {
    private data class ActionEventDetailsFragmentToOfferDetailsFragment(
        val retailerId: String,
        val offerId: String,
        val mainCTAEnabled: Boolean = true,
        val autoClip: Boolean = false,
        val categoryId: Int = 0,
        val programId: String = "",
    ) : NavDirections {
        override val actionId: Int = R.id.action_eventDetailsFragment_to_offerDetailsFragment

        /**
         * A new Bundle is built on every read, and every key is always written. A call that gives
         * only retailerId and offerId still sends mainCTAEnabled=true, autoClip=false,
         * categoryId=0 and an empty programId.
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

    private data class ActionEventDetailsFragmentToWebviewFragment(
        val webContentType: Int,
        val isModal: Boolean = false,
        val url: String? = null,
    ) : NavDirections {
        override val actionId: Int = R.id.action_eventDetailsFragment_to_webviewFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("webContentType", this.webContentType)
                result.putBoolean("isModal", this.isModal)
                // A null url is still stored under its key, so the receiver finds the key present
                // with a null value.
                result.putString("url", this.url)
                return result
            }
    }

    /**
     * Each factory takes the same parameters and defaults as its data class and passes them
     * straight through.
     */
    companion object {
        fun actionEventDetailsFragmentToOfferDetailsFragment(
            retailerId: String,
            offerId: String,
            mainCTAEnabled: Boolean = true,
            autoClip: Boolean = false,
            categoryId: Int = 0,
            programId: String = "",
        ): NavDirections =
                ActionEventDetailsFragmentToOfferDetailsFragment(retailerId, offerId, mainCTAEnabled, autoClip, categoryId, programId)

        fun actionEventDetailsFragmentToWebviewFragment(
            webContentType: Int,
            isModal: Boolean = false,
            url: String? = null,
        ): NavDirections = ActionEventDetailsFragmentToWebviewFragment(webContentType, isModal, url)
    }
}
