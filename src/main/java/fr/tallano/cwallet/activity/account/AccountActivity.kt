/*
 * Hosts the account navigation graph and, only on first creation, jumps to one section chosen by
 * an integer intent extra. onCreate switches to edge-to-edge, inflates the layout and pads the nav
 * host by the system bar insets. It then calls handleDestination, which maps the extra to a
 * Destination by ordinal and navigates with slide animations. The check on savedInstanceState
 * skips that jump when the activity is recreated, so it is not pushed onto the back stack a second
 * time.
 */
package fr.tallano.cwallet.activity.account

import android.os.Bundle
import android.util.Log
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.navOptions
import androidx.navigation.fragment.NavHostFragment
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.activity.account.ui.card.LoyaltyCardsFragmentArgs
import fr.tallano.cwallet.databinding.ActivityAccountBinding
import fr.tallano.cwallet.service.analytics.FAnalyticsService

class AccountActivity : CWalletActivity() {

    companion object {
        const val LOG_TAG = "AccountActivity"
        /**
         * The extra holds a Destination ordinal as an Int, not a name.
         */
        const val INTENT_DESTINATION: String = "destination"
    }

    /**
     * The declaration order is the contract with callers: 0 is LoyalTyCards, 1 is PaymentMethods
     * and 2 is Sponsorship, so reordering these entries changes where existing intents lead.
     */
    enum class Destination {
        LoyalTyCards,
        PaymentMethods,
        Sponsorship,
    }

    private lateinit var binding: ActivityAccountBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        if (savedInstanceState == null) handleDestination()
    }

    private fun initViews() {
        // Pads the nav host by the system bars, since edge-to-edge drawing would otherwise put
        // content under them. The insets are returned unchanged, so child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.nav_host_fragment)) { view, windowInsets ->
            val systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom)
            windowInsets
        }
    }

    private fun handleDestination() {
        val destinationIndex = intent.getIntExtra(INTENT_DESTINATION, -1)
        // A missing extra gives -1, and any index outside 0..2 also makes getOrNull return null,
        // so the activity stays on the graph's start destination. For example, 1 resolves to
        // PaymentMethods.
        val destination = Destination.entries.getOrNull(destinationIndex) ?: return

        // The cast throws if the nav_host_fragment container holds anything other than a
        // NavHostFragment.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        // Forward navigation slides in from the right, and popping back reverses the direction.
        val navOptions = navOptions {
            anim {
                enter = R.anim.slide_in_right
                exit = R.anim.slide_out_left
                popEnter = R.anim.slide_in_left
                popExit = R.anim.slide_out_right
            }
        }

        when (destination) {
            Destination.LoyalTyCards -> {
                // Tags the loyalty cards screen as opened from the profile, for analytics.
                val args = LoyaltyCardsFragmentArgs(FAnalyticsService.FAnalyticsEventSource.PROFILE)
                // Navigates to the nested graph by id, so the screen it opens is that graph's
                // start destination.
                navController.navigate(R.id.loyalty_cards_nav_graph, args.toBundle(), navOptions)
            }
            Destination.PaymentMethods -> {
                navController.navigate(R.id.payment_methods_nav_graph, null, navOptions)
            }
            Destination.Sponsorship -> {
                // The action may not be reachable from the current destination; a failure is only logged
                try {
                    navController.navigate(R.id.action_accountFragment_to_sponsorshipFragment, null, navOptions)
                } catch (e: IllegalArgumentException) {
                    Log.w(LOG_TAG, "Navigation failed, retrying from graph start", e)
                }
            }
        }
    }

}
