/*
 * Lets the user request a password reset for an email address. The field starts with the email
 * passed in the navigation arguments, and the validate button is re-checked on each edit, so it
 * stays enabled only while the text passes isEmailValid. Validating shows the loading indicator
 * and hands the address to CwalletFrSDK, with this fragment as the listener. The success or
 * failure callback hides the loading again, then either shows a confirmation that pops back or
 * shows the error. The view binding exists only between onCreateView and onDestroyView, so code
 * that runs late checks _binding before reading views.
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

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.ResetPasswordAccountListener
import fr.tallano.cwallet.databinding.FragmentForgottenPasswordBinding
import fr.tallano.cwallet.extension.isEmailValid
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.extension.showMessage

class ForgottenPasswordFragment : CWalletFragment(), TextWatcher, TextView.OnEditorActionListener,
    ResetPasswordAccountListener {

    // ########################################
    // Variables
    // ########################################

    // Binding
    private var _binding: FragmentForgottenPasswordBinding? = null
    /**
     * The non-null assertion throws if this is read before onCreateView or after onDestroyView, so
     * callbacks that may run later must check _binding first.
     */
    private val binding get() = _binding!!

    // Args
    private val forgottenPasswordFragmentArgs: ForgottenPasswordFragmentArgs by navArgs()

    // ########################################
    // Superclass Overrides
    // ########################################

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentForgottenPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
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

        binding.root.setOnClickListener {
            parentActivity?.hideKeyboard()
        }

        // Listeners
        binding.emailTextFieldInput.addTextChangedListener(this)
        binding.emailTextFieldInput.setOnEditorActionListener(this)
        // The text watcher is already attached here, so prefilling the field also runs
        // afterTextChanged and therefore updateButton.
        binding.emailTextFieldInput.setText(forgottenPasswordFragmentArgs.email)

        // View
        updateButton()

        // Listener
        binding.backButton.setOnClickListener { findNavController().popBackStack() }
        binding.validateButton.setOnClickListener { validateAction() }
    }

    // ****************************************
    // UI
    // ****************************************

    private fun updateButton() {
        val email = binding.emailTextFieldInput.text.toString()
        // Because the button stays disabled until the email passes isEmailValid, validateAction
        // can only be reached by tapping it with an address that passed that check.
        binding.validateButton.isEnabled = email.isEmailValid()
    }

    private fun validateAction() {
        // The loading indicator shown here is hidden by both listener callbacks, so every request
        // ends with hideLoading whether it succeeds or fails.
        parentActivity?.showLoading()
        // This fragment is passed as the ResetPasswordAccountListener, so the result comes back
        // through onRestPasswordAccountSucceed or onRestPasswordAccountFailed below.
        CwalletFrSDK.with(requireContext())
            .resetPasswordAccount(
                binding.emailTextFieldInput.text.toString(),
                this
            )
    }

    // ****************************************
    // Navigation
    // ****************************************

    fun backAction() {
        findNavController().popBackStack()
    }

    // ****************************************
    // TextWatcher methods
    // ****************************************

    override fun afterTextChanged(s: Editable?) {
        // Runs after every edit, so the button state always matches the current field content.
        updateButton()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    // ****************************************
    // TextView.OnEditorActionListener methods
    // ****************************************

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the Done action is consumed; returning false for any other action leaves it to the
        // default editor handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            parentActivity?.hideKeyboard()
            return true
        }
        return false
    }

    // ****************************************
    // ResetPasswordAccountListener methods
    // ****************************************

    override fun onRestPasswordAccountSucceed() {
        parentActivity?.hideLoading()
        // The view may be destroyed before the SDK answers; loading is hidden first either way,
        // and the early return stops the binding getter from throwing.
        if (_binding == null) return
        val email = binding.emailTextFieldInput.text.toString()
        parentActivity?.showMessage(
            this.getString(R.string.forgotten_password_email_placeholder_sent, email)
        ) {
            // The lambda given to showMessage leaves this screen by popping the back stack.
            findNavController().popBackStack()
        }
    }

    override fun onRestPasswordAccountFailed(exception: CWalletException?) {
        parentActivity?.hideLoading()
        // If the exception or its message is null, showError receives null.
        parentActivity?.showError(exception?.message)
    }

    // ########################################
    // Memory cleanup
    // ########################################

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy when the view is destroyed, while the fragment instance
        // itself may live on in the back stack.
        _binding = null
    }
}
