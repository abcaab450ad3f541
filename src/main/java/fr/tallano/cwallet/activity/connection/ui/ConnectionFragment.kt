/*
 * Presents the connection screen's four entry points: sign in, sign up, Facebook login and skip.
 * Button listeners route either to navigation actions or to the Facebook flow. The Facebook flow
 * first checks the stored consent for Facebook and may ask for it, then logs in through
 * LoginManager and hands the access token to userViewModel.facebookLogin. The outcome comes back
 * as uiState, collected while the view is at least STARTED: success with an authenticated session
 * sets RESULT_DID_SIGN_IN and finishes the activity, and specific CWalletException codes redirect
 * to sign-up or sign-in. The view binding is valid only between onCreateView and onDestroyView.
 */
package fr.tallano.cwallet.activity.connection.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager
import fr.tallano.cwallet.databinding.FragmentConnectionBinding
import fr.tallano.cwallet.extension.showDecisionMessage
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.extension.showMessage
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.service.preferences.UserConsent
import fr.tallano.cwallet.viewmodel.UserViewModel
import kotlinx.coroutines.launch

/**
 * Connection fragments (login, signup, facebook)
 */
class ConnectionFragment: CWalletFragment() {

    /**
     * Holds the binding only while the view exists; it is cleared in onDestroyView so the fragment
     * does not keep the destroyed view hierarchy.
     */
    private var _binding: FragmentConnectionBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, so listeners and collectors
     * must only touch it while the view is alive.
     */
    private val binding get() = _binding!!

    /**
     * Created once per fragment instance and passed to both registerCallback and
     * logInWithReadPermissions, which ties the login result to the callback registered in
     * signInWithFacebook.
     */
    private val callbackManager = CallbackManager.Factory.create()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentConnectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Listeners are wired before collection starts; both rely on the binding created in
     * onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.initView()
        this.observeViewModel()
    }

    private fun initView() = binding.apply {
        signInButton.setOnClickListener { signInAction() }
        signUpButton.setOnClickListener { signUpAction() }
        facebookButton.setOnClickListener { facebookAction() }
        skipButton.setOnClickListener { skipAction() }
    }

    /**
     * Logs the "sign up later" event and closes the screen
     */
    private fun skipAction() {
        FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.SIGNUP_LATER_CLICKED)
        activity?.finish()
    }

    /**
     * Data UI observation and management
     */
    private fun observeViewModel() = viewLifecycleOwner.lifecycleScope.launch {
        // Collection is cancelled when the view falls below STARTED and restarted when it returns,
        // so no loader, dialog or navigation work runs while the fragment is stopped.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                userViewModel.uiState.collect { state ->
                    when (state) {
                        is UserViewModel.UiState.Loading ->
                            parentActivity?.showLoading()
                        is UserViewModel.UiState.AccountDeletionSuccess -> {
                            // Not relevant here
                        }
                        is UserViewModel.UiState.LoadingSuccess -> {
                            parentActivity?.hideLoading()
                            userViewModel.clearUIState()
                            // A LoadingSuccess alone does not close the screen; the result is set
                            // and the activity finished only when AuthenticationManager reports an
                            // authenticated session, otherwise the user stays here.
                            if (AuthenticationManager.with(context).isAuthenticated()) {
                                // Signals a successful sign-in to the calling activity
                                parentActivity?.setResult(CWalletActivity.RESULT_DID_SIGN_IN)
                                parentActivity?.finish()
                            }
                        }
                        is UserViewModel.UiState.Error -> {
                            parentActivity?.hideLoading()
                            userViewModel.clearUIState()
                            // "Not found, go to signup" case
                            val error = (state.error as? CWalletException)
                            error?.let {
                                // Example: code "social_account_not_found" sends the user to
                                // sign-up and stops handling this state; any other code shows the
                                // error message and returns, so the message is not shown twice.
                                when (it.errorCode) {
                                    "social_account_not_found" -> {
                                        findNavController().navigate(
                                            R.id.action_connectionFragment_to_signUpFragment
                                        )
                                        // Returns from the collect lambda for this state only;
                                        // collection continues with the next emission.
                                        return@collect
                                    }
                                    "social_acccount_not_linked" -> {
                                        // If parentActivity is null, the return is skipped and the
                                        // code falls through to the generic error step, which also
                                        // does nothing without an activity.
                                        parentActivity?.let {
                                            // Navigates to sign-in only when the user confirms;
                                            // cancelling leaves them on this screen.
                                            it.showDecisionMessage(
                                                getString(R.string.facebook_account_already_exists),
                                                getString(R.string.ok),
                                                getString(R.string.cancel),
                                                completion = { confirmed ->
                                                if (confirmed) {
                                                    findNavController().navigate(
                                                        R.id.action_connectionFragment_to_signInFragment
                                                    )
                                                }
                                            })
                                            return@collect
                                        }
                                    }
                                    else -> {
                                        parentActivity?.let {
                                            it.showError(state.error.message)
                                            return@collect
                                        }
                                    }
                                }
                            }
                            // Reached for errors that are not CWalletException, or when a
                            // CWalletException branch could not return because parentActivity was
                            // null.
                            parentActivity?.let {
                                it.showError(state.error.message)
                            }
                        }
                        is UserViewModel.UiState.Idle -> {
                            parentActivity?.hideLoading()
                        }
                    }
                }
            }
        }
    }

    /**
     * Facebook login
     */
    private fun signInWithFacebook() {
        // Clears the stored Facebook profile and the Facebook session before a new login, so the
        // login dialog starts from a logged-out state.
        userViewModel.clearFbProfile()
        LoginManager.getInstance().logOut()
        // The callback is registered on each call, before logInWithReadPermissions starts the
        // flow.
        LoginManager.getInstance()
            .registerCallback(callbackManager, object: FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    // Email access is required: if the user declined it, the token is not sent and
                    // a message explains why; otherwise the token goes to facebookLogin, whose
                    // result arrives through uiState.
                    if (result.accessToken.declinedPermissions.contains("email")) {
                        parentActivity?.let {
                            it.showMessage(
                                getString(R.string.facebook_email_access_missing)
                            )
                        }
                    } else {
                        userViewModel.facebookLogin(result.accessToken)
                    }
                }

                override fun onCancel() {
                    parentActivity?.let {
                        it.showMessage(
                            getString(R.string.facebook_login_canceled)
                        )
                    }
                }

                override fun onError(error: FacebookException) {
                    Log.e(LOG_TAG, "Facebook connect error: $error")
                    parentActivity?.let {
                        it.showError(
                            error.localizedMessage
                        )
                    }
                }
            })
        // Requests email and public_profile; the outcome is delivered to the callback above
        // through callbackManager.
        LoginManager.getInstance().logInWithReadPermissions(
            this,
            callbackManager,
            listOf("email", "public_profile")
        )
    }

    /**
     * Each navigation action clears the Facebook profile held by userViewModel before leaving this
     * screen.
     */
    fun signInAction() {
        userViewModel.clearFbProfile()
        findNavController().navigate(
            R.id.action_connectionFragment_to_signInFragment
        )
    }

    fun signUpAction() {
        userViewModel.clearFbProfile()
        findNavController().navigate(
            R.id.action_connectionFragment_to_signUpFragment
        )
    }

    /**
     * Facebook login starts immediately only if the FACEBOOK embedded vendor consent is
     * AUTHORIZED; otherwise the user is asked, and accepting stores AUTHORIZED before starting the
     * login, while declining changes nothing.
     */
    fun facebookAction() {
        val embeddedVendorStatus = UserConsent.getInstance()
            .consent(UserConsent.EmbeddedVendor.FACEBOOK)

        if (embeddedVendorStatus == UserConsent.UserConsentStatus.AUTHORIZED) {
            this.signInWithFacebook()
        } else {
            parentActivity?.let {
                it.showDecisionMessage(
                    getString(R.string.rgpd_service_disabled_alert),
                    getString(R.string.rgpd_activate_service),
                    getString(R.string.rgpd_activate_service_later),
                    completion = {
                    if (it) {
                        UserConsent.getInstance().setConsent(
                            UserConsent.EmbeddedVendor.FACEBOOK,
                            UserConsent.UserConsentStatus.AUTHORIZED
                        )
                        this.signInWithFacebook()
                    }
                })
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so any later access through binding fails fast instead of touching a
        // destroyed view.
        _binding = null
    }

    companion object {
        /**
         * Tag for Log calls such as the Facebook error log.
         */
        const val LOG_TAG = "ConnectionFragment"
    }
}
