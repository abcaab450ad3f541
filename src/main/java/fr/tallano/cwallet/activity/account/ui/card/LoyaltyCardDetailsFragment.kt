/*
 * Shows one retailer's loyalty card, picked by the retailerId navigation argument: its name,
 * gradient, a Code 128B barcode with the card number, and a switch for using the card balance. The
 * retailer is looked up in onCreate and again on every emission of partnerRetailers. refreshViews
 * redraws the views from it, and the screen pops itself whenever the retailer or its card number
 * is missing. Toggling the switch and confirming removal both go through updateLoyaltyCard, which
 * sends the card to the view model; removal sends an empty number. A second collector maps the
 * view model's uiState onto the activity's loading indicator and error message.
 */
package fr.tallano.cwallet.activity.account.ui.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.cwalletsdk.model.Retailer
import fr.tallano.cwallet.databinding.FragmentLoyaltyCardDetailsBinding
import fr.tallano.cwallet.extension.generateCode128BBarcode
import fr.tallano.cwallet.extension.getCardGradientDrawable
import fr.tallano.cwallet.extension.showDecisionMessage
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.utils.MetricsHelper
import fr.tallano.cwallet.viewmodel.RetailersViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint(CWalletFragment::class)
class LoyaltyCardDetailsFragment : Hilt_LoyaltyCardDetailsFragment(), CompoundButton.OnCheckedChangeListener {

    /**
     * Non-null only between onCreateView and onDestroyView; binding's !! throws if it is read
     * outside that window.
     */
    private var _binding: FragmentLoyaltyCardDetailsBinding? = null
    private val binding get() = _binding!!

    internal val args: LoyaltyCardDetailsFragmentArgs by navArgs()
    /**
     * Both lazies read the navigation arguments on first use, so they are only valid once the
     * fragment has its arguments.
     */
    private val retailerId: String by lazy { args.retailerId }
    private val sourceScreen: FAnalyticsService.FAnalyticsEventSource by lazy { args.sourceScreen }

    /**
     * Cached lookup result that is replaced on each partnerRetailers emission; when it is null,
     * refreshViews pops the screen and the action methods do nothing.
     */
    internal var retailer: Retailer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Looked up before any view exists, so editAction and updateLoyaltyCard have a retailer
        // even before the first list emission; the result may be null.
        retailer = retailersViewModel.retailerById(retailerId = retailerId)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoyaltyCardDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        observeViewModel()
    }

    private fun initViews() {
        binding.backButton.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.editButton.setOnClickListener {
            editAction()
        }
        binding.removeButton.setOnClickListener {
            removeAction()
        }
    }

    private fun observeViewModel() {
        // Both child collectors run only while the view is at least STARTED; they are cancelled on
        // stop and restarted from scratch on the next start.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    retailersViewModel.uiState.collect {
                        when (it) {
                            is RetailersViewModel.UiState.Idle -> {
                                parentActivity?.hideLoading()
                            }

                            is RetailersViewModel.UiState.Loading -> {
                                parentActivity?.showLoading()
                            }

                            is RetailersViewModel.UiState.LoadingSuccess -> {
                                parentActivity?.hideLoading()
                                // After success or error, the loading indicator is hidden and
                                // clearUIState is called only once the result has been handled.
                                retailersViewModel.clearUIState()
                            }

                            is RetailersViewModel.UiState.Error -> {
                                parentActivity?.hideLoading()
                                parentActivity?.showError(it.error.message)
                                retailersViewModel.clearUIState()
                            }
                        }
                    }
                }
                launch {
                    // collectLatest cancels an unfinished handling block when a newer list
                    // arrives, so only the latest list drives the screen.
                    retailersViewModel.partnerRetailers.collectLatest { retailersList ->
                        retailer = retailersViewModel.retailerById(retailerId = args.retailerId)
                        // Leave the screen once the card no longer exists
                        if (!retailer?.loyaltyCard.isNullOrEmpty()) {
                            refreshViews()
                        } else {
                            findNavController().popBackStack()
                        }
                    }
                }
            }
        }
    }

    internal fun refreshViews() {
        // A null retailer falls to the run branch below and leaves the screen instead of drawing
        // stale data.
        retailer?.let { retailer ->
            binding.title.text = getString(R.string.loyalty_card_title, retailer.name)
            binding.cardNameTextView.text = retailer.name
            binding.cardGradient.background = ContextCompat.getDrawable(
                requireContext(),
                retailer.getCardGradientDrawable()
            )
            // The barcode encodes the card number at 233×66 dp, converted to pixels for the
            // current screen density.
            binding.cardImage.setImageBitmap(
                generateCode128BBarcode(
                    retailer.loyaltyCard,
                    MetricsHelper.dpToPx(233f, requireContext()),
                    MetricsHelper.dpToPx(66f, requireContext())
                )
            )
            binding.cardNumberTextView.text = retailer.loyaltyCard
            binding.cardUseBalanceSubtitle.text =
                getString(R.string.loyalty_card_use_balance_subtitle, retailer.name, retailer.name, retailer.name, retailer.name)
            // Detach the listener so setting the initial state does not trigger an update
            binding.cardUseBalanceSwitch.setOnCheckedChangeListener(null)
            binding.cardUseBalanceSwitch.isChecked = retailer.useBalance()
            // The lambda captures the retailer from this refresh and sends that snapshot's card
            // number together with the new toggle value.
            binding.cardUseBalanceSwitch.setOnCheckedChangeListener { _, isChecked ->
                val loyaltyCard = retailer.loyaltyCard
                updateLoyaltyCard(loyaltyCard, isChecked)
            }
            // Only visibility depends on canUseBalance; the switch's checked state is still set
            // from useBalance when the layout is hidden.
            binding.cardUseBalanceLayout.isVisible = retailer.canUseBalance()
        } ?: run {
            findNavController().popBackStack()
        }
    }

    /**
     * Sends the retailer's id and card id with the given number and toggle, passing the existing
     * consent through unchanged. It does nothing if no retailer is cached.
     */
    private fun updateLoyaltyCard(cardNumber: String, canUseBalance: Boolean) {
        retailer?.let { retailer ->
            retailersViewModel.updateRetailerCard(
                retailerId = retailer.retailerId,
                cardId = retailer.loyaltyCardId,
                cardNumber = cardNumber,
                useBalance = canUseBalance,
                useConsent = retailer.useConsent()
            )
        }
    }

    /**
     * Forwards the original sourceScreen so the edit screen reports the same analytics source as
     * this one.
     */
    private fun editAction() {
        retailer?.let { retailer ->
            val navDirection = LoyaltyCardDetailsFragmentDirections
                .actionLoyaltyCardDetailsFragmentToEditLoyaltyCardFragment(
                    retailerId = retailer.retailerId,
                    sourceScreen = sourceScreen
                )
            findNavController().navigate(navDirection)
        }
    }

    /**
     * Removal is carried out as an update with an empty card number, and only after the user
     * confirms. The balance switch keeps its current value in that update.
     */
    private fun removeAction() {
        parentActivity?.showDecisionMessage(
            message = getString(R.string.loyalty_card_remove_alert),
            accept = getString(R.string.confirm),
            deny = getString(R.string.cancel),
            completion = { confirmed ->
                if (confirmed) {
                    updateLoyaltyCard("", binding.cardUseBalanceSwitch.isChecked)
                }
            },
        )
    }

    /**
     * Does the same update as the switch lambda, but reads the card number from the currently
     * cached retailer.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        retailer?.let { retailer ->
            val loyaltyCard = retailer.loyaltyCard
            updateLoyaltyCard(loyaltyCard, isChecked)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy, which the fragment outlives; after this point any access
        // through binding throws.
        _binding = null
    }
}
