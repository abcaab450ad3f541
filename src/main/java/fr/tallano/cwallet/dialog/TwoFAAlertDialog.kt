/*
 * Shows a non-cancelable dialog that asks the SDK to send a two-factor code as soon as it is
 * created and collects the code in a PIN field. The dialog does not check the code itself.
 * Whenever the field holds exactly CODE_LENGTH characters, the code is posted as a fragment result
 * and attemptsCount grows. The public setState lets the receiver drive the dialog through
 * VALIDATING, VALID or INVALID. Cancel posts an empty code under the same key, and views are
 * reached through a binding that exists only between onCreateView and onDestroyView.
 */
package fr.tallano.cwallet.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import fr.tallano.cwallet.R
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.Request2FACodeListener
import fr.tallano.cwallet.databinding.DialogTwoFaAlertBinding

class TwoFAAlertDialog : CWalletDialogFragment(), TextWatcher {

    companion object {
        const val CODE_LENGTH = 6
        const val FRAGMENT_TAG = "TwoFAAlertDialog"

        /**
         * The bundle carries the typed code under RESULT_TWO_FA_CODE, and an empty string marks a
         * cancel.
         */
        const val RESULT_TWO_FA_CODE_KEY = "twoFACodeResult"
        const val RESULT_TWO_FA_CODE = "twoFACod"
    }

    private var _binding: DialogTwoFaAlertBinding? = null
    /**
     * The `!!` makes any view access outside the onCreateView to onDestroyView window throw.
     */
    private val binding get() = _binding!!

    enum class ValidationState {
        FILLING,
        VALIDATING,
        VALID,
        INVALID,
    }

    /**
     * This counts every time the field reached CODE_LENGTH characters, and the shown code never
     * resets it.
     */
    var attemptsCount: Int = 0
        private set

    // State variables

    private var state = ValidationState.FILLING

    private var userInteractionEnabled = true

    // Life cycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme_transparent)
        this.isCancelable = false
        // A code is requested as soon as the dialog is created, before any view exists; if the SDK
        // answers while there is no view, the answer is not shown.
        request2FACode()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogTwoFaAlertBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog = this

        binding.twoFAPinView.addTextChangedListener(dialog)
        binding.twoFACancelButton.setOnClickListener {
            // The dialog is dismissed before the result is posted. The empty code tells the
            // listener that no code was entered.
            dialog.dismiss()
            parentFragmentManager.setFragmentResult(RESULT_TWO_FA_CODE_KEY, bundleOf(RESULT_TWO_FA_CODE to ""))
        }
        binding.twoFARequestButton.setOnClickListener { request2FACode() }

        // Renders the starting look: input enabled, with the error and the loading layout hidden.
        setState(ValidationState.FILLING, null)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    // Methods

    fun setState(state: ValidationState?, message: String?) {
        val textColorRes: Int
        // A null state is handled like FILLING. Each branch chooses the PIN text color, which is
        // applied after the when.
        when(state) {
            ValidationState.FILLING, null -> {
                enableUserInteraction(true)
                binding.twoFAErrorTextView.visibility = View.GONE
                binding.twoFALoadingLayout.visibility = View.GONE
                textColorRes = R.color.black
            }
            ValidationState.VALIDATING -> {
                enableUserInteraction(false)
                binding.twoFAErrorTextView.visibility = View.GONE
                binding.twoFALoadingLayout.visibility = View.VISIBLE
                textColorRes = R.color.black
            }
            ValidationState.VALID -> {
                enableUserInteraction(false)
                binding.twoFAErrorTextView.visibility = View.GONE
                binding.twoFALoadingLayout.visibility = View.GONE
                textColorRes = R.color.valid_twofa_text
            }
            ValidationState.INVALID -> {
                enableUserInteraction(true)
                // Clearing the PIN fires afterTextChanged with empty text. Its length, 0, is not
                // CODE_LENGTH, so no result is posted and no attempt is counted.
                binding.twoFAPinView.setText(null)
                binding.twoFAPinView.requestFocus()
                binding.twoFAErrorTextView.visibility = View.VISIBLE
                binding.twoFAErrorTextView.text = message
                binding.twoFALoadingLayout.visibility = View.GONE
                textColorRes = R.color.black
            }
        }
        // The color is set only while a context is attached, but the binding access above already
        // requires the view to exist.
        context?.apply {
            binding.twoFAPinView.setTextColor(ContextCompat.getColor(this, textColorRes))
        }
    }

    private fun enableUserInteraction(enabled: Boolean) {
        userInteractionEnabled = enabled
        binding.twoFAPinView.isEnabled = enabled
        binding.twoFARequestButton.isEnabled = enabled
        binding.twoFACancelButton.isEnabled = enabled
    }

    private fun request2FACode() {
        // The SDK may answer after the view is gone, so both callbacks return early when _binding
        // is null. On success the dialog goes back to FILLING and re-enables input. On failure it
        // shows INVALID with the exception message and clears the PIN.
        CwalletFrSDK.with(context).request2FACode(object: Request2FACodeListener {
            override fun onRequest2FACodeSucceed() {
                if (_binding == null) return
                setState(ValidationState.FILLING, null)
            }

            override fun onRequest2FACodeFailed(e: CWalletException) {
                if (_binding == null) return
                setState(ValidationState.INVALID, e.message)
            }
        })
    }

    // TextWatcher

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val code = binding.twoFAPinView.text.toString()
        // The code is posted whenever the text is exactly CODE_LENGTH after a change. For example,
        // deleting the sixth digit and retyping it posts the code again and raises attemptsCount
        // from 1 to 2.
        if (code.length == CODE_LENGTH) {
            parentFragmentManager.setFragmentResult(RESULT_TWO_FA_CODE_KEY, bundleOf(RESULT_TWO_FA_CODE to code))
            attemptsCount++
        }
    }
}
