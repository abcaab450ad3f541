/*
 * Shows a form where the user enters or scans a loyalty card number for one retailer and saves it
 * through the shared retailers view model. On first creation the fragment opens the barcode
 * scanner straight away. The scanner returns its result through this back stack entry's saved
 * state under "barcodeResult", and that result fills the text field. Edits to the field enable or
 * disable the save button. The button, or the balance switch when a card already exists, calls
 * updateLoyaltyCard. The view model's UI state then drives the loading indicator, and on success
 * it logs an analytics event and pops back, while on error it shows a message; both outcomes reset
 * the state afterwards.
 */
package fr.tallano.cwallet.activity.account.ui.card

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
import androidx.navigation.fragment.navArgs
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.databinding.FragmentEditLoyaltyCardBinding
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.viewmodel.RetailersViewModel
import java.util.Locale
import kotlinx.coroutines.launch

class EditLoyaltyCardFragment : CWalletFragment(), TextWatcher, TextView.OnEditorActionListener {
    private var _binding: FragmentEditLoyaltyCardBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    private val args: EditLoyaltyCardFragmentArgs by navArgs()

    /**
     * Lazy, so the lookup runs on first use rather than at construction; the result may be null,
     * and every use goes through a null-safe call.
     */
    private val retailer by lazy { retailersViewModel.retailerById(args.retailerId) }
    private val sourceScreen by lazy { args.sourceScreen }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /// Open directly barcode scanner
        if (savedInstanceState == null) {
            // Checking the saved state keeps a fragment recreated after a configuration change
            // from navigating to the scanner a second time.
            showBarcodeScanner()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEditLoyaltyCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        parentActivity?.enableDismissOnTap(true)

        initViews()
        // Collection starts here so it is tied to the view lifecycle rather than the fragment's.
        observeViewModel()

        // Listen for barcode scanner result
        findNavController().currentBackStackEntry?.savedStateHandle?.let { savedStateHandle ->
            savedStateHandle.getLiveData<String?>("barcodeResult")?.observe(viewLifecycleOwner) { barcode ->
                if (!barcode.isNullOrEmpty()) {
                    // Clear barcode result
                    savedStateHandle.remove<String?>("barcodeResult")
                    //Set barcode result to textfield
                    binding.cardTextFieldInput.setText(barcode)
                }
            }
        }
    }

    private fun initViews() {
        //Clicks
        binding.backButton.setOnClickListener { findNavController().popBackStack() }
        binding.title.text = getString(R.string.edit_loyalty_card_title, retailer?.name)

        // Card textfield
        binding.cardTextFieldInput.addTextChangedListener(this)
        binding.cardTextFieldInput.setOnEditorActionListener(this)
        binding.cardTextField.setEndIconOnClickListener { showBarcodeScanner() }

        // Use balance switch
        binding.cardUseBalanceSwitch.setOnCheckedChangeListener { _, _ ->
            if (retailer?.hasLoyaltyCard() == true) {
                // A switch change saves at once only when the retailer already has a card;
                // otherwise the choice waits for the update button.
                updateLoyaltyCard()
            }
        }
        // A null or empty stored card counts as none, so the button reads "add"; any stored value
        // makes it read "modify".
        if (retailer?.loyaltyCard.isNullOrEmpty()) {
            binding.updateButton.text = getString(R.string.add)
        } else {
            binding.updateButton.text = getString(R.string.modify)
        }
        binding.updateButton.setOnClickListener { updateLoyaltyCard() }

        //Views
        updateViews()
        updateAddButton()
    }

    private fun updateViews() {
        //Card textfield
        binding.cardTextFieldInput.setText(retailer?.loyaltyCard)

        retailer?.let { retailer ->
            // Use balance switch
            binding.cardUseBalanceSwitch.setOnCheckedChangeListener(null)
            binding.cardUseBalanceSwitch.isChecked = retailer.useBalance()
            binding.cardUseBalanceSwitch.setOnCheckedChangeListener { _, _ ->
                if (retailer.hasLoyaltyCard() == true) {
                    updateLoyaltyCard()
                }
            }
            // Only an explicit true shows the balance section; false or null hides it.
            if (retailer.canUseBalance() == true) {
                binding.cardUseBalanceLayout.visibility = View.VISIBLE
                binding.cardUseBalanceSubtitle.text = getString(
                    R.string.loyalty_card_use_balance_subtitle, retailer.name,
                    retailer.name, retailer.name, retailer.name)
            } else {
                binding.cardUseBalanceLayout.visibility = View.GONE
            }
        }
    }

    private fun updateAddButton() {
        // Enabled only for non-empty text, so clearing the field to "" disables saving.
        binding.updateButton.isEnabled = binding.cardTextFieldInput.text != null
                && binding.cardTextFieldInput.text!!.isNotEmpty()
    }

    private fun observeViewModel() {
        //Subscribtion
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the view is at least STARTED and is cancelled when it stops,
            // so state changes are not acted on off screen.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    retailersViewModel.uiState.collect { uiState ->
                        when (uiState) {
                            is RetailersViewModel.UiState.Idle -> {
                                parentActivity?.hideLoading()
                            }

                            is RetailersViewModel.UiState.Loading -> {
                                parentActivity?.showLoading()
                            }

                            is RetailersViewModel.UiState.LoadingSuccess -> {
                                // The retailer name is stringified, so a missing retailer or name
                                // is logged as the text "null".
                                FAnalyticsService.logEvent(
                                    FAnalyticsService.FAnalyticsEvent.LOYALTY_CARD_ADDED, Bundle().apply {
                                        putString("Retailer", retailer?.name.toString())
                                        putString("Page", sourceScreen.name)
                                    })
                                parentActivity?.hideLoading()
                                //Go back to previous screen
                                findNavController().popBackStack()
                                // Resets the state after it has been handled, once navigation back
                                // has been requested.
                                retailersViewModel.clearUIState()
                            }

                            is RetailersViewModel.UiState.Error -> {
                                //Show error message
                                parentActivity?.hideLoading()
                                parentActivity?.showError(uiState.error.message)
                                // Resets the state after the error is shown, leaving the form open
                                // for another attempt.
                                retailersViewModel.clearUIState()
                            }
                        }
                    }
                }
            }
        }
    }

    fun updateLoyaltyCard() {
        retailer?.let { retailer ->
            var card = binding.cardTextFieldInput.text.toString()
            // For a retailer named "auchan" in any letter case, leading zeros are stripped:
            // "000123" becomes "123", while "000" trims to "" and falls back to the original
            // "000".
            if (retailer.name?.lowercase(Locale.ROOT) == "auchan") {
                //Trim leading zeros
                card = card.trimStart('0')
                //If card is empty, set to binding value
                if (card.isEmpty()) {
                    card = binding.cardTextFieldInput.text.toString()
                }
            }
            // Sends the edited card together with the switch's current position and the retailer's
            // existing consent value.
            retailersViewModel.updateRetailerCard(
                retailer.retailerId,
                retailer.loyaltyCardId,
                card,
                binding.cardUseBalanceSwitch.isChecked,
                retailer.useConsent()
            )
        }
    }

    private fun showBarcodeScanner() {
        // The keyboard is hidden before leaving so it does not stay open over the scanner screen.
        parentActivity?.hideKeyboard()
        findNavController().navigate(R.id.action_editLoyaltyCardFragment_to_scanLoyaltyCardFragment)
    }

    //TextWatcher

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // Runs after every edit, including setText from updateViews and from a scanned barcode, so
        // the button always matches the field.
        updateAddButton()
    }

    //OnEditorActionListener
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Done hides the keyboard and consumes the action; any other action returns false so
        // default handling continues.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            parentActivity?.hideKeyboard()
            return true
        }
        return false
    }

    companion object {
        private const val FRAGMENT_TAG = "EditLoyaltyCardFragment"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is destroyed, because the fragment itself can
        // outlive its view.
        _binding = null
    }

}
