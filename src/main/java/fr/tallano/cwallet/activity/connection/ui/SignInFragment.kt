/*
 * Handles sign-in with email and password. The email field is prefilled from the view model's
 * fbProfile, and the sign-in button is re-checked on every edit of either field, so it is enabled
 * only for a valid email and a non-empty password. A tap hands the lowercased email and the
 * password to userViewModel.signIn. The outcome comes back through uiState, which is collected
 * while the view is at least STARTED. That state drives the loading indicator, an error message,
 * or a sign-in result followed by finishing the activity. The forgotten-password button passes the
 * typed email on as a navigation argument.
 */
package fr.tallano.cwallet.activity.connection.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController

import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.databinding.FragmentSignInBinding
import fr.tallano.cwallet.extension.isEmailValid
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.viewmodel.UserViewModel

import kotlinx.coroutines.launch

class SignInFragment : CWalletFragment(), TextWatcher, TextView.OnEditorActionListener {
    companion object {
        const val LOG_TAG = "SignInFragment"
    }

    // ########################################
    // Variables
    // ########################################

    // Binding
    private var _binding: FragmentSignInBinding? = null
    private val binding get() = _binding!!

    // ########################################
    // Superclass Overrides
    // ########################################

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentSignInBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        // Observation starts only after the views are set up, because each handled state reads and
        // updates the activity UI.
        observeViewModel()
    }

    // ########################################
    // Private functions
    // ########################################

    // ****************************************
    // Initialisations
    // ****************************************

    private fun initViews() {
        // Add dismiss keyboard on tap on middle elements
        parentActivity?.enableDismissOnTap(true)

        // Views
        binding.emailTextFieldInput.setText(userViewModel.fbProfile.value?.email)

        // Listeners
        binding.emailTextFieldInput.addTextChangedListener(this)
        binding.emailTextFieldInput.setOnEditorActionListener(this)
        binding.passwordTextFieldInput.addTextChangedListener(this)
        binding.passwordTextFieldInput.setOnEditorActionListener(this)
        binding.backButton.setOnClickListener { findNavController().popBackStack() }
        binding.signInButton.setOnClickListener { signInAction() }
        binding.forgottenPasswordButton.setOnClickListener { forgottenPasswordAction() }

        // Views
        updateSignInButton()
    }

    private fun observeViewModel() {
        val view = viewLifecycleOwner
        view.lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the view drops below STARTED and starts it
            // again on return, so states are handled only while the screen is visible and
            // collection ends with the view lifecycle.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    userViewModel.uiState.collect { uiState ->
                        when (uiState) {
                            is UserViewModel.UiState.Idle -> {
                                // IDLE
                                parentActivity?.hideLoading()
                            }

                            is UserViewModel.UiState.Loading -> {
                                // LOADING
                                parentActivity?.showLoading()
                            }

                            is UserViewModel.UiState.LoadingSuccess -> {
                                // LOADING SUCCESS
                                parentActivity?.hideLoading()

                                // Clear loading state
                                userViewModel.clearUIState()

                                // Result code for a successful sign-in
                                parentActivity?.setResult(CWalletActivity.RESULT_DID_SIGN_IN)
                                // The result code is set before finish, so the calling activity
                                // receives RESULT_DID_SIGN_IN when this one closes.
                                parentActivity?.finish()
                            }

                            is UserViewModel.UiState.AccountDeletionSuccess -> {
                                // ACCOUNT DELETION SUCCESS
                                parentActivity?.hideLoading()
                            }

                            is UserViewModel.UiState.Error -> {
                                // ERROR
                                parentActivity?.hideLoading()

                                // Clear loading state
                                userViewModel.clearUIState()

                                // clearUIState runs before the message is shown; if the flow
                                // re-delivers its current value when collection restarts, the
                                // reset keeps the same error from being shown twice.
                                parentActivity?.showError(uiState.error.message)
                            }
                        }
                    }
                }
            }
        }
    }

    // ****************************************
    // UI
    // ****************************************

    private fun updateSignInButton() {
        val userEmail: String = binding.emailTextFieldInput.text.toString()
        // Both conditions must hold; for example, a valid email with an empty password gives
        // length 0, so the button stays disabled, and a null password text also counts as 0
        // through the elvis operator.
        binding.signInButton.isEnabled =
            userEmail.isEmailValid() && ((binding.passwordTextFieldInput.text?.length
                ?: 0) > 0)
    }

    private fun signInAction() {
        val email = binding.emailTextFieldInput.text.toString().lowercase()
        val password = binding.passwordTextFieldInput.text.toString()

        // No result is returned here; loading, success and failure arrive through the uiState
        // collector in observeViewModel.
        userViewModel.signIn(email, password)
    }

    private fun forgottenPasswordAction() {
        val email = binding.emailTextFieldInput.text.toString()
        // The email becomes the email argument read through navArgs in ForgottenPasswordFragment,
        // where it prefills that screen's field.
        findNavController().navigate(
            SignInFragmentDirections.actionSignInFragmentToForgottenPasswordFragment(
                email
            )
        )
    }

    // ****************************************
    // TextWatcher methods
    // ****************************************

    override fun afterTextChanged(s: Editable?) {
        updateSignInButton()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    // ****************************************
    // TextView.OnEditorActionListener methods
    // ****************************************

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Same rule as the email field: Done hides the keyboard and is consumed, and any other
        // action is left to the default behaviour.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            parentActivity?.hideKeyboard()
            return true
        }
        return false
    }

    // ########################################
    // Memory cleanup
    // ########################################

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding means any later access through binding throws, so code reached
        // after this point must not touch views.
        _binding = null
    }
}
