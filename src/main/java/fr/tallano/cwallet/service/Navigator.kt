/*
 * Turns navigation requests into moves within the single MainActivity's navigation graph and tabs.
 * handleDestination acts on a Destination model from the fragment that raised it, and
 * handleDeepLink acts on a URL through its "screen" query parameter. Navigator keeps no state of
 * its own: everything it changes lives in the activity's nav controller, its tab bar and the
 * retailer selection. Many branches first reset the back stack, switch tab and then post the real
 * navigation 300 ms later on the main looper, so that order of calls has to be kept.
 */
package fr.tallano.cwallet.service

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.net.toUri
import androidx.navigation.fragment.findNavController
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.activity.account.AccountActivity
import fr.tallano.cwallet.activity.home.MainActivity
import fr.tallano.cwallet.activity.home.ui.games.EventDetailsFragment
import fr.tallano.cwallet.activity.home.ui.games.EventDetailsFragmentDirections
import fr.tallano.cwallet.activity.home.ui.games.GamesFragment
import fr.tallano.cwallet.activity.home.ui.games.GamesFragmentDirections
import fr.tallano.cwallet.activity.home.ui.offers.OffersFragment
import fr.tallano.cwallet.activity.home.ui.offers.OffersFragmentDirections
import fr.tallano.cwallet.cwalletsdk.data.utils.RetailersHelper
import fr.tallano.cwallet.cwalletsdk.model.Destination
import fr.tallano.cwallet.cwalletsdk.model.DestinationOffer
import fr.tallano.cwallet.utils.Tools
import fr.tallano.cwallet.view.misc.TabBarView.TabItem

class Navigator private constructor() {

  companion object {
    const val LOG_TAG = "Navigator"
    /**
     * Volatile so that an instance written inside the lock is seen by threads reading it outside
     * the lock.
     */
    @Volatile private var instance: Navigator? = null

    fun getInstance() = instance ?: synchronized(this) {
      // Checked again inside the lock so two threads racing past the first check still create only
      // one Navigator.
      instance ?: Navigator().also { instance = it }
    }
  }

  /**
   * The isOffer, isEvent and isUrl flags are tested in that order, so only the first true one
   * acts. Actions come from generated Directions classes tied to each source fragment, so every
   * supported source needs its own branch.
   */
  fun handleDestination(activity: MainActivity, source: CWalletFragment, destination: Destination) {
    Log.d(LOG_TAG, "Handling destination $destination")

    if (destination.isOffer) {
      val offerId = destination.destinationOffer.offerId
      // No retailer for the offer or an empty offer id ends the call without navigating.
      val retailerId = getRetailerId(destination.destinationOffer) ?: return
      if (offerId.isNullOrEmpty()) { return }
      // There is no else branch, so any other source fragment gets no navigation at all.
      when (source) {
        is OffersFragment -> {
          val directions = OffersFragmentDirections.actionOffersFragmentToOfferDetailsFragment(retailerId, offerId)
          source.findNavController().navigate(directions)
        }
        is EventDetailsFragment -> {
          val directions = EventDetailsFragmentDirections.actionEventDetailsFragmentToOfferDetailsFragment(retailerId, offerId)
          source.findNavController().navigate(directions)
        }
        is GamesFragment -> {
          val directions = GamesFragmentDirections.actionGamesFragmentToOfferDetailsFragment(retailerId, offerId)
          source.findNavController().navigate(directions)
        }
      }
    } else if (destination.isEvent) {
      val eventId = destination.destinationEvent.eventId ?: return
      // From event details the current screen is popped so the new event replaces it instead of
      // stacking. From anywhere else the games tab is selected first.
      if (source is EventDetailsFragment) {
        source.findNavController().popBackStack()
      } else {
        activity.selectTab(TabItem.GAMES)
      }
      val directions = GamesFragmentDirections.actionGamesFragmentToEventDetailsFragment(eventId)
      // The action starts from GamesFragment, so it goes through the activity's controller after
      // the tab switch or pop, not through the source fragment.
      Handler(Looper.getMainLooper()).postDelayed({ activity.navController.navigate(directions) }, 300)
    } else if (destination.isUrl) {
      if (destination.destinationUrl.url.startsWith("c-wallet://")) {
        handleDeepLink(activity, destination.destinationUrl.url)
      }else if (destination.destinationUrl.isExternal) {
        Tools.openUrlWeb(activity, destination.destinationUrl.url)
      } else if (destination.destinationUrl.isInternal) {
        // Internal URLs open in the webview screen, and only from OffersFragment or
        // EventDetailsFragment.
        when (source) {
          is OffersFragment -> {
            val directions = OffersFragmentDirections.actionOffersFragmentToWebviewFragment(0, false, destination.destinationUrl.url)
            source.findNavController().navigate(directions)
          }
          is EventDetailsFragment -> {
            val directions = EventDetailsFragmentDirections.actionEventDetailsFragmentToWebviewFragment(0, false, destination.destinationUrl.url)
            source.findNavController().navigate(directions)
          }
        }
      }
    }
  }

  fun handleDeepLink(activity: MainActivity, url: String) {
    Log.d(LOG_TAG, "Handling deep link: $url")
    val uri = url.toUri()
    // An unknown or missing "screen" value matches no branch and does nothing.
    when (url.toUri().getQueryParameter("screen")) {
      "account_loyalty_cards" -> {
        // The four account screens are each launched inside performActionWhenSignedIn. The profile
        // branch passes no Destination.
        activity.performActionWhenSignedIn {
          activity.launchAccount(AccountActivity.Destination.LoyalTyCards)
        }
      }
      "account_bank_info" -> {
        activity.performActionWhenSignedIn {
          activity.launchAccount(AccountActivity.Destination.PaymentMethods)
        }
      }
      "account_profile" -> {
        activity.performActionWhenSignedIn {
          activity.launchAccount()
        }
      }
      "referral" -> {
        activity.performActionWhenSignedIn {
          activity.launchAccount(AccountActivity.Destination.Sponsorship)
        }
      }
      "offer_list" -> {
        val categoryId = uri.getQueryParameter("category_id")
        // popBackStack with inclusive false keeps the start destination and drops everything above
        // it. A missing category_id is put into the bundle as null.
        activity.navController.popBackStack(activity.navController.graph.startDestinationId, false)
        activity.selectTab(TabItem.OFFERS)
        activity.navController.navigate(
          R.id.offersFragment,
          Bundle().apply { putString("categoryId", categoryId) }
        )
      }
      "offer_detail" -> {
        val retailerId = uri.getQueryParameter("retailer_id") ?: RetailersHelper.getCurrentRetailer()?.retailerId
        val offerId = uri.getQueryParameter("offer_id").orEmpty()
        val autoClip = uri.getQueryParameter("auto_clip") == "1"
        val programId = uri.getQueryParameter("program_id").orEmpty()
        // Either an offer_id or a program_id is enough. Without both, or without any retailer,
        // nothing changes.
        if (retailerId == null || (offerId.isEmpty() && programId.isEmpty())) { return }
        activity.navController.popBackStack(activity.navController.graph.startDestinationId, false)
        activity.selectTab(TabItem.OFFERS)
        val directions = OffersFragmentDirections.actionOffersFragmentToOfferDetailsFragment(
          retailerId = retailerId, offerId = offerId, autoClip = autoClip, programId = programId)
        // Delayed 300 ms so the navigation runs once the offers tab is shown; the action starts
        // from OffersFragment, so a screen it opened meanwhile (the store's interstitial) is
        // popped first.
        Handler(Looper.getMainLooper()).postDelayed({
          activity.navController.popBackStack(R.id.offersFragment, false)
          activity.navController.navigate(directions)
        }, 300)
      }
      "totem" -> {
        // The totem branch only resets the stack and selects the challenges tab.
        activity.navController.popBackStack(activity.navController.graph.startDestinationId, false)
        activity.selectTab(TabItem.CHALLENGES)
      }
      "event" -> {
        // A missing event_id returns before the back stack is touched. The game branch below works
        // the same way with game_id.
        val eventId = uri.getQueryParameter("event_id") ?: return
        activity.navController.popBackStack(activity.navController.graph.startDestinationId, false)
        activity.selectTab(TabItem.GAMES)
        val directions = GamesFragmentDirections.actionGamesFragmentToEventDetailsFragment(eventId)
        Handler(Looper.getMainLooper()).postDelayed({ activity.navController.navigate(directions) }, 300)
      }
      "game" -> {
        val gameId = uri.getQueryParameter("game_id") ?: return
        activity.navController.popBackStack(activity.navController.graph.startDestinationId, false)
        activity.selectTab(TabItem.GAMES)
        val directions = GamesFragmentDirections.actionGamesFragmentToGameDetailsFragment(gameId)
        Handler(Looper.getMainLooper()).postDelayed({ activity.navController.navigate(directions) }, 300)
      }
      "basket" -> {
        activity.performActionWhenSignedIn {
          // The retailer_id from the query wins over the current retailer.
          var pageRetailerId = uri.getQueryParameter("retailer_id")
          if (pageRetailerId == null) {
            pageRetailerId = RetailersHelper.getCurrentRetailer()?.retailerId
          }
          if (pageRetailerId == null) { return@performActionWhenSignedIn }
          val pageRetailer = activity.retailersViewModel.retailerById(pageRetailerId) ?: return@performActionWhenSignedIn
          // Unknown ids and event retailers end the action silently. Otherwise the retailer is
          // made current before the wallet is launched.
          if (pageRetailer.isEventRetailer) { return@performActionWhenSignedIn }
          activity.retailersViewModel.setCurrentRetailer(pageRetailer)
          activity.launchWallet()
        }
      }
    }
  }

  // Prefers the current retailer, then any non-event retailer, then the event retailer.
  private fun getRetailerId(destinationOffer: DestinationOffer): String? {
    val currentRetailerId = RetailersHelper.getCurrentRetailer()?.retailerId
    val eventRetailerId = RetailersHelper.getEventRetailer()?.retailerId

    // Example: with ids [A, E], current B and event retailer E, no id equals B, so the first id
    // that is not E gives A. With ids [E] both lookups give null and E is returned.
    var retailerId = destinationOffer.offerRetailerIds.firstOrNull { it == currentRetailerId }
    if (retailerId == null) {
      retailerId = destinationOffer.offerRetailerIds.firstOrNull { it != eventRetailerId }
    }
    // Returns null only when no offer id qualified and there is no event retailer, for example
    // when the id list is empty.
    return retailerId ?: eventRetailerId
  }

}
