/*
 * Hosts the tab-based home screen, where a navigation host switches between the offers, challenges
 * and games destinations. Each destination change sets whether the tab bar shows, which tab is
 * highlighted and whether the refund button is visible. The refund button's label and visibility
 * follow the offers view model's basket count, which is collected while the activity is started
 * and reapplied on each destination change and tab switch. On each resume, onResume opens at most
 * one of onboarding, consent, the connection flow or a stored deep link, in that order of
 * priority. At creation, an authenticated user who lacks a payment method is prompted to add one
 * if the server reports rewards still to be paid or validated.
 */
package fr.tallano.cwallet.activity.home

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import dagger.hilt.android.AndroidEntryPoint
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.activity.account.AccountActivity
import fr.tallano.cwallet.activity.connection.ConnectionActivity
import fr.tallano.cwallet.activity.gdpr.GDPRActivity
import fr.tallano.cwallet.activity.onboarding.OnboardingActivity
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.data.utils.RetailersHelper
import fr.tallano.cwallet.cwalletsdk.data.utils.UserHelper
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager
import fr.tallano.cwallet.cwalletsdk.logic.gain.listeners.GetGainRewardsListener
import fr.tallano.cwallet.cwalletsdk.model.RewardsRetailer
import fr.tallano.cwallet.databinding.ActivityMainBinding
import fr.tallano.cwallet.extension.showDecisionMessage
import fr.tallano.cwallet.service.Navigator
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.service.preferences.Preferences
import fr.tallano.cwallet.service.preferences.UserConsent
import fr.tallano.cwallet.view.misc.TabBarView
import fr.tallano.cwallet.viewmodel.OffersViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The Hilt annotation names CWalletActivity as the real superclass, and retailersViewModel,
 * performActionWhenSignedIn, performActionWithValidUser, launchRefund, launchWallet and
 * launchAccount are inherited through that base.
 */
@AndroidEntryPoint(CWalletActivity::class)
class MainActivity : Hilt_MainActivity(), TabBarActivity {

    /**
     * Assigned in onCreate before any view is touched, so anything reading it earlier in the
     * lifecycle would throw.
     */
    internal lateinit var binding: ActivityMainBinding
    /**
     * Assigned by observeNavigation during onCreate, and the private setter means only this class
     * can replace it.
     */
    lateinit var navController: NavController
        private set

    /**
     * The selected tab item.
     */
    private var selectedTab = TabBarView.TabItem.OFFERS

    /**
     * `true` if the tab bar is visible to the user.
     */
    private var isTabBarVisible = true

    /**
     * Indicates if the activity is started from onboarding
     */
    private var isOnboarding = Preferences.shouldShowOnboarding

    /**
     * Keeps a c-wallet scheme link from the launching intent until onResume can hand it to
     * Navigator.
     */
    private var deeplinkUrl: String? = null

    /**
     * The offers view model.
     */
    internal val offersViewModel: OffersViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initViews starts a collector that reads navController, but that collector only runs once
        // the lifecycle reaches STARTED, after observeNavigation below has assigned it.
        initViews()
        observeNavigation()
        // Only the c-wallet scheme is kept, and intent data with any other scheme is ignored.
        if (intent?.data?.scheme == "c-wallet") {
            deeplinkUrl = intent?.data?.toString()
        }
        offersViewModel.updateBasketItemsCount()

        // Check payment methods only if user is authenticated on startup
        checkPaymentMethods()
    }

    override fun onResume() {
        super.onResume()
        // The when stops at its first matching branch, so a stored deep link waits while
        // onboarding or consent is pending. For example, if consent is needed and a link is
        // stored, GDPRActivity opens and the link stays for a later resume.
        when {
            Preferences.shouldShowOnboarding -> startActivity(Intent(this, OnboardingActivity::class.java))
            UserConsent.getInstance().needsConsent() -> startActivity(Intent(this, GDPRActivity::class.java))
            // isOnboarding is captured from Preferences when the activity is built. After
            // onboarding completes, shouldShowOnboarding becomes false while this flag is still
            // true, so the connection screen opens exactly once and then the flag is cleared.
            isOnboarding -> {
                isOnboarding = false
                launchConnection(connectionContext = ConnectionActivity.ConnectionContext.Onboarding)
            }
            deeplinkUrl != null -> {
                Navigator.getInstance().handleDeepLink(this, deeplinkUrl!!)
                // Cleared after the hand-off so that a later resume does not open the same link a
                // second time.
                deeplinkUrl = null
            }
        }
        // Recounted on every resume, so the refund button reflects basket changes made in other
        // screens.
        offersViewModel.updateBasketItemsCount()
    }

    private fun observeNavigation() {
        // The cast throws if the fragment with this id in the layout is not a NavHostFragment.
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHost.navController
        // Fires on every destination change, including back navigation, so the tab bar and refund
        // button stay in step with the screen actually shown.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            updateUiFor(this, destination.id)
        }
        // Applies the current destination straight away, so the UI matches it without waiting for
        // a change event.
        navController.currentDestination?.let { updateUiFor(this, it.id) }
    }

    /**
     * The three top-level destinations show the tab bar; any other destination hides both the tab
     * bar and the refund button. The activity argument is always this instance.
     */
    private fun updateUiFor(activity: MainActivity, destinationId: Int) {
        val isOffers = destinationId == R.id.offersFragment
        val isChallenges = destinationId == R.id.challengesFragment
        val isGames = destinationId == R.id.gamesFragment
        if (isOffers || isChallenges || isGames) {
            activity.showTabBar()
            // INVISIBLE rather than GONE keeps the button's space in the layout on the challenges
            // and games screens. On offers the button follows the current basket count.
            if (isOffers) {
                activity.setRefundButtonText(activity.offersViewModel.basketCount.value)
            } else {
                activity.binding.refundAction.visibility = View.INVISIBLE
            }
            activity.selectedTab = when {
                isOffers -> TabBarView.TabItem.OFFERS
                isChallenges -> TabBarView.TabItem.CHALLENGES
                isGames -> TabBarView.TabItem.GAMES
                else -> activity.selectedTab
            }
            activity.binding.tabBar.setSelectedItem(activity.selectedTab)
        } else {
            activity.hideTabBar()
            activity.binding.refundAction.visibility = View.INVISIBLE
        }
    }

    /**
     * Initialize views.
     */
    private fun initViews() {
        // Edge-to-edge drawing puts content behind the system bars, so the root view is padded by
        // their insets. The insets are returned unconsumed so child views can still read them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // The challenges tab needs a signed-in user and a current retailer, and nothing happens if
        // the retailer is null. If the retailer has no challenges, a dialog is shown first and the
        // tab only switches from that dialog's callback.
        binding.tabBar.onTabItemSelected = { tabItem ->
            if (tabItem == TabBarView.TabItem.CHALLENGES) {
                performActionWhenSignedIn {
                    retailersViewModel.currentRetailer.value?.let { retailer ->
                        if (retailer.isChallengesAvailable) {
                            selectTabItem(tabItem)
                        } else {
                            showSelectChallengesRetailerDialog {
                                selectTabItem(tabItem)
                            }
                        }
                    }
                }
            } else {
                selectTabItem(tabItem)
            }
        }

        binding.refundAction.setOnClickListener {
            // The event is logged before the user check, so a click is counted even when
            // performActionWithValidUser then blocks the action.
            FAnalyticsService.logEvent(
                FAnalyticsService.FAnalyticsEvent.REFUND_BUTTON_CLICKED,
                bundleOf(
                    "Page" to "HP",
                    "Retailer" to RetailersHelper.getCurrentRetailer()?.name
                )
            )

            // When the refund flow returns, offers are fetched again for the current retailer, and
            // the wallet opens only for the RESULT_REFUND_TO_WALLET result code.
            performActionWithValidUser {
                launchRefund { result ->
                    retailersViewModel.currentRetailer.value?.let {
                        offersViewModel.fetchOffers(it.retailerId, true)
                    }
                    // RESULT_REFUND_TO_WALLET from the refund flow leads on to the wallet screen.
                    if (result.resultCode == CWalletActivity.RESULT_REFUND_TO_WALLET) {
                        launchWallet()
                    }
                }
            }
        }

        lifecycleScope.launch {
            // repeatOnLifecycle cancels collection on stop and restarts it on start, and
            // collectLatest drops the handling of a count as soon as a newer one arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                offersViewModel.basketCount.collectLatest { count ->
                    if (navController.currentDestination?.id == R.id.offersFragment) {
                        setRefundButtonText(count)
                    } else {
                        binding.refundAction.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    /**
     * Handles tab bar selection.
     *
     * @param tabItem : The selected tab item.
     */
    private fun selectTabItem(tabItem: TabBarView.TabItem) {
        // Reselecting the tab that is already current does nothing, with no navigation and no
        // analytics event.
        if (selectedTab != tabItem) {
            // The same fade is used for forward and back transitions between tabs.
            val navOptions = navOptions {
                anim {
                    enter = R.anim.transition_fade_in
                    exit = R.anim.transition_fade_out
                    popEnter = R.anim.transition_fade_in
                    popExit = R.anim.transition_fade_out
                }
            }
            when (tabItem) {
                TabBarView.TabItem.OFFERS -> {
                    FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.SELECT_OFFERS_TAB)
                    navController.navigate(R.id.offersFragment, null, navOptions)
                    setRefundButtonText(offersViewModel.basketCount.value)
                }

                TabBarView.TabItem.CHALLENGES -> {
                    FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.SELECT_CHALLENGES_TAB)
                    navController.navigate(R.id.challengesFragment, null, navOptions)
                    binding.refundAction.visibility = View.INVISIBLE
                }

                TabBarView.TabItem.GAMES -> {
                    FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.SELECT_GAMES_TAB)
                    navController.navigate(R.id.gamesFragment, null, navOptions)
                    binding.refundAction.visibility = View.INVISIBLE
                }
            }

            // Recorded after navigating. The destination listener also writes selectedTab, and
            // both set it to the same value.
            selectedTab = tabItem
            binding.tabBar.setSelectedItem(selectedTab)
        }
    }

    override fun hideTabBar() {
        // The flag guard stops a repeated call from restarting the animation. The layout is
        // shifted down by the tab bar's height rather than removed, so it keeps its place in the
        // layout.
        if (isTabBarVisible) {
            isTabBarVisible = false
            binding.tabBarLayout.animate()
                .translationY(binding.tabBar.height.toFloat())
                .setDuration(200)
                .start()
        }
    }

    override fun showTabBar() {
        // Slides the layout back to its resting offset of zero, with the same guard and duration
        // as hideTabBar.
        if (!isTabBarVisible) {
            isTabBarVisible = true
            binding.tabBarLayout.animate()
                .translationY(0f)
                .setDuration(200)
                .start()
        }
    }

    /**
     * Passes the request to the tab bar view instead of navigating directly.
     */
    override fun selectTab(tab: TabBarView.TabItem) {
        binding.tabBar.selectTabItem(tab)
    }

    /**
     * Updates the refund button text
     *
     * @param count : Basket items count.
     */
    internal fun setRefundButtonText(count: Int) {
        // For a count of 3 the label becomes the offer_be_refunded string followed by " (3)". A
        // count of zero or below uses GONE, so the button gives up its space, unlike the INVISIBLE
        // used elsewhere.
        if (count > 0) {
            binding.refundAction.text = getString(R.string.offer_be_refunded) + " ($count)"
            binding.refundAction.visibility = View.VISIBLE
        } else {
            binding.refundAction.visibility = View.GONE
        }
    }

    /**
     * Checks if payment methods is present. If not, show an alert message dialog.
     */
    private fun checkPaymentMethods() {
        // Nothing happens if the user is not authenticated or no current user is available.
        if (AuthenticationManager.with(this).isAuthenticated) {
            val user = UserHelper.getCurrentUser()
            if (user != null) {
                // User is authenticated: check if payment methods is present.
                if (!user.hasPaymentMethod() || (user.beneficiary.isNullOrEmpty() && !user.iban.isNullOrEmpty())) {
                    // Payment methods is missing: send an API call to know if user has unpaid refund.
                    CwalletFrSDK.with(this).getGainRewards(
                        "-1",
                        null,
                        null,
                        object : GetGainRewardsListener {
                            override fun onGetGainRewardsSucceed(rewardsRetailer: RewardsRetailer) {
                                // The alert appears only when either rewards list is non-empty, so
                                // an empty result shows nothing.
                                if (rewardsRetailer.rewardsToBePaid.isNotEmpty() || rewardsRetailer.rewardsValidated.isNotEmpty()) {
                                    // User has unpaid refund: display alert message.
                                    this@MainActivity.showDecisionMessage(
                                        getString(R.string.payment_method_missing_alert_msg),
                                        getString(R.string.complete),
                                        getString(R.string.later),
                                        { confirmed ->
                                            if (confirmed) {
                                                // Only the confirm choice opens the account's
                                                // payment methods screen, while the later choice
                                                // simply dismisses the alert.
                                                launchAccount(destination = AccountActivity.Destination.PaymentMethods)
                                            }
                                        },
                                        getString(R.string.payment_method_missing_alert_title)
                                    )
                                }
                            }

                            override fun onGetGainRewardsFailed(e: CWalletException) {
                                // A failure is only logged, and the user sees no alert.
                                Log.e("CWalletActivity", e.toString())
                            }
                        }
                    )
                }
            }
        }
    }
}
