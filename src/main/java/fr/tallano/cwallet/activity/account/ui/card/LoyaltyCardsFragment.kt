/*
 * Shows the user's partner retailers as a name-sorted list from the retailers view model and sends
 * each tap either to a card's details or to adding a card. The sourceScreen navigation argument
 * sets the mode: during onboarding a done button and the system back both finish the activity,
 * otherwise the back button pops the stack. While the view is started, two coroutines run: one
 * maps UI states to the parent activity's loading and error display, the other refills the shared
 * retailers list behind the adapter. A card count kept across refreshes triggers a consent prompt
 * when the user goes from zero cards to one.
 */
package fr.tallano.cwallet.activity.account.ui.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.adapter.LoyaltyCardsAdapter
import fr.tallano.cwallet.cwalletsdk.model.Customer
import fr.tallano.cwallet.cwalletsdk.model.Retailer
import fr.tallano.cwallet.cwalletsdk.model.Retailers
import fr.tallano.cwallet.databinding.FragmentLoyaltyCardsBinding
import fr.tallano.cwallet.extension.showDecisionMessage
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.service.analytics.FAnalyticsService.FAnalyticsEvent
import fr.tallano.cwallet.service.analytics.FAnalyticsService.FAnalyticsEventSource
import fr.tallano.cwallet.viewmodel.RetailersViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@AndroidEntryPoint(CWalletFragment::class)
class LoyaltyCardsFragment: Hilt_LoyaltyCardsFragment(), LoyaltyCardsAdapter.LoyaltyCardsAdapterListener {
    companion object {
        const val FRAGMENT_TAG = "LoyaltyCardsFragment"
    }

    private var _binding: FragmentLoyaltyCardsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private val args: LoyaltyCardsFragmentArgs by navArgs()

    /**
     * Lazy, so the navigation arguments are read once, on first use, and not at construction.
     */
    private val sourceScreen: FAnalyticsEventSource by lazy { args.sourceScreen }

    /**
     * One instance for the fragment's life: the adapter holds this reference and refreshes only
     * change its contents.
     */
    val retailers = Retailers()
    lateinit var adapter: LoyaltyCardsAdapter

    /**
     * -1 means no list has been counted yet, so the first emission can never open the consent
     * prompt, even if it already holds one card.
     */
    private var loyaltyCardCount = -1

    /* **************************************************************************************
     * Lifecycle methods
     * **************************************************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back finishes the activity when onboarding
        if (sourceScreen == FAnalyticsEventSource.ONBOARDING) {
            // Tied to this fragment's lifecycle, so the callback is dropped with the fragment; it
            // is not registered in the non-onboarding mode.
            requireActivity().onBackPressedDispatcher.addCallback(this /* LifecycleOwner */) {
                activity?.finish()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLoyaltyCardsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run before observeViewModel, because the retailer collector uses the lateinit
        // adapter that initViews creates.
        initViews()
        observeViewModel()

        val bundle = Bundle()
        bundle.putString("Page", sourceScreen.name)
        FAnalyticsService.logEvent(FAnalyticsEvent.LOYALTY_CARDS_VIEW, bundle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference while the fragment instance may outlive its view.
        _binding = null
    }

    /* **************************************************************************************
     * Private methods
     * **************************************************************************************/

    private fun initViews() {
        when (sourceScreen) {
            FAnalyticsEventSource.ONBOARDING -> {
                binding.backButton.visibility = View.GONE
                binding.title.text = getString(R.string.loyalty_cards_onboarding_title)

                binding.doneButton.visibility = View.VISIBLE
                binding.doneButton.setOnClickListener { activity?.finish() }
            }
            else -> {
                binding.backButton.visibility = View.VISIBLE
                binding.title.text = getString(R.string.loyalty_cards_title)

                binding.doneButton.visibility = View.GONE
                binding.backButton.setOnClickListener { findNavController().popBackStack() }
            }
        }

        // Built on the same retailers list that the collector refills in place.
        adapter = LoyaltyCardsAdapter(retailers, this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view drops below STARTED and restarted when
            // it returns.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    retailersViewModel.uiState.collect { state ->
                        when (state) {
                            is RetailersViewModel.UiState.Idle -> {
                                parentActivity?.hideLoading()
                            }
                            is RetailersViewModel.UiState.Loading -> {
                                parentActivity?.showLoading()
                            }
                            is RetailersViewModel.UiState.LoadingSuccess -> {
                                parentActivity?.hideLoading()
                                // Success and error are handled and then cleared; Idle and Loading
                                // are left as they are.
                                retailersViewModel.clearUIState()
                            }
                            is RetailersViewModel.UiState.Error -> {
                                parentActivity?.hideLoading()
                                parentActivity?.showError(state.error.message)
                                retailersViewModel.clearUIState()
                            }
                        }
                        Unit
                    }
                }

                launch {
                    // collectLatest cancels an unfinished block when a newer list arrives, but
                    // this block never suspends, so each one runs to completion.
                    retailersViewModel.partnerRetailers.collectLatest { tmpRetailers ->
                        retailers.clear()
                        retailers.addAll(tmpRetailers.sortedBy { it.name })
                        // The whole list is replaced, so every row is rebound rather than diffed.
                        adapter.notifyDataSetChanged()

                        updateLoyaltyCardsCount()
                    }
                }
            }
        }
    }

    private fun updateLoyaltyCardsCount() {
        val count = retailers.count { it.hasLoyaltyCard() }
        // Only the 0 to 1 step prompts, for example counts -1, 0, 1 give one prompt at the third
        // emission, while -1, 1 or 1, 2 give none.
        if (loyaltyCardCount == 0 && count == 1) {
            parentActivity?.showDecisionMessage(
                getString(R.string.loyalty_cards_consent),
                getString(R.string.accept),
                getString(R.string.refuse),
                { updateConsent(it) })
        }

        loyaltyCardCount = count
    }

    private fun updateConsent(consent: Boolean) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Suspends until the current user is non-null and takes only that first value.
            var customer = userViewModel.currentUser.filterNotNull().first()
            // A new Customer is built from the current one and only the opt-in flag is changed
            // before it is sent.
            customer = Customer(customer)
            customer.optInLoyaltyCards = consent
            userViewModel.updateAccount(customer, null)
        }
    }

    /* **************************************************************************************
     * override LoyaltyCardsAdapter.LoyaltyCardsAdapterListener methods
     * **************************************************************************************/

    override fun onRetailerSelected(retailer: Retailer) {
        val retailerId = retailer.retailerId
        val sourceScreen = sourceScreen
        // The same retailer id and source screen are passed to both destinations.
        val args = LoyaltyCardDetailsFragmentArgs(retailerId, sourceScreen)

        if (retailer.hasLoyaltyCard() ) {
            findNavController().navigate(R.id.action_loyaltyCardsFragment_to_loyaltyCardDetailsFragment, args.toBundle())
        } else {
            val bundle = Bundle()
            bundle.putString("Retailer", retailer.name.toString())
            bundle.putString("Page", sourceScreen.name)
            // Only the add-card path is logged, with the retailer name and source page.
            FAnalyticsService.logEvent(FAnalyticsEvent.ADD_LOYALTY_CARD, bundle)
            findNavController().navigate(R.id.action_loyaltyCardsFragment_to_editLoyaltyCardFragment, args.toBundle())
        }
    }
}
