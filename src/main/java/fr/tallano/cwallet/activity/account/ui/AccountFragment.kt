/*
 * Shows the account screen: sign-in and sign-out, profile navigation, notification and preference
 * opt-in switches, and info, share and legal links. onViewCreated wires the click listeners, then
 * collects two UserViewModel flows while the view is STARTED. uiState drives the parent activity's
 * loader and error messages. Each currentUser emission is stored in customer and pushed to the
 * views by updateViews. A switch change or push-row tap builds a Customer from the stored one,
 * changes one flag and hands it to userViewModel.updateAccount. A push opt-in made without system
 * authorization instead asks WonderPush to subscribe and sets a didRequest flag, which onResume
 * reads to finish the opt-in.
 */
package fr.tallano.cwallet.activity.account.ui

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.materialswitch.MaterialSwitch
import com.wonderpush.sdk.WonderPush
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.activity.account.ui.WebViewFragment.WebContentType
import fr.tallano.cwallet.activity.account.ui.card.LoyaltyCardsFragmentArgs
import fr.tallano.cwallet.activity.gdpr.GDPRSettingsActivity
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager
import fr.tallano.cwallet.cwalletsdk.model.Customer
import fr.tallano.cwallet.databinding.FragmentAccountBinding
import fr.tallano.cwallet.extension.showDecisionMessage
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.service.analytics.FAnalyticsService.FAnalyticsEvent
import fr.tallano.cwallet.service.analytics.FAnalyticsService.FAnalyticsEventSource
import fr.tallano.cwallet.service.preferences.UserAuthorization
import fr.tallano.cwallet.utils.Tools
import fr.tallano.cwallet.view.account.ProfileNotificationsView
import fr.tallano.cwallet.view.account.ProfilePreferencesView
import fr.tallano.cwallet.viewmodel.UserViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AccountFragment : CWalletFragment(), CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    companion object {
        /**
         * Argument key for the sponsorship flag; onViewCreated clears it after acting on it, so
         * the redirect to sponsorship happens once per fragment.
         */
        private const val ARG_SHOW_SPONSORSHIP = "sponsorship"
        const val LOG_TAG = "AccountFragment"

        /**
         * Puts the flag in the fragment's arguments so it survives recreation; with the default
         * false, onViewCreated never navigates on to sponsorship.
         */
        fun newInstance(showSponsorship: Boolean = false): AccountFragment {
            val fragment = AccountFragment()
            val args = Bundle()
            args.putBoolean(ARG_SHOW_SPONSORSHIP, showSponsorship)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws if code
     * reaches it outside that window, for example from a posted runnable or a late callback.
     */
    private var _binding: FragmentAccountBinding? = null
    private val binding get() = _binding!!
    /**
     * The lateinit view references are assigned in initViews, which runs before the collectors
     * that call updateViews, so those reads never hit an unset property.
     */
    private lateinit var newsletterOptin: MaterialSwitch
    private lateinit var pushNewsOptinLayout: View
    private lateinit var pushNewsOptin: MaterialSwitch
    private lateinit var pushRefundOptinLayout: View
    private lateinit var pushRefundOptin: MaterialSwitch
    private lateinit var personalisedOffersOptin: MaterialSwitch
    private lateinit var loyaltyCardsOptin: MaterialSwitch
    private lateinit var notificationView: ProfileNotificationsView
    private lateinit var preferencesView: ProfilePreferencesView
    
    /**
     * Latest value from currentUser; while it is null, onResume, onClick and onCheckedChanged do
     * nothing.
     */
    private var customer: Customer? = null
    /**
     * Set when a push-news opt-in had to wait for notification authorization; onResume consumes it
     * and always clears it.
     */
    private var didRequestPushNewsNotifications: Boolean = false
    private var didRequestPushRefundNotifications: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        observeViewModel()
        
        // Falls back to false when there is no argument bundle or no key.
        val showSponsorship = arguments?.getBoolean(ARG_SHOW_SPONSORSHIP, false) ?: false
        if (AuthenticationManager.with(requireContext()).isAuthenticated() && showSponsorship) {
            // Reset before navigating so that a recreated view (e.g. when returning from
            // sponsorship) does not redirect a second time; unauthenticated users keep the flag
            // set.
            arguments?.putBoolean(ARG_SHOW_SPONSORSHIP, false)
            sponsorship()
        }
    }

    override fun onResume() {
        super.onResume()
        
        // Finishes a deferred push opt-in once the user is back from the system prompt. If
        // authorization is now granted, the matching flag is set and saved. Because of the
        // else-if, only the news request is handled when both flags are set. Example: a tap on the
        // news row with notifications off sets the flag; if the user grants permission and
        // returns, optInPushNews becomes true and updateAccount runs.
        customer?.let { customer ->
            val newcustomer = Customer(customer)
            if (didRequestPushNewsNotifications && UserAuthorization.notificationEnabled()) {
                newcustomer.optInPushNews = true
                userViewModel.updateAccount(newcustomer)
            } else if (didRequestPushRefundNotifications && UserAuthorization.notificationEnabled()) {
                newcustomer.optInPushRefund = true
                userViewModel.updateAccount(newcustomer)
            }
        }
        
        // Both flags are cleared on every resume, so a request the user declined is dropped rather
        // than retried later.
        didRequestPushNewsNotifications = false
        didRequestPushRefundNotifications = false
    }

    private fun initViews() {
        // Back button
        binding.backButton.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        
        // Auth buttons
        binding.signin.setOnClickListener { signInAction() }
        binding.signout.setOnClickListener { signOutAction() }
        
        // Profile section
        binding.profileLayout.findViewById<MaterialButton>(R.id.editProfile).setOnClickListener { editProfile() }
        binding.paymentMethods.setOnClickListener { paymentMethods() }
        binding.loyaltyCards.setOnClickListener { loyaltyCards() }
        binding.sponsorship.setOnClickListener { sponsorship() }
        
        // Notifications section
        notificationView = binding.notificationsView
        newsletterOptin = notificationView.findViewById(R.id.newsLetterOptin)
        pushNewsOptinLayout = notificationView.findViewById(R.id.pushNewsOptinLayout)
        // The rows, not the push switches, receive the taps; onClick matches v against these
        // layout references by identity. The push switches never get a change listener, so only
        // code sets their state.
        pushNewsOptinLayout.setOnClickListener(this)
        pushNewsOptin = notificationView.findViewById(R.id.pushNewsOptin)
        pushRefundOptinLayout = notificationView.findViewById(R.id.pushRefundOptinLayout)
        pushRefundOptinLayout.setOnClickListener(this)
        pushRefundOptin = notificationView.findViewById(R.id.pushRefundOptin)
        
        // Preferences section
        preferencesView = binding.preferencesView
        personalisedOffersOptin = preferencesView.findViewById(R.id.personalisedOffersOptin)
        loyaltyCardsOptin = preferencesView.findViewById(R.id.cardsOptin)
        
        // Info section
        binding.faqs.setOnClickListener { openFaqs() }
        binding.tutorial.setOnClickListener { openTutorial() }
        binding.contactus.setOnClickListener { openTContactUs() }
        
        // Actions section
        binding.shareApp.setOnClickListener { shareApp() }
        binding.rateApp.setOnClickListener { rateApp() }
        binding.facebook.setOnClickListener { openFacebook() }
        
        // Legal section
        binding.privacyPolicy.setOnClickListener { openPrivacyPolicy() }
        binding.privacyPreferences.setOnClickListener { openPrivacyPreferences() }
        binding.termsConditions.setOnClickListener { openTermsAndConditions() }
        binding.legalNotices.setOnClickListener { openLegalNotices() }
        
        // App version
        binding.appVersion.text = getString(R.string.profile_version_name, "5.1.0")
    }

    private fun observeViewModel() {
        // Tied to the view lifecycle so collection stops before onDestroyView clears the binding.
        // repeatOnLifecycle cancels both collectors when the view drops below STARTED and
        // relaunches them on the next start.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Only Loading shows the loader; every other state hides it. LoadingSuccess
                    // and Error also call clearUIState after they are handled.
                    userViewModel.uiState.collect { state ->
                        when (state) {
                            is UserViewModel.UiState.Idle -> {
                                parentActivity?.hideLoading()
                            }
                            is UserViewModel.UiState.Loading -> {
                                parentActivity?.showLoading()
                            }
                            is UserViewModel.UiState.LoadingSuccess -> {
                                parentActivity?.hideLoading()
                                userViewModel.clearUIState()
                            }
                            is UserViewModel.UiState.AccountDeletionSuccess -> {
                                parentActivity?.hideLoading()
                            }
                            is UserViewModel.UiState.Error -> {
                                parentActivity?.hideLoading()
                                userViewModel.clearUIState()
                                parentActivity?.let { activity ->
                                    (activity as AppCompatActivity).showError(state.error.message)
                                }
                            }
                        }
                    }
                }
                
                launch {
                    // With collectLatest, a newer customer emission cancels work still running for
                    // an older one.
                    userViewModel.currentUser.collectLatest { customer ->
                        this@AccountFragment.customer = customer
                        updateViews()
                        if (this@AccountFragment.customer == null) {
                            // Posted so the scroll happens after the layout pass that hides the
                            // signed-in sections.
                            binding.scrollView.post { binding.scrollView.smoothScrollTo(0, 0) }
                        }
                    }
                }
            }
        }
    }

    private fun updateViews() {
        updateViewVisibility()
        
        // Avatar, email and switches are only filled while authenticated; after sign-out they keep
        // their old values but are hidden by updateViewVisibility.
        if (AuthenticationManager.with(requireContext()).isAuthenticated()) {
            if (customer?.urlAvatar.isNullOrEmpty()) {
                binding.avatar.setImageResource(R.mipmap.default_avatar)
            } else {
                Glide.with(this).load(customer?.urlAvatar)
                    .centerCrop()
                    .placeholder(R.mipmap.default_avatar)
                    .into(binding.avatar)
            }
            
            binding.username.text = customer?.email
            
            // Listeners are detached before isChecked is set from the customer, so the
            // programmatic changes do not reach onCheckedChanged and trigger updateAccount. If
            // customer is null they stay detached.
            newsletterOptin.setOnCheckedChangeListener(null)
            personalisedOffersOptin.setOnCheckedChangeListener(null)
            loyaltyCardsOptin.setOnCheckedChangeListener(null)
            
            customer?.let { customer ->
                val pushEnabled = UserAuthorization.notificationEnabled()
                newsletterOptin.isChecked = customer.optInNewsletter
                newsletterOptin.setOnCheckedChangeListener(this)
                // Shown on only when both the account flag and system notification authorization
                // are true. For example, optInPushNews true with notifications disabled shows the
                // switch off.
                pushNewsOptin.isChecked = customer.optInPushNews && pushEnabled
                pushRefundOptin.isChecked = customer.optInPushRefund && pushEnabled
                personalisedOffersOptin.isChecked = customer.optInPersonalisedOffers
                personalisedOffersOptin.setOnCheckedChangeListener(this)
                loyaltyCardsOptin.isChecked = customer.optInLoyaltyCards
                loyaltyCardsOptin.setOnCheckedChangeListener(this)
            }
        }
    }

    private fun updateViewVisibility() {
        // The sign-in button is always the inverse of the five signed-in sections.
        if (AuthenticationManager.with(requireContext()).isAuthenticated()) {
            binding.signin.visibility = View.GONE
            binding.profileLayout.visibility = View.VISIBLE
            binding.infoLayout.visibility = View.VISIBLE
            binding.notificationsLayout.visibility = View.VISIBLE
            binding.preferencesLayout.visibility = View.VISIBLE
            binding.signout.visibility = View.VISIBLE
        } else {
            binding.signin.visibility = View.VISIBLE
            binding.profileLayout.visibility = View.GONE
            binding.infoLayout.visibility = View.GONE
            binding.notificationsLayout.visibility = View.GONE
            binding.preferencesLayout.visibility = View.GONE
            binding.signout.visibility = View.GONE
        }
    }

    // Navigation actions
    private fun editProfile() {
        findNavController().navigate(R.id.action_accountFragment_to_editAccountFragment)
    }

    private fun paymentMethods() {
        findNavController().navigate(R.id.action_accountFragment_to_paymentMethodsFragment)
    }

    private fun loyaltyCards() {
        // The PROFILE source is passed as the destination's argument bundle.
        val directions = LoyaltyCardsFragmentArgs(
            FAnalyticsEventSource.PROFILE
        )
        FAnalyticsService.logEvent(FAnalyticsEvent.ACCOUNT_LOYALTY_CARDS_CLICKED)
        findNavController().navigate(R.id.action_accountFragment_to_loyaltyCardsFragment, directions.toBundle())
    }

    private fun sponsorship() {
        findNavController().navigate(R.id.action_accountFragment_to_sponsorshipFragment)
    }

    private fun openFaqs() {
        FAnalyticsService.logEvent(FAnalyticsEvent.ACCOUNT_FAQ_CLICKED)
        // The web view receives the content type as an enum ordinal, so reordering WebContentType
        // changes which page these calls open.
        val action = AccountFragmentDirections.actionAccountFragmentToWebViewFragment(WebContentType.FAQS.ordinal)
        findNavController().navigate(action)
    }

    private fun openTutorial() {
        FAnalyticsService.logEvent(FAnalyticsEvent.ACCOUNT_TUTORIAL_CLICKED)
        findNavController().navigate(R.id.action_accountFragment_to_accountTutorialFragment)
    }

    private fun openTContactUs() {
        FAnalyticsService.logEvent(FAnalyticsEvent.ACCOUNT_CONTACT_US_CLICKED)
        val action = AccountFragmentDirections.actionAccountFragmentToWebViewFragment(WebContentType.CONTACT_US.ordinal)
        findNavController().navigate(action)
    }

    private fun shareApp() {
        // Plain-text send intent shown through a chooser, so the user picks the target app.
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TITLE, getString(R.string.profile_share_app_title))
            putExtra(Intent.EXTRA_TEXT, getString(R.string.profile_share_app_body))
        }
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_on)))
    }

    private fun rateApp() {
        Tools.goToMarketPage(requireContext())
    }

    private fun openFacebook() {
        val facebookIntent = Intent(Intent.ACTION_VIEW)
        var facebookUrl: String
        try {
            // getApplicationInfo throws when the package is not installed; the catch then opens
            // the web URL. If the app is installed but disabled, the web URL is used without an
            // exception. A failure to start the app URL also falls into the catch. An exception
            // raised inside the catch is not handled here.
            val applicationInfo: ApplicationInfo = requireContext().packageManager
                .getApplicationInfo("com.facebook.katana", 0)
            if (applicationInfo.enabled) {
                facebookUrl = getString(R.string.facebook_app_url)
                facebookIntent.data = Uri.parse(facebookUrl)
            } else {
                facebookUrl = getString(R.string.facebook_url)
                facebookIntent.data = Uri.parse(facebookUrl)
            }
            startActivity(facebookIntent)
        } catch (e: Exception) {
            facebookUrl = getString(R.string.facebook_url)
            facebookIntent.data = Uri.parse(facebookUrl)
            startActivity(facebookIntent)
        }
    }

    private fun openPrivacyPolicy() {
        val action = AccountFragmentDirections.actionAccountFragmentToWebViewFragment(WebContentType.PRIVACY_POLICY.ordinal)
        findNavController().navigate(action)
    }

    private fun openPrivacyPreferences() {
        val intent = Intent(requireContext(), GDPRSettingsActivity::class.java)
        // Flags to GDPRSettingsActivity that it was opened from the profile.
        intent.putExtra("profileContext", true)
        startActivity(intent)
    }

    private fun openTermsAndConditions() {
        val action = AccountFragmentDirections.actionAccountFragmentToWebViewFragment(WebContentType.TERMS_AND_CONDITIONS.ordinal)
        findNavController().navigate(action)
    }

    private fun openLegalNotices() {
        val action = AccountFragmentDirections.actionAccountFragmentToWebViewFragment(WebContentType.LEGAL_NOTICES.ordinal)
        findNavController().navigate(action)
    }

    fun signInAction() {
        // After the connection flow, the views are refreshed only if authentication succeeded.
        parentActivity?.launchConnection({ _ ->
            if (AuthenticationManager.with(requireContext()).isAuthenticated()) {
                updateViews()
            }
        })
    }

    fun signOutAction() {
        // userViewModel.signOut runs only when the user confirms.
        parentActivity?.showDecisionMessage(
            getString(R.string.profile_disconnect_alert),
            getString(R.string.yes),
            getString(R.string.no),
            { result ->
                if (result) {
                    userViewModel.signOut()
                }
            }
        )
    }

    override fun onClick(v: View?) {
        // Handles taps on the two push rows. didOptIn is the target state, taken from the stored
        // account flag rather than the switch. Turning off is always applied. Turning on is
        // applied only when notifications are authorized; otherwise subscription is requested and
        // the opt-in waits for onResume. Example: optInPushRefund false with notifications
        // disabled gives didOptIn true and isEnabled false, so the else branch runs and the switch
        // stays as it is.
        customer?.let { customer ->
            val customer = Customer(customer)
            if (v === pushNewsOptinLayout) {
                val didOptIn = !customer.optInPushNews
                val isEnabled = UserAuthorization.notificationEnabled()
                if ((isEnabled && didOptIn)||
                    !didOptIn
                ) {
                    customer.optInPushNews = didOptIn
                    pushNewsOptin.isChecked = didOptIn
                    userViewModel.updateAccount(customer)
                    logOptinEvent(didOptIn, FAnalyticsEvent.PUSH_NOTIFICATION_OPTIN)
                } else {
                    didRequestPushNewsNotifications = true
                    WonderPush.subscribeToNotifications(true)
                    // The opt-in event is logged when the request is made, whatever the user
                    // answers in the system prompt.
                    logOptinEvent(true, FAnalyticsEvent.PUSH_NOTIFICATION_OPTIN)
                }
            } else if (v === pushRefundOptinLayout) {
                val didOptIn = !customer.optInPushRefund
                val isEnabled = UserAuthorization.notificationEnabled()
                if ((isEnabled && didOptIn) ||
                    !didOptIn
                ) {
                    customer.optInPushRefund = didOptIn
                    pushRefundOptin.isChecked = didOptIn
                    userViewModel.updateAccount(customer)
                    logOptinEvent(didOptIn, FAnalyticsEvent.PUSH_NOTIFICATION_REFUND_OPTIN)
                } else {
                    didRequestPushRefundNotifications = true
                    WonderPush.subscribeToNotifications(true)
                    logOptinEvent(true, FAnalyticsEvent.PUSH_NOTIFICATION_REFUND_OPTIN)
                }
            }
        }
    }

    /**
     * One handler serves the three preference switches. It sets the matching flag on a new
     * Customer and saves it. The loyalty cards switch logs no analytics event. updateAccount runs
     * for any button that reaches this method.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        customer?.let { customer ->
            val customer = Customer(customer)
            if (buttonView == newsletterOptin) {
                customer.optInNewsletter = isChecked
                logOptinEvent(isChecked, FAnalyticsEvent.NEWSLETTER_OPTIN)
            } else if (buttonView == personalisedOffersOptin) {
                customer.optInPersonalisedOffers = isChecked
                logOptinEvent(isChecked, FAnalyticsEvent.PERSONALIZED_OFFERS_OPTIN)
            } else if (buttonView == loyaltyCardsOptin) {
                customer.optInLoyaltyCards = isChecked
            }
            userViewModel.updateAccount(customer)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding reference once the view is destroyed; the fragment itself can outlive
        // its view.
        _binding = null
    }

    /**
     * Only opt-ins are logged, tagged with the page name; with isEnabled false nothing is sent.
     */
    private fun logOptinEvent(isEnabled: Boolean, event: FAnalyticsEvent) {
        if (isEnabled) {
            val bundle = Bundle()
            bundle.putString("Page", "Profil")
            FAnalyticsService.logEvent(event, bundle)
        }
    }
}
