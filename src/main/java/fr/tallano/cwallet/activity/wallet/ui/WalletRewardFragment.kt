/*
 * Shows the details of one selected wallet reward: a header with the brand, name, image and
 * amount, a timeline of the reward's status steps, and a refund button. The view model is scoped
 * to the activity, so the selection made by other screens is read here. Its uiState drives the
 * host activity's loading indicator and error dialog. Each non-null selectedReward redraws the
 * screen through refreshViews, which calls refreshTimeline. The refund button starts the parent
 * activity's refund flow and then reloads the wallet for the current retailer.
 */
package fr.tallano.cwallet.activity.wallet.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.adapter.wallet.WalletRewardsSectionItem
import fr.tallano.cwallet.cwalletsdk.service.offers.BrandsService
import fr.tallano.cwallet.databinding.FragmentWalletRewardBinding
import fr.tallano.cwallet.extension.currencyString
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.viewmodel.WalletViewModel
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

class WalletRewardFragment : CWalletFragment() {
    companion object {
        const val FRAGMENT_TAG = "WalletRewardFragment"

        const val LOG_TAG = "WalletRewardFragment"
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views after its
     * view is destroyed.
     */
    private var _binding: FragmentWalletRewardBinding? = null

    /**
     * Throws if read outside the onCreateView to onDestroyView window, so every caller must run
     * while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * activityViewModels returns the one WalletViewModel owned by the host activity, shared with
     * its other fragments.
     */
    val sharedViewModel: WalletViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentWalletRewardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initViews() {
        // Pops this screen from the navigation back stack.
        binding.backButton.setOnClickListener {
            findNavController().navigateUp()
        }

        binding.refundAction.setOnClickListener {
            // Does nothing if there is no selected reward, no receipt, or no receipt id.
            sharedViewModel.selectedReward.value?.reward?.receipt?.id?.let {
                // Whatever result code comes back, the wallet is fetched again for the current
                // retailer, if there is one, so the reward list reflects the refund attempt.
                parentActivity?.launchRefund(it) { result ->
                    parentActivity?.retailersViewModel?.currentRetailer?.value?.let {
                        sharedViewModel.fetchWallet(it.retailerId)
                    }

                    // RESULT_REFUND_TO_OFFERS from the refund flow ends the whole host activity and passes
                    // the same code up to its caller; any other code stays on this screen.
                    if (result.resultCode == CWalletActivity.RESULT_REFUND_TO_OFFERS) {
                        // Close this activity
                        parentActivity?.setResult(CWalletActivity.RESULT_REFUND_TO_OFFERS)
                        // setResult comes before finish so the caller of this activity receives
                        // the code.
                        parentActivity?.finish()
                    }
                }
            }
        }
    }

    private fun observeViewModel() {
        // Collect the UI state and the selected reward
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED; it is cancelled on stop and
            // restarted on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED){
                // Each collect suspends for as long as its flow is active, so the two flows need
                // separate child coroutines to be collected side by side.
                launch {
                    sharedViewModel.uiState.collect {
                        when(it) {
                            is WalletViewModel.UiState.Idle ->
                                parentActivity?.hideLoading()

                            is WalletViewModel.UiState.Loading ->
                                parentActivity?.showLoading()

                            is WalletViewModel.UiState.LoadingSuccess ->
                                parentActivity?.hideLoading()

                            is WalletViewModel.UiState.Error -> {
                                parentActivity?.hideLoading()
                                // The state is cleared before the error is shown, so the error is
                                // handled once; a flow that replays its latest value would
                                // otherwise deliver the same Error after each restart.
                                sharedViewModel.clearUIState()
                                parentActivity?.let { parent ->
                                    parent.showError(it.error.message)
                                }
                            }
                        }
                    }
                }

                launch {
                    sharedViewModel.selectedReward.collect {
                        // A null selection is ignored, and the views keep the last reward drawn.
                        it?.let {
                            refreshViews(it)
                        }
                    }
                }


            }
        }

    }

    /**
     * Uses binding, so it must be called while the view exists; if the fragment has no context,
     * nothing is updated.
     */
    fun refreshViews(rewardItem: WalletRewardsSectionItem.RewardItem) {
        Log.d(LOG_TAG, "refreshViews: rewardItem=$rewardItem")

        context?.let { context ->
            if (rewardItem.reward.isFavor) {
                // A favor has no offer title or brand, so a fixed label and the reward's comment
                // are shown instead.
                binding.brand.text = ContextCompat.getString(context, R.string.wallet_rewards_commercial_favor)
                binding.name.text = rewardItem.reward.comment

                // With a null or empty image URL, the bundled favor image is used rather than
                // asking Glide to load nothing.
                if (rewardItem.reward.offer.urlImg.isNullOrEmpty()) {
                    binding.packshot.setImageResource(R.mipmap.commercial_favor)
                } else {
                    Glide.with(context)
                        .load(rewardItem.reward.offer.urlImg)
                        .centerCrop()
                        .into(binding.packshot)
                }
            } else {
                binding.brand.text =
                    BrandsService.getInstance().getBrand(rewardItem.reward.offer.brandId)?.name
                binding.name.text = rewardItem.reward.offer.title
                Glide.with(context)
                    .load(rewardItem.reward.offer.urlImg)
                    .centerCrop()
                    .into(binding.packshot)
            }

            binding.discount.text = rewardItem.reward.amount.currencyString()
            // The state view gets the whole item and draws its own status display from it.
            binding.stateView.rewardItem = rewardItem

            refreshTimeline(rewardItem = rewardItem)

            // The button is shown only for Resubmitable, which is the one case the refund listener
            // is meant for.
            if (rewardItem.status == WalletRewardsSectionItem.RewardStatus.Resubmitable) {
                binding.refundAction.isVisible = true
            } else {
                binding.refundAction.isVisible = false
            }
        }
    }

    /**
     * Each call first resets every step to a baseline, then lets the when block below change only
     * the steps that differ for the current status. The reset is needed because the same views are
     * redrawn whenever another reward is selected.
     */
    private fun refreshTimeline(rewardItem: WalletRewardsSectionItem.RewardItem) {
        context?.let { context ->
            val black = ContextCompat.getColor(context, R.color.black)
            val progressBar = ContextCompat.getColor(context, R.color.progress_bar)
            val blackA30 = ContextCompat.getColor(context, R.color.black_a30)
            val corporate = ContextCompat.getColor(context, R.color.corporate)

            // Activated state
            run {
                // The activated step is always drawn as reached, whatever the status.
                binding.activatedImage.setImageResource(R.drawable.timeline_blue_dot)
                binding.activatedTimeline.setBackgroundColor(corporate)
                binding.activatedText.text =
                    getString(R.string.wallet_details_reward_activated)
                binding.activatedText.setTextColor(black)
            }

            // Pending
            run {
                binding.pendingImage.setImageResource(R.drawable.timeline_blue_dot)
                binding.pendingTimeline.setBackgroundColor(progressBar)
                binding.pendingText.text = getString(R.string.wallet_details_reward_pending_validation)
                binding.pendingText.setTextColor(black)
            }

            // Validated
            run {
                // By default the validated step is shown and the resubmit and refused steps are
                // hidden; the Resubmitable and Refused branches swap these.
                binding.validatedLayout.isVisible = true
                binding.validatedTimeline.setBackgroundColor(progressBar)
                binding.validatedImage.setImageResource(R.drawable.timeline_grey_dot)
                binding.validatedText.text = getString(R.string.wallet_details_reward_validated)
                binding.validatedText.setTextColor(blackA30)

                // resubmitable
                binding.resubmitableLayout.isGone = true
                // Refused
                binding.refusedLayout.isGone = true

            }

            // To be paid
            run {
                binding.toBePaidText.text = getString(R.string.wallet_details_reward_to_be_paid)
                binding.toBePaidText.setTextColor(blackA30)
            }

            // Paid
            run {
                binding.paidText.text = getString(R.string.wallet_details_reward_paid)
                binding.paidText.setTextColor(blackA30)
            }

            // Display date with the status
            val formatter = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            val date = rewardItem.reward.updateAt?.let { " le  " + formatter.format(it) } ?: ""

            // A status with no branch here keeps the baseline timeline unchanged.
            when (rewardItem.status) {
                WalletRewardsSectionItem.RewardStatus.Pending -> {
                    // Pending keeps the baseline and only adds the date to the pending label.
                    binding.pendingText.text = getString(R.string.wallet_details_reward_pending_validation) + date
                }
                WalletRewardsSectionItem.RewardStatus.Validated -> {
                    binding.pendingImage.setImageResource(R.drawable.timeline_blue_dot)
                    binding.pendingTimeline.setBackgroundColor(corporate)

                    binding.validatedImage.setImageResource(R.drawable.timeline_blue_dot)
                    // When there is no current retailer, the comparison with true fails, so the
                    // plain validated label is used.
                    if (parentActivity?.retailersViewModel?.currentRetailer?.value?.hasLoyaltyCard() == true) {
                        binding.validatedText.text = getString(R.string.wallet_details_reward_validated_l2c) + date
                    } else {
                        binding.validatedText.text = getString(R.string.wallet_details_reward_validated) + date
                    }

                    binding.validatedText.setTextColor(black)
                }

                WalletRewardsSectionItem.RewardStatus.Resubmitable -> {
                    binding.validatedLayout.isGone = true
                    binding.resubmitableLayout.isVisible = true

                    // The line into the resubmit step is coloured to show that the pending step
                    // was passed.
                    binding.pendingTimeline.setBackgroundColor(corporate)

                    binding.resubmitableText.text = getString(R.string.wallet_details_reward_receipt_refused) + date

                    // True when the receipt or its comment is null or empty; in that case a
                    // generic rejection text replaces the comment.
                    val reasonOfRefusal =
                        rewardItem.reward.receipt?.comment.isNullOrEmpty()
                    if (reasonOfRefusal) {
                        binding.resubmitableDescription.text = getString(R.string.wallet_details_reward_rejected)
                    } else {
                        binding.resubmitableDescription.text = rewardItem.reward.receipt?.comment
                    }
                }
                WalletRewardsSectionItem.RewardStatus.Refused -> {
                    binding.validatedLayout.isGone = true
                    binding.refusedLayout.isVisible = true

                    binding.pendingTimeline.setBackgroundColor(corporate)

                    binding.refusedText.text = getString(R.string.wallet_details_reward_refused) + date

                    // Same rule as for Resubmitable: the receipt comment is shown only when it is
                    // present and not empty.
                    val reasonOfRefusal =
                        rewardItem.reward.receipt?.comment.isNullOrEmpty()
                    if (reasonOfRefusal) {
                        binding.refusedDescription.text = getString(R.string.wallet_details_reward_rejected)
                    } else {
                        binding.refusedDescription.text = rewardItem.reward.receipt?.comment
                    }
                }
                // Marks the pending, validated and to-be-paid steps as reached; the paid step
                // keeps its grey baseline text.
                WalletRewardsSectionItem.RewardStatus.ToBePaid  -> {
                    // Show full timeline
                    binding.pendingImage.setImageResource(R.drawable.timeline_blue_dot)
                    binding.pendingTimeline.setBackgroundColor(corporate)

                    binding.validatedText.setTextColor(black)
                    binding.validatedTimeline.setBackgroundColor(corporate)
                    binding.validatedImage.setImageResource(R.drawable.timeline_blue_dot)

                    // To be paid
                    binding.toBePaidImage.setImageResource(R.drawable.timeline_blue_dot)
                    binding.toBePaidText.setTextColor(black)
                    binding.toBePaidText.text = getString(R.string.wallet_details_reward_to_be_paid) + date
                }
                // Marks every step as reached; the date is added only to the paid label.
                WalletRewardsSectionItem.RewardStatus.Paid  -> {
                    // Show full timeline
                    binding.pendingImage.setImageResource(R.drawable.timeline_blue_dot)
                    binding.pendingTimeline.setBackgroundColor(corporate)

                    binding.validatedText.setTextColor(black)
                    binding.validatedTimeline.setBackgroundColor(corporate)
                    binding.validatedImage.setImageResource(R.drawable.timeline_blue_dot)

                    binding.toBePaidText.setTextColor(black)
                    binding.toBePaidTimeline.setBackgroundColor(corporate)
                    binding.toBePaidImage.setImageResource(R.drawable.timeline_blue_dot)

                    binding.paidImage.setImageResource(R.drawable.timeline_blue_dot)
                    binding.paidText.setTextColor(black)
                    binding.paidText.text = getString(R.string.wallet_details_reward_paid) + date
                }

            }
        }
    }
}
