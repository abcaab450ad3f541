/*
 * Shows a customer's payment methods (a bank account, PayPal and one balance row per retailer) and
 * routes the user's switch and edit actions to PaymentMethodsViewModel. Views are built once in
 * initViews, then two coroutines started by observeViewModel keep them in step: one redraws them
 * from the paymentMethods flow, the other reacts to uiState by showing or hiding loading,
 * reopening the switches and showing errors. Removing bank or PayPal data takes three steps: a
 * yes/no prompt, a TwoFAAlertDialog whose code comes back as a fragment result, and then
 * updatePaymentMethod. The dialog reference is shared between those removal callbacks and the
 * uiState collector, which closes it after success or once too many codes have failed.
 */
package fr.tallano.cwallet.activity.account.ui.payment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.model.Customer
import fr.tallano.cwallet.cwalletsdk.model.Retailer
import fr.tallano.cwallet.databinding.FragmentPaymentMethodsBinding
import fr.tallano.cwallet.dialog.TwoFAAlertDialog
import fr.tallano.cwallet.extension.showDecisionMessage
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.view.payment.RetailerBalanceView
import fr.tallano.cwallet.viewmodel.PaymentMethodsViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Fragment to manage payment methods (bank account, PayPal) and retailer balances
 */
@AndroidEntryPoint(CWalletFragment::class)
class PaymentMethodsFragment : Hilt_PaymentMethodsFragment(), PaymentMethodsListener {

    /**
     * Used as the log tag for every Log.d call in this fragment.
     */
    companion object {
        const val FRAGMENT_TAG = "PaymentMethodsFragment"
    }

    /**
     * Holds the binding only while the view exists: set in onCreateView and cleared in
     * onDestroyView so the fragment does not keep the view hierarchy alive.
     */
    private var _binding: FragmentPaymentMethodsBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, so it must
     * only be used while the view is alive.
     */
    private val binding get() = _binding!!
    private val paymentMethodsViewModel: PaymentMethodsViewModel by viewModels()
    /**
     * Tracks the retailer rows added in initViews, in the same order as the view model's retailer
     * list, so refreshViews can rebind them by index.
     */
    private val retailerBalanceViews: MutableList<RetailerBalanceView> = mutableListOf()

    /**
     * Open 2FA dialog for a pending removal, or null; the uiState collector reads attemptsCount on
     * it and nulls it once the dialog is dismissed.
     */
    internal var twoFAAlertDialog: TwoFAAlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated layout is not attached to the container (attachToRoot = false), because the
        // fragment system adds the returned root itself.
        _binding = FragmentPaymentMethodsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views and listeners must exist before collection starts, because refreshViews rebinds
        // the retailer rows that initViews creates.
        initViews()
        observeViewModel()
    }

    private fun initViews() {
        // Back button
        binding.backButton.setOnClickListener {
            findNavController().popBackStack()
        }

        // Bank account view
        binding.bankAccountView.listener = this

        // PayPal view
        binding.paypalView.listener = this

        // Add retailer balance views dynamically
        val layout = binding.paymentMethodsLayout
        // getDimension returns pixels as a Float, and toInt truncates it, so 12.75 px becomes a 12
        // px margin.
        val smallMargin = resources.getDimension(R.dimen.margin_small).toInt()
        val standardMargin = resources.getDimension(R.dimen.margin_standard).toInt()

        // Reset the tracked retailer views
        retailerBalanceViews.clear()

        // Add a retailer balance view for each retailer
        paymentMethodsViewModel.retailers.value.forEach { retailer ->
            val retailerView = RetailerBalanceView(requireContext()).apply {
                // Each row fills the layout's width, sits one small margin below the previous
                // child and has standard margins at both sides.
                layoutParams = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = smallMargin
                    marginStart = standardMargin
                    marginEnd = standardMargin
                }
                this.retailer = retailer
                listener = this@PaymentMethodsFragment
            }
            // Rows are created only here, from the retailer list as it is when the view is
            // created; later emissions only rebind these rows and never add or remove any.
            layout.addView(retailerView)
            retailerBalanceViews.add(retailerView)
        }
    }

    private fun observeViewModel() {
        // Observe UI state
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED, stops on STOP and restarts
            // on the next START, so no UI is updated while the screen is hidden.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Each state is handled in full; for Error, return@collect only ends handling
                    // of that one emission and collection goes on.
                    paymentMethodsViewModel.uiState.collect { state ->
                        when (state) {
                            is PaymentMethodsViewModel.UiState.Idle -> {
                                parentActivity?.hideLoading()
                            }
                            is PaymentMethodsViewModel.UiState.Loading -> {
                                parentActivity?.showLoading()
                            }
                            is PaymentMethodsViewModel.UiState.LoadingSuccess -> {
                                parentActivity?.hideLoading()
                                binding.paypalView.setEnabledSilently(true)
                                binding.bankAccountView.setEnabledSilently(true)
                                // Both switches were disabled when a removal was requested, so
                                // they are re-enabled here without firing their listeners.
                                paymentMethodsViewModel.clearUIState()

                                twoFAAlertDialog?.let { dialog ->
                                    dialog.setState(TwoFAAlertDialog.ValidationState.VALID, null)
                                    // The dialog shows VALID for 400 ms before it is dismissed and
                                    // the screen pops back, so the user sees the success state.
                                    viewLifecycleOwner.lifecycleScope.launch {
                                        delay(400)
                                        dialog.dismiss()
                                        twoFAAlertDialog = null
                                        findNavController().popBackStack()
                                    }
                                }
                            }
                            is PaymentMethodsViewModel.UiState.Error -> {
                                parentActivity?.hideLoading()
                                binding.paypalView.setEnabledSilently(true)
                                binding.bankAccountView.setEnabledSilently(true)
                                paymentMethodsViewModel.clearUIState()

                                // Only CWalletException carries the errorCode needed to tell 2FA
                                // failures apart; other errors use the fallback below.
                                val cwalletError = state.error as? CWalletException
                                if (cwalletError != null) {
                                    // 2FA cases: keep dialog open for retry if attempts < 3
                                    if (twoFAAlertDialog != null && (
                                                cwalletError.errorCode.equals("403-2FA", ignoreCase = true) ||
                                                        cwalletError.errorCode.equals("403-2FA-email-sending-blocked", ignoreCase = true)
                                                )) {
                                        // With attemptsCount 2 the dialog stays open showing
                                        // INVALID and the message; with 3 it falls through and is
                                        // dismissed; with no dialog the count defaults to 0 but
                                        // the null check above has already skipped this branch.
                                        val attempts = twoFAAlertDialog?.attemptsCount ?: 0
                                        if (attempts < 3) {
                                            twoFAAlertDialog?.setState(TwoFAAlertDialog.ValidationState.INVALID, cwalletError.message)
                                            return@collect
                                        }
                                    }

                                    // Other errors or exhausted attempts: dismiss dialog if any and show error
                                    twoFAAlertDialog?.let {
                                        // The reference is cleared after dismiss so later errors
                                        // are not treated as 2FA retries.
                                        it.dismiss()
                                        twoFAAlertDialog = null
                                    }
                                    parentActivity?.showError(cwalletError.message)
                                    return@collect
                                }

                                // Fallback for non-CWalletException errors
                                parentActivity?.showError(state.error.message)
                            }
                        }
                    }
                }

                // Observe payment methods changes
                launch {
                    // Each emission is a pair of the customer and the retailer list, handed on to
                    // refreshViews.
                    paymentMethodsViewModel.paymentMethods.collect { (customer, retailers) ->
                        refreshViews(customer, retailers)
                    }
                }
            }
        }
    }

    /**
     * Refresh the display of all views with the current data
     */
    internal fun refreshViews(customer: Customer?, retailers: List<Retailer>) {
        // With no customer the whole section, retailer rows included, is hidden and nothing is
        // rebound.
        if (customer == null) {
            // Hide payment methods section if no customer data
            binding.paymentMethodsLayout.visibility = View.GONE
            return
        }

        binding.paymentMethodsLayout.visibility = View.VISIBLE

        // Update bank account view
        binding.bankAccountView.customer = customer

        // Update PayPal view
        if (customer.paypal.isNullOrEmpty()) {
            binding.paypalView.visibility = View.GONE
        } else {
            binding.paypalView.visibility = View.VISIBLE
            binding.paypalView.customer = customer
        }

        // Update retailer balance views
        val minSize = minOf(retailerBalanceViews.size, retailers.size)
        // Rebinds only the rows that have a retailer at the same index: with 3 rows and 2
        // retailers, rows 0 and 1 are updated and row 2 keeps its old retailer.
        for (i in 0 until minSize) {
            retailerBalanceViews[i].retailer = retailers[i]
        }
    }

    /**
     * Called when user requests to remove bank account data
     */
    override fun requestBankAccountRemoval() {
        Log.d(FRAGMENT_TAG, "Requesting payment methods removal")

        // The switch is looked up inside the bank account view and may be null, so every use of it
        // below is null-safe.
        val switchButton = binding.bankAccountView.findViewById<com.google.android.material.materialswitch.MaterialSwitch>(
            R.id.switchAccountButton
        )
        // Defaults to unchecked and enabled when the switch is missing, and restoreButton then
        // does nothing.
        val prevChecked = switchButton?.isChecked ?: false
        val prevEnabled = switchButton?.isEnabled ?: true
        val restoreButton = {
            switchButton?.let {
                it.isChecked = prevChecked
                it.isEnabled = prevEnabled
            }
        }

        // Disable button temporarily
        switchButton?.isEnabled = false

        // Each way out of the prompt either restores the switch or moves on to 2FA, so the switch
        // is never left disabled by a cancel.
        parentActivity?.showDecisionMessage(
            message = getString(R.string.edit_bank_account_remove_data_alert),
            accept = getString(R.string.yes),
            deny = getString(R.string.no),
            completion = { confirmed ->
                if (confirmed) {
                    // Create and show 2FA dialog
                    twoFAAlertDialog = TwoFAAlertDialog()
                    // Registering for "twoFACodeResult" replaces any earlier listener for that key
                    // and ties it to the view's lifecycle.
                    twoFAAlertDialog?.show(parentFragmentManager, "TwoFAAlertDialog")

                    // Listen for 2FA result
                    parentFragmentManager.setFragmentResultListener(
                        "twoFACodeResult",
                        viewLifecycleOwner
                    ) { _, bundle ->
                        val twoFACod = bundle.getString("twoFACod")
                        // A missing code means the dialog gave no result, so the switch is put
                        // back as it was.
                        if (twoFACod == null) {
                            restoreButton()
                            return@setFragmentResultListener
                        }

                        // An empty string is a cancel from the dialog: the reference is dropped
                        // and the switch restored; any non-empty text is sent as the code.
                        if (twoFACod.isNotEmpty()) {
                            // Without a loaded user there is nothing to update, so the request is
                            // dropped and the switch restored.
                            val currentUser = paymentMethodsViewModel.user.value
                            if (currentUser == null) {
                                restoreButton()
                                return@setFragmentResultListener
                            }

                            // VALIDATING stays shown until the uiState collector moves the dialog
                            // to VALID or INVALID.
                            twoFAAlertDialog?.setState(TwoFAAlertDialog.ValidationState.VALIDATING, null)

                            // Build updated user with cleared payment data
                            val updatedUser = Customer(currentUser).apply {
                                // The copy sets the IBAN, BIC, beneficiary and PayPal fields to
                                // empty strings, so one update clears every payment method.
                                this.iban = ""
                                this.bic = ""
                                this.beneficiary = ""
                                this.paypal = ""
                            }

                            // The result comes back as LoadingSuccess or Error on uiState, where
                            // the dialog is closed or kept for a retry.
                            paymentMethodsViewModel.updatePaymentMethod(updatedUser, twoFACod)
                        } else {
                            twoFAAlertDialog = null
                            restoreButton()
                        }
                    }
                } else {
                    // User cancelled, restore switch
                    restoreButton()
                }
            }
        )
    }

    /**
     * Called when user requests to edit bank account data
     */
    override fun requestBankAccountEdition() {
        // Opens the bank account edit screen through the navigation graph action.
        findNavController().navigate(R.id.action_paymentMethodsFragment_to_editBankAccountFragment)
    }

    /**
     * Called when user requests to edit PayPal email
     */
    override fun requestPaypalEdition() {
        // Confirming the prompt opens the same edit screen as the bank account flow.
        parentActivity?.showDecisionMessage(
            message = getString(R.string.edit_paypal_alert),
            accept = getString(R.string.edit_paypal_alert_button),
            deny = getString(R.string.cancel),
            completion = { confirmed ->
                if (confirmed) {
                    // For PayPal, we also navigate to the bank account edition screen
                    requestBankAccountEdition()
                }
            }
        )
    }

    /**
     * Called when user requests to remove PayPal data
     */
    override fun requestPaypalRemoval() {

        Log.d(FRAGMENT_TAG, "Requesting PayPal removal")

        // Get the MaterialSwitch instance inside the PayPal view
        val switchButton = binding.paypalView.findViewById<com.google.android.material.materialswitch.MaterialSwitch>(
            R.id.switchPaypalButton
        )
        // Logs the switch found inside the PayPal view, which may be null.
        Log.d(FRAGMENT_TAG, "Switch found: $switchButton")

        // Capture previous states to restore later
        val prevChecked = !(switchButton?.isChecked ?: false)
        val prevEnabled = switchButton?.isEnabled ?: true

        Log.d(FRAGMENT_TAG, "Captured states -> currentChecked=${switchButton?.isChecked}, prevChecked=$prevChecked, prevEnabled=$prevEnabled")

        // Restores through the view's silent setters, so its listener does not call
        // requestPaypalRemoval again. prevChecked is the negation of the state on entry: a switch
        // found checked comes back unchecked, and a missing switch comes back checked.
        val restoreButton = {
            // Use helper to update silently
            binding.paypalView.setCheckedSilently(prevChecked)
            binding.paypalView.setEnabledSilently(prevEnabled)
        }

        // Disable the switch immediately (visible feedback)
        switchButton?.isEnabled = false

        parentActivity?.showDecisionMessage(
            message = getString(R.string.edit_bank_account_remove_data_alert),
            accept = getString(R.string.yes),
            deny = getString(R.string.no),
            completion = { confirmed ->
                if (confirmed) {
                    // Create and show 2FA dialog
                    twoFAAlertDialog = TwoFAAlertDialog()
                    // Same 2FA flow as the bank account removal, shown under the same dialog tag.
                    twoFAAlertDialog?.show(parentFragmentManager, "TwoFAAlertDialog")

                    // Listen for 2FA result
                    parentFragmentManager.setFragmentResultListener(
                        "twoFACodeResult",
                        viewLifecycleOwner
                    ) { _, bundle ->
                        val twoFACod = bundle.getString("twoFACod")
                        // A null code restores the PayPal switch and sends no update.
                        if (twoFACod == null) {
                            // No code returned, restore button state
                            restoreButton()
                            return@setFragmentResultListener
                        }

                        if (twoFACod.isNotEmpty()) {
                            val currentUser = paymentMethodsViewModel.user.value
                            if (currentUser == null) {
                                restoreButton()
                                return@setFragmentResultListener
                            }

                            twoFAAlertDialog?.setState(TwoFAAlertDialog.ValidationState.VALIDATING, null)

                            // Build updated user with cleared payment data
                            val updatedUser = Customer(currentUser).apply {
                                // The PayPal removal clears the same four fields as the bank
                                // account removal, bank details included.
                                this.iban = ""
                                this.bic = ""
                                this.beneficiary = ""
                                this.paypal = ""
                            }

                            // The result is handled by the same uiState branches as the bank
                            // account removal.
                            paymentMethodsViewModel.updatePaymentMethod(updatedUser, twoFACod)
                        } else {
                            twoFAAlertDialog = null
                            restoreButton()
                        }
                    }
                } else {
                    // User cancelled, restore switch
                    restoreButton()
                }
            }
        )
    }

    /**
     * Called when user requests to update retailer balance usage
     */
    override fun requestRetailerBalance(retailer: Retailer, activate: Boolean) {
        Log.d(FRAGMENT_TAG, "Requesting retailer balance update: retailer=${retailer.name}, activate=$activate")
        // Hands the retailer and the chosen state to the view model; any UI change then comes
        // through its flows.
        paymentMethodsViewModel.updateRetailerBalance(retailer, activate)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped after super.onDestroyView so the view is not kept alive while the fragment stays
        // on the back stack.
        _binding = null
    }
}
