/*
 * Builds the navigation directions for the three actions that leave the games screen: to game
 * details, to event details and to offer details. Each action is a private data class that holds
 * its arguments and turns them into a Bundle keyed by argument name. The companion's factory
 * functions are the only way to create these objects, and they return them typed only as
 * NavDirections. The factories repeat the data classes' defaults, so leaving out an argument gives
 * the same value either way.
 */
package fr.tallano.cwallet.activity.home.ui.games

import android.os.Bundle
import androidx.navigation.NavDirections
import fr.tallano.cwallet.R

/**
 * With a private constructor, this class cannot be created; only its companion functions are used.
 */
class GamesFragmentDirections private constructor() {
    /**
     * A null interstitialUrl is still written under its key with putString, so the receiving side
     * reads null rather than finding the key absent.
     */
    private data class ActionGamesFragmentToGameDetailsFragment(
        val gameId: String,
        val interstitialUrl: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_gamesFragment_to_gameDetailsFragment
        /**
         * The getter builds a new Bundle on every read, so changing one returned Bundle does not
         * affect later reads.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("gameId", this@ActionGamesFragmentToGameDetailsFragment.gameId)
                putString("interstitialUrl", this@ActionGamesFragmentToGameDetailsFragment.interstitialUrl)
            }
    }

    private data class ActionGamesFragmentToEventDetailsFragment(
        val eventId: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_gamesFragment_to_eventDetailsFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("eventId", this@ActionGamesFragmentToEventDetailsFragment.eventId)
            }
    }

    /**
     * Calling this with only retailerId and offerId gives mainCTAEnabled true, autoClip false and
     * categoryId 0.
     */
    private data class ActionGamesFragmentToOfferDetailsFragment(
        val retailerId: String,
        val offerId: String,
        val mainCTAEnabled: Boolean = true,
        val autoClip: Boolean = false,
        val categoryId: Int = 0,
        val programId: String = ""
    ) : NavDirections {
        override val actionId: Int = R.id.action_gamesFragment_to_offerDetailsFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("retailerId", this@ActionGamesFragmentToOfferDetailsFragment.retailerId)
                putString("offerId", this@ActionGamesFragmentToOfferDetailsFragment.offerId)
                putBoolean("mainCTAEnabled", this@ActionGamesFragmentToOfferDetailsFragment.mainCTAEnabled)
                putBoolean("autoClip", this@ActionGamesFragmentToOfferDetailsFragment.autoClip)
                // categoryId is stored with putInt, so the receiving side must read it as an Int.
                putInt("categoryId", this@ActionGamesFragmentToOfferDetailsFragment.categoryId)
                putString("programId", this@ActionGamesFragmentToOfferDetailsFragment.programId)
            }
    }

    /**
     * Because the directions are data classes, two directions with equal arguments compare as
     * equal.
     */
    companion object {
        fun actionGamesFragmentToGameDetailsFragment(
            gameId: String,
            interstitialUrl: String? = null
        ): NavDirections =
            ActionGamesFragmentToGameDetailsFragment(gameId, interstitialUrl)

        fun actionGamesFragmentToEventDetailsFragment(eventId: String): NavDirections =
            ActionGamesFragmentToEventDetailsFragment(
                eventId
            )

        fun actionGamesFragmentToOfferDetailsFragment(
            retailerId: String,
            offerId: String,
            mainCTAEnabled: Boolean = true,
            autoClip: Boolean = false,
            categoryId: Int = 0,
            programId: String = ""
        ): NavDirections =
            ActionGamesFragmentToOfferDetailsFragment(
                retailerId,
                offerId,
                mainCTAEnabled,
                autoClip,
                categoryId,
                programId
            )
    }
}
