/*
 * Shows the wallet's rewards from the activity-scoped WalletViewModel. The segmented button and
 * the filter chips only write rewardsDisplayMode and refresh the chip states. The list, the
 * counts, the badge and the choice between the refund and offers buttons all come from the view
 * model's flows, collected while the view is started. The refund button starts a refund through
 * the activity, then fetches the wallet of the current retailer again and passes
 * RESULT_REFUND_TO_OFFERS on. Picking a reward stores it in the view model before navigating to
 * its detail screen.
 */
package fr.tallano.cwallet.activity.wallet.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.adapter.wallet.WalletRewardsAdapter
import fr.tallano.cwallet.adapter.wallet.WalletRewardsSectionItem
import fr.tallano.cwallet.databinding.FragmentWalletRewardsBinding
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.viewmodel.WalletViewModel
import kotlinx.coroutines.launch

/**
 * Rewards screen of the wallet: the ongoing refunds, or the refund history filtered by all,
 * validated or refused rewards, with the count of each filter.
 */
class WalletRewardsFragment : CWalletFragment(), WalletRewardsAdapter.WalletRewardsListener {

    companion object {
        const val LOG_TAG = "WalletRewardsFragment"
        const val FRAGMENT_TAG = "WalletRewardsFragment"
    }

    private var _binding: FragmentWalletRewardsBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the display mode set by the wallet screen and the reward picked
     * here are shared with the other wallet screens.
     */
    private val sharedViewModel: WalletViewModel by activityViewModels()
    /**
     * Created with the fragment and kept when the view is rebuilt; onDestroyView detaches it from
     * the RecyclerView.
     */
    private val adapter = WalletRewardsAdapter(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentWalletRewardsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.recyclerView.adapter = null
        _binding = null
    }

    private fun initViews() {
        binding.backButton.setOnClickListener {
            findNavController().navigateUp()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        // Ongoing refunds / history
        binding.segmentedButton.firstText = getString(R.string.wallet_rewards_ongoing_offers)
        binding.segmentedButton.secondText = getString(R.string.wallet_rewards_past_offers)
        binding.segmentedButton.onFirstSegmentClicked = {
            setDisplayMode(WalletViewModel.RewardsDisplayMode.Ongoing)
        }
        // The history segment always opens on HistoryAll, whatever filter was picked before.
        binding.segmentedButton.onSecondSegmentClicked = {
            setDisplayMode(WalletViewModel.RewardsDisplayMode.HistoryAll)
        }
        // Restores the segment from the shared mode when the screen comes back, so any history
        // mode reselects the second segment; Ongoing needs no call.
        if (sharedViewModel.rewardsDisplayMode != WalletViewModel.RewardsDisplayMode.Ongoing) {
            binding.segmentedButton.selectSecondSegment()
        }

        // History filters
        binding.allRewardsAction.setOnClickListener {
            setDisplayMode(WalletViewModel.RewardsDisplayMode.HistoryAll)
        }
        binding.validatedRewardsAction.setOnClickListener {
            setDisplayMode(WalletViewModel.RewardsDisplayMode.HistoryValidated)
        }
        binding.refusedRewardsAction.setOnClickListener {
            setDisplayMode(WalletViewModel.RewardsDisplayMode.HistoryRefused)
        }
        // Sets the chips from the shared mode before any click; for example, HistoryRefused shows
        // the filters with only refused selected.
        refreshFilters()

        binding.refundAction.setOnClickListener {
            // Whatever result comes back, the wallet of the current retailer is fetched again;
            // with no current retailer nothing is fetched.
            parentActivity?.launchRefund(null) { result ->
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

        binding.viewOffersAction.setOnClickListener {
            // Close the wallet activity
            parentActivity?.finish()
        }
    }

    private fun setDisplayMode(mode: WalletViewModel.RewardsDisplayMode) {
        // Because the view model is activity-scoped, the chosen mode outlives this screen and is
        // read back by initViews.
        sharedViewModel.rewardsDisplayMode = mode
        refreshFilters()
    }

    /**
     * The history filters show only in a history mode, with the current filter selected.
     */
    private fun refreshFilters() {
        val mode = sharedViewModel.rewardsDisplayMode
        // Ongoing hides the filters and selects no chip; HistoryValidated, for example, shows them
        // with only validated selected.
        binding.historyFilters.isVisible = mode != WalletViewModel.RewardsDisplayMode.Ongoing
        binding.allRewardsAction.isSelected = mode == WalletViewModel.RewardsDisplayMode.HistoryAll
        binding.validatedRewardsAction.isSelected = mode == WalletViewModel.RewardsDisplayMode.HistoryValidated
        binding.refusedRewardsAction.isSelected = mode == WalletViewModel.RewardsDisplayMode.HistoryRefused
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    sharedViewModel.walletRewardsSectionItems.collect { items ->
                        adapter.submitList(items)
                    }
                }

                // Filter counts
                launch {
                    // Each count is written into its chip's label through a format string.
                    sharedViewModel.allRewardsCount.collect { count ->
                        binding.allRewardsAction.text = getString(R.string.wallet_rewards_filter_all, count)
                    }
                }
                launch {
                    sharedViewModel.validatedRewardsCount.collect { count ->
                        binding.validatedRewardsAction.text = getString(R.string.wallet_rewards_filter_validated, count)
                    }
                }
                launch {
                    sharedViewModel.refusedRewardsCount.collect { count ->
                        binding.refusedRewardsAction.text = getString(R.string.wallet_rewards_filter_refused, count)
                    }
                }

                // A receipt to send again is flagged on the ongoing segment
                launch {
                    sharedViewModel.hasRejectedReceipts.collect { hasRejectedReceipts ->
                        binding.segmentedButton.isFirstBadgeVisible = hasRejectedReceipts
                    }
                }

                launch {
                    // Exactly one of the two buttons shows: refund when the view model allows it,
                    // otherwise view offers.
                    sharedViewModel.isRefundButtonVisible.collect { isVisible ->
                        binding.refundAction.isVisible = isVisible
                        binding.viewOffersAction.isVisible = !isVisible
                    }
                }

                launch {
                    // The loader follows the shared state. An error is cleared at once so that it
                    // is shown a single time and not again when collection restarts.
                    sharedViewModel.uiState.collect { uiState ->
                        when (uiState) {
                            is WalletViewModel.UiState.Idle -> parentActivity?.hideLoading()
                            is WalletViewModel.UiState.Loading -> parentActivity?.showLoading()
                            is WalletViewModel.UiState.LoadingSuccess -> parentActivity?.hideLoading()
                            is WalletViewModel.UiState.Error -> {
                                parentActivity?.hideLoading()
                                sharedViewModel.clearUIState()
                                parentActivity?.showError(uiState.error.message)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * WalletRewardsAdapter.WalletRewardsListener implementation
     */
    override fun onRewardSelected(rewardItem: WalletRewardsSectionItem.RewardItem) {
        // The detail screen reads the reward from the shared view model, so it has to be set
        // before navigating.
        sharedViewModel.setSelectedReward(rewardItem)
        findNavController().navigate(WalletRewardsFragmentDirections.actionRewardsToReward())
    }
}
