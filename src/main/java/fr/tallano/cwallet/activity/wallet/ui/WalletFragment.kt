/*
 * Loads the selected retailer's wallet into a sticky-header list and handles the user's actions on
 * it. onCreate starts the fetch through the activity-scoped WalletViewModel, or closes the
 * activity when no retailer is selected. onViewCreated logs an analytics event, wires the buttons
 * and list, then collects three view-model flows: list items, loading and error state, and
 * refund-button visibility. Taps in the list come back through WalletListener and either call the
 * view model or navigate. The binding exists only between onCreateView and onDestroyView.
 */
package fr.tallano.cwallet.activity.wallet.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.adapter.wallet.WalletAdapter
import fr.tallano.cwallet.adapter.wallet.WalletSectionItem
import fr.tallano.cwallet.cwalletsdk.data.utils.RetailersHelper
import fr.tallano.cwallet.databinding.FragmentWalletBinding
import fr.tallano.cwallet.extension.showDecisionMessage
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.utils.StickyHeaderLayoutManager
import fr.tallano.cwallet.viewmodel.WalletViewModel
import kotlinx.coroutines.launch

/**
 * Wallet screen displaying the wallet sections and basket items
 */
class WalletFragment : CWalletFragment(), WalletAdapter.WalletListener {
	
	companion object {
		const val LOG_TAG = "WalletFragment"
		const val FRAGMENT_TAG = "WalletFragment"
	}
	
	private var _binding: FragmentWalletBinding? = null
	/**
	 * Throws through !! if read before onCreateView or after onDestroyView, so only view-lifecycle
	 * code may use it.
	 */
	private val binding: FragmentWalletBinding
		get() = _binding!!
	
	/**
	 * Scoped to the host activity, so every fragment of that activity gets this same instance and
	 * the state set here, such as rewardsDisplayMode.
	 */
	private val sharedViewModel: WalletViewModel by activityViewModels()
	/**
	 * Created once per fragment, so it outlives each view and is detached from the RecyclerView in
	 * onDestroyView.
	 */
	private val adapter = WalletAdapter(this)
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		
		// Fetch wallet data for current retailer, or close when there is none
		val currentRetailer = parentActivity?.retailersViewModel?.currentRetailer?.value
		// Running in onCreate means the fetch happens once per fragment instance, not again each
		// time the view is recreated.
		if (currentRetailer != null) {
			sharedViewModel.fetchWallet(currentRetailer.retailerId)
		} else {
			parentActivity?.finish()
		}
	}
	
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		_binding = FragmentWalletBinding.inflate(inflater, container, false)
		return binding.root
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		// Log wallet view analytics event
		val bundle = Bundle()
		// The name is null when no current retailer is returned, and putString stores that null as
		// is.
		bundle.putString("Retailer", RetailersHelper.getCurrentRetailer()?.name)
		FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.WALLET_VIEW, bundle)
		
		initViews()
		observeViewModel()
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
		// The adapter must be detached before the binding is dropped, because the fragment keeps
		// it after the view is gone.
		binding.recyclerView.adapter = null
		_binding = null
	}
	
	private fun initViews() {
		// Back button
		binding.backButton.setOnClickListener {
			parentActivity?.finish()
		}
		
		// Setup sticky header RecyclerView
		binding.recyclerView.layoutManager = StickyHeaderLayoutManager(
			requireContext(),
			adapter,
			binding.stickyHeaderContainer,
		)
		binding.recyclerView.adapter = adapter
		
		// Refund action listener
		binding.refundAction.setOnClickListener {
			val bundle = Bundle()
			bundle.putString("Page", "Wallet")
			bundle.putString("Retailer", RetailersHelper.getCurrentRetailer()?.name)
			FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.REFUND_BUTTON_CLICKED, bundle)
			
			// The wallet is fetched again after every refund result, whatever its code, before the
			// code is checked.
			parentActivity?.launchRefund(null) { result ->
				// refresh wallet
				parentActivity?.retailersViewModel?.currentRetailer?.value?.let {
					sharedViewModel.fetchWallet(it.retailerId)
				}
				// RESULT_REFUND_TO_OFFERS is passed on to the caller and closes the wallet
				if (result.resultCode == CWalletActivity.RESULT_REFUND_TO_OFFERS) {
					parentActivity?.setResult(CWalletActivity.RESULT_REFUND_TO_OFFERS)
					parentActivity?.finish()
				}
			}
		}
		
		// View Offers action listener
		binding.viewOffersAction.setOnClickListener {
			// Close the wallet activity
			parentActivity?.finish()
		}
	}
	
	private fun observeViewModel() {
		viewLifecycleOwner.lifecycleScope.launch {
			// The collectors are cancelled when the view falls below STARTED and restarted when it
			// returns, so they never touch the binding once the view is gone.
			viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
				// wallet sections
				launch {
					sharedViewModel.walletSectionItems.collect { items ->
						adapter.submitList(items)
					}
				}
				
				// UiState
				launch {
					sharedViewModel.uiState.collect { uiState ->
						when (uiState) {
							is WalletViewModel.UiState.Idle -> parentActivity?.hideLoading()
							is WalletViewModel.UiState.Loading -> parentActivity?.showLoading()
							is WalletViewModel.UiState.LoadingSuccess -> parentActivity?.hideLoading()
							is WalletViewModel.UiState.Error -> {
								// Loading is hidden before the message is shown, so the error does
								// not stay behind the loading indicator.
								parentActivity?.hideLoading()
								sharedViewModel.clearUIState()
								parentActivity?.let {
									it.showError(uiState.error.message)
								}
							}
						}
					}
				}
				
				// refund button visibility
				launch {
					sharedViewModel.isRefundButtonVisible.collect { isVisible ->
						if (isVisible) {
							binding.refundAction.visibility = View.VISIBLE
							binding.viewOffersAction.visibility = View.GONE
						} else {
							binding.refundAction.visibility = View.GONE
							binding.viewOffersAction.visibility = View.VISIBLE
						}
					}
				}
			}
		}
	}
	
	/**
	 * WalletAdapter.WalletListener implementation
	 */
	override fun onOfferSelected(basketItem: WalletSectionItem.BasketItem) {
		// Navigate to offer detail
		parentActivity?.let { activity ->
			activity.retailersViewModel?.currentRetailer?.value?.let { retailer ->
				val action = WalletFragmentDirections.actionWalletToOfferDetail(
					retailer.retailerId,
					basketItem.basketItem.offerId,
					0,
					"",
					false,
				)
				// Nothing happens when the activity or its current retailer is null.
				findNavController().navigate(action)
			}
		}
	}
	
	override fun onUnclipOfferRequested(basketItem: WalletSectionItem.BasketItem) {
		parentActivity?.let { activity ->
			activity.showDecisionMessage(getString(R.string.wallet_remove_offer_alert),
				getString(R.string.delete),
				getString(R.string.cancel), { userValidation ->
				if (userValidation) {
					// The item is removed only when the user confirms; cancelling leaves the
					// basket as it is.
					sharedViewModel.removeBasketItem(basketItem.basketItem)
				}
			})
		}
	}
	
	override fun onToggleRetailerSelection() {
		sharedViewModel.toggleRetailerListVisibility()
	}
	
	override fun onRetailerSelected(retailerItem: WalletSectionItem.RetailerItem) {
		// The retailer is set on the activity first, so later refreshes such as the refund
		// callback fetch this retailer's wallet.
		parentActivity?.retailersViewModel?.setCurrentRetailer(retailerItem.retailer)
		sharedViewModel.fetchWallet(retailerItem.retailer.retailerId)
	}
	
	override fun onActionItemClicked(actionItem: WalletSectionItem.ActionItem) {
		// Set the display mode based on the action type
		when (actionItem.actionType) {
			// Only ShowOngoingOffers selects Ongoing; every other action type falls to HistoryAll.
			// The mode is set on the shared view model before navigating so the rewards screen can
			// read it.
			WalletSectionItem.ActionType.ShowOngoingOffers -> {
				sharedViewModel.rewardsDisplayMode = WalletViewModel.RewardsDisplayMode.Ongoing
			}
			else -> {
				sharedViewModel.rewardsDisplayMode = WalletViewModel.RewardsDisplayMode.HistoryAll
			}
		}
		// Navigate directly to rewards screen
		findNavController().navigate(R.id.action_wallet_to_rewards)
	}
}
