/*
 * Lets the user type a barcode by hand and asks the activity-scoped RefundViewModel to verify it
 * for the current retailer. The view model's uiState and canSendReceipt flows drive the text
 * field, check button, status icon, error text and send-receipt button. The parent fragment must
 * implement FillBarcodeFragmentListener, and dismiss, switch-to-scanning and send-receipt requests
 * are handed to it. The fragment is its own TextWatcher, so each edit re-evaluates whether the
 * check button is enabled. Binding access is valid only between onCreateView and onDestroyView.
 */
package fr.tallano.cwallet.activity.refund.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.google.android.material.textfield.TextInputLayout

import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.databinding.FragmentFillBarcodeBinding
import fr.tallano.cwallet.dialog.RefundHelpDialog
import fr.tallano.cwallet.extension.hideKeyboard
import fr.tallano.cwallet.viewmodel.RefundViewModel

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class FillBarcodeFragment: CWalletFragment(),
    TextWatcher {

    private var _binding: FragmentFillBarcodeBinding? = null
    /**
     * Throws if read while _binding is null, which is before onCreateView and after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so the same instance and its state are shared with the other
     * fragments of that activity.
     */
    private val sharedViewModel: RefundViewModel by activityViewModels()
    /**
     * Set in onAttach and cleared in onDetach. Callers use ?. so a click handled after detach does
     * nothing.
     */
    private var listener: FillBarcodeFragmentListener? = null

    interface FillBarcodeFragmentListener {
        fun onDismissRequested()
        fun onAutomaticModeRequested()
        fun onSelectCaptureReceiptMethodRequested()
    }

    companion object {
        const val FRAGMENT_TAG = "FillBarcodeFragment"
        const val LOG_TAG = "FillBarcodeFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFillBarcodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The listener comes from the parent fragment, not the activity. Adding this fragment
        // directly to an activity, or under a parent without the interface, throws at attach time.
        if (getParentFragment() is FillBarcodeFragmentListener) {
            this.listener =
                getParentFragment() as FillBarcodeFragmentListener
        } else {
            throw ClassCastException(
                "$context must implement FillBarcodeListener"
            )
        }
    }


    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this._binding = null
    }

    private fun initViews() {

        binding.manualModeHelpButton.setOnClickListener {
            binding.barcodeTextField.hideKeyboard()
            RefundHelpDialog().show(childFragmentManager, "RefundHelpDialog")
        }

        binding.manualModeDismissButton.setOnClickListener {
            binding.barcodeTextField.hideKeyboard()
            listener?.onDismissRequested()
        }

        // Only afterTextChanged acts on edits; the other two watcher methods are empty.
        binding.barcodeTextFieldInput.addTextChangedListener(this)
        // Gaining focus hides the previous ok/ko icon and error text, so an old result is not
        // shown while the user edits.
        binding.barcodeTextFieldInput.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                binding.manualModeStatus.visibility = View.GONE
                binding.errorMessage.visibility = View.GONE
            }
        }

        // With an empty field at creation, this leaves the check button disabled.
        updateAddButtonAvailability()

        binding.switchToAutomaticMode.visibility = View.VISIBLE
        // The end icon and the switch button both lead to onAutomaticModeRequested.
        binding.barcodeTextField.setEndIconMode(TextInputLayout.END_ICON_CUSTOM)
        binding.barcodeTextField.setEndIconDrawable(ContextCompat.getDrawable(requireContext(), R.mipmap.ic_scan))
        binding.barcodeTextField.setEndIconOnClickListener {
            binding.barcodeTextField.hideKeyboard()
            listener?.onAutomaticModeRequested()
        }
        binding.switchToAutomaticMode.setOnClickListener {
            binding.barcodeTextField.hideKeyboard()
            listener?.onAutomaticModeRequested()
        }

        binding.checkBarcodeButton.setOnClickListener {
            binding.barcodeTextField.hideKeyboard()
            val barcode = binding.barcodeTextFieldInput.text.toString()
            // If there is no current retailer or its id is null, the click only hides the keyboard
            // and nothing is verified. The barcode is sent as typed, without trimming.
            parentActivity?.retailersViewModel?.currentRetailer?.value?.retailerId?.let { retailerId ->
                binding.barcodeTextField.hideKeyboard()
                sharedViewModel.verifyBarcode(retailerId, barcode)
            }
        }

        // The current value is read synchronously so the button is right before collection starts.
        // The collector below keeps it in sync after that.
        binding.manualModeSendReceipt.isEnabled = sharedViewModel.canSendReceipt.value
        binding.manualModeSendReceipt.setOnClickListener {
            listener?.onSelectCaptureReceiptMethodRequested()
        }
    }

    private fun updateAddButtonAvailability() {
        // No trimming is done, so "" disables the button while " " enables it.
        binding.checkBarcodeButton.isEnabled = binding.barcodeTextFieldInput.text.toString().isNotEmpty()
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.apply {
                // Collection stops below STARTED and restarts on each return. A state reached
                // while stopped is rendered on return, as it differs from the last one rendered.
                var lastRenderedState = sharedViewModel.uiState.value
                // This suspends until the view is destroyed. The child coroutines are cancelled
                // whenever the view falls below STARTED and are relaunched when it is STARTED
                // again.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    launch {
                        // Skip the state already held when the view was created, and any state already rendered
                        sharedViewModel.uiState
                            .filter { it != lastRenderedState }
                            .collectLatest { barcodeState ->
                                lastRenderedState = barcodeState
                                // While checking, the status icon is INVISIBLE rather than GONE,
                                // so it keeps its space and the layout does not shift when the
                                // result icon appears.
                                when(barcodeState) {
                                    is RefundViewModel.UiState.CheckingBarcode -> {
                                        binding.barcodeTextField.isEnabled = false
                                        binding.checkBarcodeButton.isEnabled = false
                                        binding.manualModeStatus.visibility = View.INVISIBLE
                                        binding.errorMessage.visibility = View.GONE
                                    }
                                    is RefundViewModel.UiState.CheckingBarcodeSuccess -> {
                                        binding.barcodeTextField.isEnabled = true
                                        binding.checkBarcodeButton.isEnabled = true
                                        // Clearing the text fires afterTextChanged, which disables
                                        // the check button again even though it was enabled just
                                        // above.
                                        binding.barcodeTextFieldInput.text?.clear()
                                        binding.manualModeStatus.visibility = View.VISIBLE
                                        binding.manualModeStatus.setImageResource(R.drawable.pwd_constraint_ok)
                                        binding.errorMessage.visibility = View.GONE
                                    }
                                    is RefundViewModel.UiState.CheckingBarcodeFailed -> {
                                        binding.barcodeTextField.isEnabled = true
                                        binding.checkBarcodeButton.isEnabled = true
                                        binding.manualModeStatus.visibility = View.VISIBLE
                                        binding.manualModeStatus.setImageResource(R.drawable.pwd_constraint_ko)
                                        binding.errorMessage.visibility = View.VISIBLE
                                    }
                                    else -> {
                                        // Any other state resets the view to neutral: input
                                        // enabled and no status icon or error.
                                        binding.barcodeTextField.isEnabled = true
                                        binding.checkBarcodeButton.isEnabled = true
                                        binding.manualModeStatus.visibility = View.GONE
                                        binding.errorMessage.visibility = View.GONE
                                    }
                                }
                            }
                    }
                    // Runs in its own coroutine so send-receipt availability updates independently
                    // of uiState, and collectLatest drops an unfinished update when a newer value
                    // arrives.
                    launch {
                        sharedViewModel.canSendReceipt.collectLatest { canSendReceipt ->
                            binding.manualModeSendReceipt.isEnabled = canSendReceipt
                        }
                    }
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Called after every edit, including the clear() on success, so the check button follows
     * whether the field is empty.
     */
    override fun afterTextChanged(s: Editable?) {
        updateAddButtonAvailability()
    }

}
