/*
 * Shows a search screen over a retailer's offers and hands the filtering itself to a view model.
 * On view creation it logs a screen event, starts collecting the view model's UI state and
 * filtered items, builds the results list, and fetches offers only when the view model has none
 * yet. Text typed in the field is lowercased and sent to the view model as the query once it is
 * three characters or longer, capped at 32. Shorter text clears the query and restores the
 * unfiltered items. Clipping an offer goes through the parent activity's user check, and a clip
 * success logs analytics and may open a bonus dialog that navigates to a video or quiz screen.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.adapter.offers.OffersAdapter
import fr.tallano.cwallet.adapter.offers.OffersItemsAdapter
import fr.tallano.cwallet.adapter.offers.OffersSectionItem.OfferItem
import fr.tallano.cwallet.cwalletsdk.data.utils.RetailersHelper
import fr.tallano.cwallet.cwalletsdk.model.InreadCover
import fr.tallano.cwallet.cwalletsdk.model.Offer
import fr.tallano.cwallet.cwalletsdk.model.Spotlight
import fr.tallano.cwallet.databinding.FragmentOffersSearchBinding
import fr.tallano.cwallet.dialog.BonusInvitationDialog
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.service.analytics.AppsFlyerService
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.viewmodel.OffersSearchViewModel
import fr.tallano.cwallet.viewmodel.OffersSearchViewModel.UiState
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * Hilt-injected fragment; parentActivity and retailersViewModel are not declared here and are
 * reached through the superclass.
 */
@AndroidEntryPoint(CWalletFragment::class)
class OffersSearchFragment : Hilt_OffersSearchFragment() {

    companion object {
        const val LOG_TAG = "OffersSearchFragment"
    }

    private var _binding: FragmentOffersSearchBinding? = null

    /**
     * Non-null view of the binding, usable only after onCreateView has assigned _binding; reading
     * it earlier throws a NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var offersSearchAdapter: OffersItemsAdapter

    /**
     * Scoped to this fragment, so the view model and its loaded offers outlive view recreation
     * such as a rotation.
     */
    private val offersSearchViewModel: OffersSearchViewModel by viewModels()

    /**
     * Holds the lowercased full text of the last edit; only the first 32 characters of it are ever
     * sent as the query.
     */
    private var currentSearchQuery: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentOffersSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.SEARCH_SCREEN, bundleOf(
            "Retailer" to RetailersHelper.getCurrentRetailer()?.name
        ))

        // Collection starts only when the view lifecycle reaches STARTED, which happens after
        // onViewCreated returns, so initViews has already set the lateinit adapter before any
        // collector uses it.
        observeViewModel()
        initViews()

        // Because the view model survives view recreation, offers already loaded are not fetched
        // again; with no current retailer an empty id is passed.
        if (offersSearchViewModel.offers.value.isEmpty()) {
            val retailerId = retailersViewModel.currentRetailer.value?.retailerId ?: ""
            offersSearchViewModel.fetchOffers(retailerId)
        }
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Loading is the only state that shows the progress indicator, and every other
                    // state hides it; each one-shot result below is cleared after handling.
                    offersSearchViewModel.uiState.collect { uiState ->
                        when (uiState) {
                            is UiState.Idle -> {
                                parentActivity?.hideLoading()
                            }
                            is UiState.Loading -> {
                                parentActivity?.showLoading()
                            }
                            is UiState.LoadingSuccess -> {
                                parentActivity?.hideLoading()
                            }
                            is UiState.AddToBasketSuccess -> {
                                parentActivity?.hideLoading()

                                // Check if the offer is a bonus
                                val offer = uiState.offer
                                // Opens the bonus dialog only for offers whose isBonusAvailable
                                // flag is set.
                                showBonusInvitationIfNeeded(offer)

                                // Log event
                                FAnalyticsService.logEvent(
                                    FAnalyticsService.FAnalyticsEvent.CLIP_OFFER, bundleOf(
                                        "Retailer" to RetailersHelper.getCurrentRetailer()?.name,
                                        "Offer" to uiState.offer.title,
                                        "Page" to "Search"
                                    )
                                )
                                // Sends the clip to AppsFlyer with the offer title and reference,
                                // alongside the Firebase event above.
                                AppsFlyerService.logEvent(
                                    requireContext(), "Clip", mapOf(
                                        "Offer name" to uiState.offer.title,
                                        "Offer_ref" to uiState.offer.offerRef)
                                )

                                // Clear UI state
                                offersSearchViewModel.clearUIState()
                            }
                            is UiState.FilteringSuccess -> {
                                // Reads the current filteredOfferItems value rather than anything
                                // carried by the state, so it draws the same list as the second
                                // collector below.
                                parentActivity?.hideLoading()

                                // Check result
                                if (offersSearchViewModel.filteredOfferItems.value.isEmpty()) {
                                    // Show no result
                                    showNoResultState(offersSearchViewModel.searchQuery.value)
                                } else {
                                    // Update recycler view
                                    offersSearchAdapter.setNewData(offersSearchViewModel.filteredOfferItems.value)
                                    binding.noResultsGroup.visibility = View.GONE
                                    binding.recyclerViewResults.visibility = View.VISIBLE
                                }

                                // Clear UI state
                                offersSearchViewModel.clearUIState()
                            }
                            is UiState.Error -> {
                                parentActivity?.hideLoading()
                                parentActivity?.showError(uiState.error.message)

                                // Clear UI state
                                offersSearchViewModel.clearUIState()
                            }
                        }
                    }
                }
                // Runs beside the state collector; each new filtered list either replaces the
                // adapter data or switches to the no-results view, and collectLatest drops
                // handling of an older list when a newer one arrives.
                launch {
                    // Collect filtered offers update
                    offersSearchViewModel.filteredOfferItems.collectLatest { filteredOffers ->

                        if (filteredOffers.isEmpty()) {
                            showNoResultState(offersSearchViewModel.searchQuery.value)
                        } else {
                            // Update recycler view
                            offersSearchAdapter.setNewData(filteredOffers)
                            binding.noResultsGroup.visibility = View.GONE
                            binding.recyclerViewResults.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    private fun initViews() {
        // Check for back press
        binding.backButton.setOnClickListener {
            // Sends the tap through the activity's back dispatcher, so it gets the same handling
            // as the system back gesture.
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        // Add listener for text input
        binding.searchInputText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // Logs each time the field gains focus, not once per screen.
                FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.SEARCH_BAR, bundleOf(
                    "Retailer" to RetailersHelper.getCurrentRetailer()?.name
                ))
            }
        }

        binding.searchInputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Do nothing
            }

            // Example: typing "Pasta" gives "pasta" (length 5), which is sent as the query. "pa"
            // (length 2) falls into the reset branch. A 40-character entry is cut to its first 32
            // characters.
            override fun afterTextChanged(p0: Editable?) {
                // Normalize the query to lower case
                currentSearchQuery = p0?.toString()?.lowercase() ?: ""

                // Filter only if input is greater than 2 (3+)
                if (currentSearchQuery.length > 2) {
                    val limitedQuery = if (currentSearchQuery.length > 32) {
                        currentSearchQuery.substring(0, 32)
                    } else {
                        currentSearchQuery
                    }

                    // Update ViewModel with new query
                    offersSearchViewModel.setSearchQuery(limitedQuery)
                } else {
                    // Clears the query in the view model and also resets the list locally from
                    // offerItems right away, rather than waiting for a filtered emission.
                    offersSearchViewModel.setSearchQuery("")

                    // Go back to initial items
                    val initialItems = offersSearchViewModel.offerItems.value
                    offersSearchAdapter.setNewData(initialItems)
                    binding.noResultsGroup.visibility = View.GONE
                    binding.recyclerViewResults.visibility = View.VISIBLE
                }
            }
        })

        // Initialize no results placeholder
        binding.noResultsGroup.visibility = View.GONE

        // Create the adapter
        offersSearchAdapter = OffersItemsAdapter(object : OffersAdapter.OffersAdapterListener {
            // Only offer selection and clip requests do anything on this screen; the other
            // callbacks are left empty.
            override fun onRequestSort() {
                // Do nothing
            }

            override fun onCategorySelected(category: Int) {
                // Do nothing
            }

            override fun onSpotlightSelected(spotlight: Spotlight) {
                // Do nothing
            }

            override fun onInreadCoverSelected(inreadCover: InreadCover) {
                // Do nothing
            }

            override fun onOfferSelected(offerItem: OfferItem) {
                // Log
                Log.d(LOG_TAG, "Offer selected: ${offerItem.offer.title}")

                // Navigates to offer details with the current retailer id and the offer id; with
                // no parent activity or current retailer, the tap does nothing.
                parentActivity?.retailersViewModel?.let { retailersViewModel ->
                    retailersViewModel.currentRetailer.value?.let { retailer ->
                        val action = OffersSearchFragmentDirections
                            .actionOffersSearchFragmentToOfferDetailsFragment(
                                retailer.retailerId,
                                offerItem.offer.offerId)
                        findNavController().navigate(action)
                    }
                }
            }

            override fun onClipOfferRequest(offerItem: OfferItem) {
                // Returns without action when no retailer is selected; only NOT_CLIPPED offers
                // then reach clipOffer.
                val retailerId = parentActivity?.retailersViewModel?.currentRetailer?.value?.retailerId ?: return

                // Check if the offer is not already clipped
                if (offerItem.offer.state == Offer.State.NOT_CLIPPED) {
                    // First we check if the current user is ok
                    parentActivity?.performActionWithValidUser {
                        // The result comes back later through uiState as AddToBasketSuccess or
                        // Error, handled in observeViewModel.
                        offersSearchViewModel.clipOffer(retailerId, offerItem.offer)
                    }
                }
            }

            override fun onAddLoyaltyCardRequest() {
                // Do nothing
            }
        })

        binding.recyclerViewResults.apply {
            // A vertical LinearLayoutManager gives one result per row.
            layoutManager = LinearLayoutManager(requireContext())
            adapter = offersSearchAdapter
        }

        // Define adapter
        binding.recyclerViewResults.adapter = offersSearchAdapter
        binding.recyclerViewResults.visibility = View.VISIBLE
    }

    /**
     * Hides the list, shows the placeholder group and wraps the query in quotes; for example, a
     * query of xyz is displayed as "xyz".
     */
    private fun showNoResultState(searchQuery: String?) {
        binding.recyclerViewResults.visibility = View.GONE
        binding.noResultsGroup.visibility = View.VISIBLE
        binding.noResultsText.text = "\"$searchQuery\""
    }

    /**
     * Nothing happens unless the clipped offer has a bonus. The dialog callback reads the retailer
     * id when the user accepts, not when the dialog is built, and returns early if none is set. A
     * video takes precedence over a quiz, and an offer with neither does not navigate. The dialog
     * is shown on the parent fragment manager under a fixed tag.
     */
    private fun showBonusInvitationIfNeeded(clippedOffer: Offer) {
        if (clippedOffer.isBonusAvailable) {
            // Create a new instance of our dialog fragment
            val dialog = BonusInvitationDialog(clippedOffer) {
                // Get retailer id
                val retailerId = parentActivity?.retailersViewModel?.currentRetailer?.value?.retailerId ?: return@BonusInvitationDialog

                // Check for bonus
                if (clippedOffer.video != null) {
                    // Video
                    val action = OffersSearchFragmentDirections
                        .actionOffersSearchFragmentToVideoBonusFragment(
                            retailerId,
                            clippedOffer)
                    findNavController().navigate(action)
                } else if (clippedOffer.quiz != null) {
                    // Quiz
                    val action = OffersSearchFragmentDirections
                        .actionOffersSearchFragmentToQuizBonusFragment(
                            retailerId,
                            clippedOffer)
                    findNavController().navigate(action)
                }
            }

            // Show dialog
            dialog.show(parentFragmentManager, "BonusInvitationDialog")
        }
    }

}
