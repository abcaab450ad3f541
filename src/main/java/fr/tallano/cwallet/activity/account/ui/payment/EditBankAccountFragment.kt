/*
 * Lets the user add or replace the IBAN and beneficiary on the user held by
 * PaymentMethodsViewModel, guarded by a two-factor code. initViews pre-fills the fields from the
 * stored user and wires the text listeners that keep the validate button in sync. Pressing
 * validate opens a TwoFAAlertDialog and listens for its code result, then sends an updated
 * Customer to the view model. observeViewModel reacts to the resulting uiState by driving the
 * loading indicator, the dialog state and navigation back. The twoFAAlertDialog field is shared
 * between the click handler and the state collector, and the binding is only usable between
 * onCreateView and onDestroyView.
 */
package fr.tallano.cwallet.activity.account.ui.payment

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.model.Customer
import fr.tallano.cwallet.databinding.FragmentEditBankAccountBinding
import fr.tallano.cwallet.dialog.TwoFAAlertDialog
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.viewmodel.PaymentMethodsViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class EditBankAccountFragment : Hilt_EditBankAccountFragment(), TextWatcher, TextView.OnEditorActionListener {

    private val paymentMethodsViewModel: PaymentMethodsViewModel by viewModels()

    /**
     * Set once in initViews when the stored user already has a non-empty IBAN; it switches the
     * button label and the rule in updateValidateButton.
     */
    private var isUpdating = false

    private var _binding: FragmentEditBankAccountBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Non-null only while a two-factor exchange is in progress; on success the collector checks it
     * to decide whether to animate the dialog before leaving.
     */
    private var twoFAAlertDialog : TwoFAAlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEditBankAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()

        observeViewModel()
    }

    private fun initViews() {
        (activity as? CWalletActivity)?.enableDismissOnTap(true)

        binding.backButton.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.beneficiaryTextFieldInput.filters = arrayOf(InputFilter.AllCaps())
        binding.ibanTextFieldInput.filters = arrayOf(InputFilter.AllCaps())
        binding.bicTextFieldInput.filters = arrayOf(InputFilter.AllCaps())

        binding.beneficiaryTextField.visibility = View.VISIBLE
        binding.bicTextField.visibility = View.GONE

        binding.beneficiaryTextFieldInput.addTextChangedListener(this)
        binding.beneficiaryTextFieldInput.setOnEditorActionListener(this)
        binding.ibanTextFieldInput.addTextChangedListener(this)
        binding.ibanTextFieldInput.setOnEditorActionListener(this)

        // On focus, an IBAN still equal to the stored one is cleared so a new one is typed from
        // scratch; the clear fires afterTextChanged, which disables the button because the IBAN is
        // now empty.
        binding.ibanTextFieldInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (binding.ibanTextFieldInput.text.toString() == paymentMethodsViewModel.user.value?.iban) {
                    binding.ibanTextFieldInput.text?.clear()
                }
            }
        }

        // A null user or null IBAN fails the == true test, so the screen opens in add mode.
        if (paymentMethodsViewModel.user.value?.iban?.isNotEmpty() == true) {
            isUpdating = true
            binding.validateButton.setText(getString(R.string.edit_bank_account_modify_button))

            // These setText calls already fire afterTextChanged because the listeners are attached
            // above, but the explicit updateValidateButton at the end also covers add mode where
            // nothing is set.
            binding.ibanTextFieldInput.setText(paymentMethodsViewModel.user.value?.iban)
            binding.beneficiaryTextFieldInput.setText(paymentMethodsViewModel.user.value?.beneficiary)
        } else {
            binding.validateButton.setText(getString(R.string.edit_bank_account_add_button))
        }

        binding.validateButton.setOnClickListener {

            // A new dialog is made on every click. Registering the result listener again under the
            // same key replaces the earlier one, so only one handler is active.
            twoFAAlertDialog = TwoFAAlertDialog()
            twoFAAlertDialog?.show(parentFragmentManager, "TwoFAAlertDialog")

            parentFragmentManager.setFragmentResultListener("twoFACodeResult", viewLifecycleOwner) { _, bundle ->
                val twoFaCode = bundle.getString("twoFACod") ?: return@setFragmentResultListener
                // An empty code drops the dialog reference, so a later success pops back without
                // the VALID animation.
                if (twoFaCode.length > 0) {
                    paymentMethodsViewModel.user.value?.let {
                        twoFAAlertDialog?.setState(TwoFAAlertDialog.ValidationState.VALIDATING, null)
                        // The sent customer is the stored user with the entered IBAN and
                        // beneficiary and an empty paypal value.
                        val customer = Customer(it)
                        customer.apply {
                            iban = binding.ibanTextFieldInput.text.toString()
                            beneficiary =
                                binding.beneficiaryTextFieldInput.text.toString()
                            paypal = ""
                        }

                        paymentMethodsViewModel.updatePaymentMethod(customer, twoFaCode)
                    }
                } else {
                    twoFAAlertDialog = null
                }
            }
        }

        updateValidateButton()
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts on each return
            // to that state.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    paymentMethodsViewModel.uiState.collect { state ->
                        when (state) {
                            is PaymentMethodsViewModel.UiState.LoadingSuccess -> {
                                (activity as? CWalletActivity)?.hideLoading()
                                // The state is cleared before it is acted on, so the result is
                                // handled once.
                                paymentMethodsViewModel.clearUIState()
                                // The local copy pins this dialog instance for the delayed
                                // coroutine, even if the field changes meanwhile.
                                val twoFAAlertDialog = twoFAAlertDialog
                                if (twoFAAlertDialog != null) {
                                    twoFAAlertDialog.setState(TwoFAAlertDialog.ValidationState.VALID, null)
                                    viewLifecycleOwner.lifecycleScope.launch {
                                        // The 400 ms pause leaves the VALID state visible before
                                        // the dialog is dismissed and the screen pops.
                                        delay(400)
                                        twoFAAlertDialog.dismiss()
                                        this@EditBankAccountFragment.twoFAAlertDialog = null
                                        findNavController().popBackStack()
                                    }
                                } else {
                                    findNavController().popBackStack()
                                }
                            }
                            is PaymentMethodsViewModel.UiState.Loading -> {
                                (activity as? CWalletActivity)?.showLoading()
                            }
                            is PaymentMethodsViewModel.UiState.Error -> {
                                (activity as? CWalletActivity)?.hideLoading()
                                paymentMethodsViewModel.clearUIState()
                                // A two-factor rejection with an open dialog keeps the dialog and
                                // marks it INVALID while attemptsCount is below 3. For example, 2
                                // attempts give INVALID, and 3 dismiss it and show the error. Any
                                // other CWalletException dismisses the dialog and shows its
                                // message. Each return@collect ends handling of this state, so the
                                // final showError below is reached only for errors that are not
                                // CWalletException.
                                val error = state.error

                                (error as? CWalletException)?.let { exception ->
                                    if (twoFAAlertDialog != null && (exception.errorCode.equals("403-2FA", true) || exception.errorCode.equals("403-2FA-email-sending-blocked", true))) {
                                        if ((twoFAAlertDialog?.attemptsCount ?: 0) < 3) {
                                            twoFAAlertDialog?.setState(TwoFAAlertDialog.ValidationState.INVALID, exception.message)
                                            return@collect
                                        } else {
                                            twoFAAlertDialog?.dismiss()
                                            twoFAAlertDialog = null

                                            (activity as? CWalletActivity)?.let {
                                                it.showError(exception.message)
                                                return@collect
                                            }
                                        }
                                    } else {
                                        twoFAAlertDialog?.dismiss()
                                        twoFAAlertDialog = null

                                        (activity as? CWalletActivity)?.let {
                                            it.showError(exception.message)
                                            return@collect
                                        }
                                    }
                                }

                                (activity as? CWalletActivity)?.showError(error.message)
                            }

                            is PaymentMethodsViewModel.UiState.Idle -> {
                                (activity as? CWalletActivity)?.hideLoading()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun updateValidateButton() {
        val currentIban = paymentMethodsViewModel.user.value?.iban
        val tiIban = binding.ibanTextFieldInput.text?.toString()
        val currentBeneficiary = paymentMethodsViewModel.user.value?.beneficiary
        val tiBeneficiary = binding.beneficiaryTextFieldInput.text?.toString()

        // In update mode the button stays disabled when both fields match the stored values or
        // either field is empty. For example, a stored IBAN A and beneficiary B with only the
        // beneficiary changed to C enables it. In add mode, both fields merely need text.
        val shouldEnable = if (isUpdating) {
            !(tiIban == currentIban && tiBeneficiary == currentBeneficiary ||
                    tiIban.isNullOrEmpty() || tiBeneficiary.isNullOrEmpty())
        } else {
            !(tiIban.isNullOrEmpty() || tiBeneficiary.isNullOrEmpty())
        }

        binding.validateButton.isEnabled = shouldEnable
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Every edit to either watched field recomputes the button state.
     */
    override fun afterTextChanged(s: Editable?) {
        updateValidateButton()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Done hides the keyboard and consumes the action; any other action returns false so the
        // default behaviour still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            (activity as? CWalletActivity)?.hideKeyboard()
            return true
        }

        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the destroyed view hierarchy is not held; any binding access after this
        // point throws.
        _binding = null
    }
}
