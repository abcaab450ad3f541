/*
 * Runs a four-step sign-up wizard (email, password, preferences, confirmation) in a ViewPager2
 * whose pages change only when code sets currentItem from the `step` counter. nextAction picks the
 * work for the current step: step 0 asks the SDK whether the email is free, step 1 just advances,
 * step 2 builds a Customer and calls userViewModel.signUp, and the LoadingSuccess state from
 * uiState then moves the pager to step 3. From step 3, Next sets the activity result and leaves
 * for the welcome screen. The adapter keeps the form values and reports edits through the
 * SignUpListener callbacks, which recheck whether Next is enabled. The view binding exists only
 * between onCreateView and onDestroyView, so asynchronous callbacks must check it before touching
 * views.
 */
package fr.tallano.cwallet.activity.connection.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.wonderpush.sdk.WonderPush
import dagger.hilt.android.AndroidEntryPoint
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.activity.account.ui.WebViewFragment
import fr.tallano.cwallet.adapter.SignUpListener
import fr.tallano.cwallet.adapter.SignupAdapter
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.EmailValideAccountListener
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.ValidateEmailListener
import fr.tallano.cwallet.cwalletsdk.model.Customer
import fr.tallano.cwallet.databinding.FragmentSignUpBinding
import fr.tallano.cwallet.dialog.SponsorshipDialog
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.extension.showMessage
import fr.tallano.cwallet.service.analytics.AppsFlyerService
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.service.analytics.FAnalyticsService.FAnalyticsEvent
import fr.tallano.cwallet.service.preferences.UserAuthorization
import fr.tallano.cwallet.viewmodel.UserViewModel.UiState
import java.util.Locale
import kotlinx.coroutines.launch

@AndroidEntryPoint(CWalletFragment::class)
class SignUpFragment : Hilt_SignUpFragment(), SignUpListener {

    companion object {
        const val LOG_TAG = "SignUpFragment"
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; reading `binding` outside that window
     * throws IllegalStateException from checkNotNull.
     */
    private var _binding: FragmentSignUpBinding? = null
    private val binding
        get() = checkNotNull(_binding)

    /**
     * Set by onRequestNewsOption and read then reset in onResume, so the opt-in event is logged at
     * most once per request.
     */
    private var didRequestNotifications = false
    /**
     * Mirrors the pager position, 0 to stepCount - 1; both the navigation methods and
     * onPageSelected write it.
     */
    var step = 0
    private val stepCount = 4

    private lateinit var adapter: SignupAdapter

    /**
     * The adapter is built here rather than in onCreateView, so the form values it holds outlive a
     * destroyed and recreated view. The back callback is bound to this fragment's lifecycle and is
     * removed with it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back is swallowed on the last (confirmation) step
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // For steps 0 to 2 back moves one page (or leaves from step 0); on step 3, reached
            // after a successful sign-up, the press does nothing.
            if (step < stepCount - 1) {
                backAction()
            }
        }

        // The same Facebook profile later decides the analytics "Canal" value and whether signup
        // sends a Facebook id and token.
        val facebookProfile = userViewModel.fbProfile.value
        adapter = if (facebookProfile != null) {
            SignupAdapter(this, facebookProfile)
        } else {
            SignupAdapter(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSignUpBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        observeViewModel()
        // A missing "code" becomes an empty string, which signup treats as having no sponsorship
        // code.
        parentFragmentManager.setFragmentResultListener(
            "sponsorship_result", viewLifecycleOwner
        ) { _, bundle ->
            val code = bundle.getString("code") ?: ""
            adapter.sponsorshipCode = code
        }
    }

    override fun onResume() {
        super.onResume()

        // Returning with notifications enabled after a request turns the option on and logs the
        // opt-in. If notifications are disabled, the option is switched off whether or not a
        // request was made. If they are enabled but no request was made, nothing changes.
        if (didRequestNotifications && UserAuthorization.notificationEnabled()) {
            adapter.enableNotificationsOption(true)
            val eventName = FAnalyticsEvent.PUSH_NOTIFICATION_OPTIN
            val bundle = Bundle().apply {
                val isFacebook = userViewModel.fbProfile.value != null
                val param = if (isFacebook) "Facebook" else "Email"
                putString("Canal", param)
            }
            FAnalyticsService.logEvent(eventName, bundle)
        } else if (!UserAuthorization.notificationEnabled()) {
            adapter.enableNotificationsOption(false)
        }
        didRequestNotifications = false
    }

    private fun initViews() {
        parentActivity?.enableDismissOnTap(true)

        // Swiping is disabled so the user cannot skip the email check or the sign-up call by
        // paging.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = adapter
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                when (position) {
                    0 -> FAnalyticsService.logEvent(FAnalyticsEvent.SIGNUP_EMAIL_VIEW)
                    1 -> FAnalyticsService.logEvent(FAnalyticsEvent.SIGNUP_PASSWORD_VIEW)
                    2 -> FAnalyticsService.logEvent(FAnalyticsEvent.SIGNUP_PREFERENCES_VIEW)
                    3 -> {
                        val eventName = FAnalyticsEvent.SIGNUP_CONFIRMATION_VIEW
                        val bundle = Bundle().apply {
                            val isFacebook = userViewModel.fbProfile.value != null
                            val param = if (isFacebook) "Facebook" else "Email"
                            putString("Canal", param)
                        }
                        FAnalyticsService.logEvent(eventName, bundle)
                        AppsFlyerService.logEvent(requireContext(), "Registration")
                    }
                }

                // Setting currentItem from code also lands here, so step, progress and the Next
                // button's enabled state follow each page change.
                step = position
                updateProgress()
                updateButton()
            }
        })

        binding.backButton.setOnClickListener {
            backAction()
        }
        binding.nextButton.setOnClickListener {
            nextAction()
        }

        // Sets the display for step 0, since no page-selected callback has run yet.
        updateProgress()
        updateButton()
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so UI state is never applied
            // to a stopped view.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    userViewModel.uiState.collect { uiState ->
                        when (uiState) {
                            is UiState.Idle -> parentActivity?.hideLoading()
                            is UiState.Loading -> parentActivity?.showLoading()
                            is UiState.LoadingSuccess -> {
                                parentActivity?.hideLoading()
                                userViewModel.clearUIState()
                                // Success moves from the preferences page (2) to the confirmation
                                // page (3), and Next now reads as done.
                                step++
                                binding.viewPager.currentItem = step
                                binding.nextButton.text = getString(R.string.done)
                                updateProgress()
                            }

                            is UiState.AccountDeletionSuccess -> parentActivity?.hideLoading()
                            is UiState.Error -> {
                                parentActivity?.hideLoading()
                                userViewModel.clearUIState()
                                parentActivity?.showError(uiState.error.message)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Example: step 2 shows "3/4" and a progress of 2 * 100 / 3 = 66 after integer division; step
     * 3 gives 100.
     */
    fun updateProgress() {
        binding.progressTextView.text = "${step + 1}/$stepCount"
        binding.progressBar.progress = step * 100 / (stepCount - 1)
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift on the
        // last page.
        binding.backButton.visibility = if (step < stepCount - 1) View.VISIBLE else View.INVISIBLE
    }

    private fun updateButton() {
        // Only the email and password pages block Next until the adapter reports valid input; the
        // preferences and confirmation pages are always enabled.
        binding.nextButton.isEnabled = when (step) {
            0 -> adapter.isEmailValid
            1 -> adapter.isPasswordValid
            else -> true
        }
    }

    private fun checkEmailAvailability() {
        parentActivity?.showLoading()
        // The email is lowercased with Locale.ROOT so the device language cannot change the
        // letters; signup lowercases it the same way, so the checked address matches the
        // registered one.
        CwalletFrSDK.with(requireContext())
            .emailValideAccount(adapter.email.lowercase(Locale.ROOT), object :
                EmailValideAccountListener {
                // When an account already uses this email the user stays on step 0; when it is
                // free the pager advances to the password step.
                override fun onEmailValideAccountSucceed(exists: Boolean) {
                    parentActivity?.hideLoading()
                    // The result can arrive after the view is gone; loading is hidden first, then
                    // the method returns before the binding getter would throw.
                    if (_binding == null) return
                    if (exists) {
                        parentActivity?.showMessage(getString(R.string.signup_email_already_exists))
                    } else {
                        step++
                        binding.viewPager.currentItem = step
                        updateProgress()
                    }
                }

                // On failure the user stays on step 0 and can retry.
                override fun onEmailValideAccountFailed(error: CWalletException?) {
                    parentActivity?.hideLoading()
                    parentActivity?.showError(error?.message)
                }

            })
    }

    /**
     * The result is not returned here; it arrives through uiState, where LoadingSuccess advances
     * to step 3 and Error shows the message.
     */
    private fun signup() {
        parentActivity?.showLoading()

        val customer = Customer().apply {
            email = adapter.email.lowercase(Locale.ROOT)
            password = adapter.password
            optInNewsletter = adapter.newsletterOptIn
            optInPersonalisedOffers = adapter.personalisedOffersOptIn
            optInPushNews = adapter.newsNotificationOptIn
            // An empty code, the default from the sponsorship listener, leaves
            // refererSponsoringCode unset.
            if (adapter.sponsorshipCode.isNotEmpty()) {
                refererSponsoringCode = adapter.sponsorshipCode
            }
            userViewModel.fbProfile.value?.let {
                faceBookId = it.id
                faceBookToken = it.token
            }
        }

        userViewModel.signUp(customer)
    }

    /**
     * Resets the label because only step 3 shows done; from step 0, back pops this fragment off
     * the navigation stack.
     */
    fun backAction() {
        binding.nextButton.text = getString(R.string.next)
        if (step > 0) {
            step--
            binding.viewPager.currentItem = step
            updateProgress()
        } else {
            findNavController().popBackStack()
        }
    }

    /**
     * Steps 0 and 2 wait for an asynchronous answer before the pager moves, while step 1 moves at
     * once.
     */
    fun nextAction() {
        when (step) {
            0 -> checkEmailAvailability()
            1 -> {
                step++
                binding.viewPager.currentItem = step
                updateProgress()
            }

            2 -> signup()
            3 -> {
                // RESULT_DID_SIGN_UP is passed to the parent activity before leaving for the welcome
                // screen.
                parentActivity?.setResult(CWalletActivity.RESULT_DID_SIGN_UP)
                findNavController().navigate(R.id.action_signUpFragment_to_welcomeFragment)
            }
        }
    }

    override fun onEditingEnd() {
        parentActivity?.hideKeyboard()
    }

    /**
     * The adapter keeps the typed values that checkEmailAvailability and signup read later, so the
     * value callbacks need no action here.
     */
    override fun onEmailChanged(email: String) {
    }

    /**
     * Validity changes can enable or disable Next on the email and password pages.
     */
    override fun onEmailValidityChanged(isValid: Boolean) {
        updateButton()
    }

    override fun onRequestSponsorship() {
        SponsorshipDialog().show(parentFragmentManager, "SponsorshipDialog")
    }

    override fun onPasswordChanged(password: String) {
    }

    override fun onPasswordValidityChanged(isValid: Boolean) {
        updateButton()
    }

    override fun onNewsletterOptionChanged(isChecked: Boolean) {
    }

    override fun onPersonalisedOffersOptionChanged(isChecked: Boolean) {
    }

    override fun onNewsOptionChanged(isChecked: Boolean) {
    }

    /**
     * The flag lets onResume know that the user is coming back from this subscription request.
     */
    override fun onRequestNewsOption() {
        didRequestNotifications = true
        WonderPush.subscribeToNotifications(true)
    }

    override fun onRequestEmailValidation() {
        parentActivity?.showLoading()
        // Requests a validation email for the address in the form and shows an alert when the
        // request succeeds.
        CwalletFrSDK.with(requireContext()).validateMemberEmail(adapter.email, object : ValidateEmailListener {
            override fun onValidateEmailSucceed() {
                parentActivity?.hideLoading()
                parentActivity?.showMessage(getString(R.string.signup_email_validation_alert))
            }

            override fun onValidateEmailFailed(error: CWalletException?) {
                parentActivity?.hideLoading()
                parentActivity?.showError(error?.message)
            }

        })
    }

    override fun onTermsAndConditionsClicked() {
        // The content type is passed as the enum's ordinal, so its meaning depends on the
        // declaration order of WebContentType.
        val directions = SignUpFragmentDirections.actionSignUpFragmentToWebViewFragment(
            WebViewFragment.WebContentType.TERMS_AND_CONDITIONS.ordinal, true
        )
        findNavController().navigate(directions)
    }

    override fun onPrivacyPolicyClicked() {
        val directions = SignUpFragmentDirections.actionSignUpFragmentToWebViewFragment(
            WebViewFragment.WebContentType.PRIVACY_POLICY.ordinal, true
        )
        findNavController().navigate(directions)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment instance can outlive its view on the back stack, so the binding reference
        // is dropped here.
        _binding = null
    }
}
