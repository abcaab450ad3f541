/*
 * Loads one retailer's wallet data and turns it into the lists, counters and flags that the wallet
 * and rewards screens observe through read-only StateFlows. fetchWallet requests gains, basket and
 * three reward sets concurrently, caches them in private fields, and merges the reward sets into
 * allRewards. It then sorts the rewards and derives the selection and resubmission flag before
 * rebuilding both section lists. The rebuild methods only read that cached state, so toggling the
 * retailer list or changing the display mode redraws without network calls. uiState moves to
 * Loading, then to LoadingSuccess or Error, and returns to Idle only through clearUIState.
 */
package fr.tallano.cwallet.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.wallet.WalletRewardsSectionItem
import fr.tallano.cwallet.adapter.wallet.WalletSectionItem
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.data.repository.BasketRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.GainRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.RetailersRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.WalletRepository
import fr.tallano.cwallet.cwalletsdk.model.BasketItem
import fr.tallano.cwallet.cwalletsdk.model.Gain
import fr.tallano.cwallet.cwalletsdk.model.Receipt
import fr.tallano.cwallet.cwalletsdk.model.Retailer
import fr.tallano.cwallet.cwalletsdk.model.Rewards
import fr.tallano.cwallet.cwalletsdk.model.RewardsRetailer

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class WalletViewModel @Inject constructor(
    private val basketRepository: BasketRepository,
    private val walletRepository: WalletRepository,
    private val retailersRepository: RetailersRepository,
    private val gainRepository: GainRepository,
) : ViewModel() {

    /**
     * Wallet screen rows, republished as a whole new list by rebuildWalletSectionItems; stays
     * empty until a current retailer and the user's gains are both known.
     */
    private val _walletSectionItems = MutableStateFlow<List<WalletSectionItem>>(listOf())
    val walletSectionItems: StateFlow<List<WalletSectionItem>> = _walletSectionItems

    /**
     * Rows for the rewards screen, whose contents depend on rewardsDisplayMode.
     */
    private val _walletRewardsSectionItems =
        MutableStateFlow<List<WalletRewardsSectionItem>>(listOf())
    val walletRewardsSectionItems: StateFlow<List<WalletRewardsSectionItem>> =
        _walletRewardsSectionItems

    /**
     * Set as a side effect of rebuildWalletSectionItems: true exactly when the cached basket is
     * non-empty.
     */
    private val _isRefundButtonVisible = MutableStateFlow(false)
    val isRefundButtonVisible: StateFlow<Boolean> = _isRefundButtonVisible

    /**
     * True when at least one refused reward has a receipt that may be resubmitted; it is passed
     * into the ShowOngoingOffers action row.
     */
    private val _hasRejectedReceipts = MutableStateFlow(false)
    val hasRejectedReceipts: StateFlow<Boolean> = _hasRejectedReceipts

    /**
     * The reward the user opened; a fetch refreshes it only while it is still pending.
     */
    private val _selectedReward = MutableStateFlow<WalletRewardsSectionItem.RewardItem?>(null)
    val selectedReward: StateFlow<WalletRewardsSectionItem.RewardItem?> = _selectedReward

    /**
     * Tab counts are written only by rebuildHistoryRewardsSectionsItems, so they keep their last
     * values while the Ongoing mode is shown.
     */
    private val _allRewardsCount = MutableStateFlow(0)
    val allRewardsCount: StateFlow<Int> = _allRewardsCount

    private val _validatedRewardsCount = MutableStateFlow(0)
    val validatedRewardsCount: StateFlow<Int> = _validatedRewardsCount

    private val _refusedRewardsCount = MutableStateFlow(0)
    val refusedRewardsCount: StateFlow<Int> = _refusedRewardsCount

    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState

    /**
     * Caches from the latest fetch that the rebuild methods read; they stay null until the
     * matching request succeeds.
     */
    private var userGains: Gain? = null
    private var basketItems: MutableList<BasketItem>? = null
    private var rewards: RewardsRetailer? = null
    private var missionsRewards: RewardsRetailer? = null
    private var challengesRewards: RewardsRetailer? = null
    /**
     * Single merged instance that is cleared and refilled on each successful fetch rather than
     * replaced.
     */
    private var allRewards = RewardsRetailer()

    // Retailers list is collapsed by default
    var showRetailersList = false
        /**
         * Rebuilds only on a real change, so assigning the same value costs nothing.
         */
        private set(value) {
            if (field != value) {
                field = value
                rebuildWalletSectionItems()
            }
        }

    /**
     * Public setter: switching modes immediately republishes walletRewardsSectionItems from the
     * cached rewards.
     */
    var rewardsDisplayMode: RewardsDisplayMode = RewardsDisplayMode.Ongoing
        set(value) {
            if (field != value) {
                field = value
                rebuildRewardsSectionsItems()
            }
        }

    fun fetchWallet(retailerId: String) {
        viewModelScope.launch {
            _uiState.value = UiState.Loading

            // If the list was expanded, this collapses it and rebuilds the wallet rows at once
            // from the previous cached data, before the new requests finish.
            showRetailersList = false

            try {
                // Run all calls in parallel; a failing call does not cancel the others
                supervisorScope {
                    val deferredUserGains = async {
                        gainRepository.getGain()
                    }
                    val deferredBasket = async {
                        basketRepository.getBasket(retailerId)
                    }
                    val deferredRewards = async {
                        walletRepository.getRewards(retailerId)
                    }
                    val deferredMissionsRewards = async {
                        walletRepository.getMissionsRewards(retailerId)
                    }
                    val deferredChallengesRewards = async {
                        walletRepository.getChallengesRewards(retailerId)
                    }

                    // await rethrows a child's failure, which leaves supervisorScope and reaches
                    // the catch below; fields assigned by earlier awaits keep their new values
                    // while later ones keep the old ones.
                    userGains = deferredUserGains.await()
                    basketItems = deferredBasket.await().toMutableList()
                    rewards = deferredRewards.await()
                    missionsRewards = deferredMissionsRewards.await()
                    challengesRewards = deferredChallengesRewards.await()
                }

                // Merging and every rebuild after this run only when all five requests succeeded.
                allRewards.clear()
                allRewards.addAllRewards(rewards)
                allRewards.addAllRewards(missionsRewards)
                allRewards.addAllRewards(challengesRewards)

                // Sorting comes first so that the selection lookup and the section lists see
                // newest-first order.
                sortRewardsByLastUpdate()

                refreshSelectedReward()

                // Must precede rebuildWalletSectionItems, which copies the flag into the
                // ongoing-offers action row.
                refreshResubmitableReceiptsAvailability()

                rebuildWalletSectionItems()

                rebuildRewardsSectionsItems()

                _uiState.value = UiState.LoadingSuccess
            } catch (ex: CWalletException) {
                _uiState.value = UiState.Error(ex)
            }
        }
    }

    /**
     * Refreshes only the basket; rewards keep the values cached by the last fetchWallet.
     */
    fun fetchBasket(retailerId: String) {
        viewModelScope.launch {
            _uiState.value = UiState.Loading

            try {
                basketItems = basketRepository.getBasket(retailerId).toMutableList()
                refreshResubmitableReceiptsAvailability()
                rebuildWalletSectionItems()
                _uiState.value = UiState.LoadingSuccess
            } catch (ex: CWalletException) {
                _uiState.value = UiState.Error(ex)
            }
        }
    }

    /**
     * The remote removal comes first; if it throws, the cached basket is left untouched and only
     * uiState reports the error, without a Loading phase.
     */
    fun removeBasketItem(basketItem: BasketItem) {
        viewModelScope.launch {
            try {
                basketRepository.removeBasketItem(basketItem)
                // remove matches by equality and drops only the first equal item.
                basketItems?.remove(basketItem)
                rebuildWalletSectionItems()
            } catch (ex: CWalletException) {
                _uiState.value = UiState.Error(ex)
            }
        }
    }

    /**
     * Sorts each of the five status lists in place, newest updateAt first; lists with fewer than
     * two entries are skipped because they are already ordered.
     */
    private fun sortRewardsByLastUpdate() {
        allRewards.rewardsPending.let { rewards ->
            if (rewards.size > 1) {
                rewards.sortByDescending { it.updateAt }
            }
        }
        allRewards.rewardsRefused.let { rewards ->
            if (rewards.size > 1) {
                rewards.sortByDescending { it.updateAt }
            }
        }

        allRewards.rewardsValidated.let { rewards ->
            if (rewards.size > 1) {
                rewards.sortByDescending { it.updateAt }
            }
        }

        allRewards.rewardsToBePaid.let { rewards ->
            if (rewards.size > 1) {
                rewards.sortByDescending { it.updateAt }
            }
        }

        allRewards.rewardsPaid.let { rewards ->
            if (rewards.size > 1) {
                rewards.sortByDescending { it.updateAt }
            }
        }
    }

    /**
     * Replaces the selection with a fresh RewardItem built from the newly fetched pending reward
     * that has the same id. Example: if reward 42 is selected and still pending, its updated data
     * is published with Pending status; if it is no longer pending, the old selection is left as
     * it was.
     */
    private fun refreshSelectedReward() {
        allRewards.rewardsPending.forEach { reward ->
            if (_selectedReward.value?.reward?.id == reward.id) {
                _selectedReward.value = WalletRewardsSectionItem.RewardItem(
                    reward,
                    WalletRewardsSectionItem.RewardStatus.Pending
                )
                // Returns from the whole function, because forEach is inline, so only the first
                // match is used.
                return
            }
        }
    }

    /**
     * The early return skips the final false assignment, so the flag is false only when no refused
     * reward is RejectedResubmitable, including when the list is empty.
     */
    private fun refreshResubmitableReceiptsAvailability() {
        allRewards.rewardsRefused.forEach { reward ->
            if (reward.receipt?.status == Receipt.ReceiptStatus.RejectedResubmitable) {
                _hasRejectedReceipts.value = true
                return
            }
        }
        _hasRejectedReceipts.value = false
    }

    /**
     * Publishes nothing when there is no current retailer or no cached gains, so the previous rows
     * stay visible in that case.
     */
    private fun rebuildWalletSectionItems() {
        val retailer: Retailer? = retailersRepository.currentRetailer.value

        retailer?.let {
            val sections = mutableListOf<WalletSectionItem>()

            userGains?.let {
                sections += WalletSectionItem.SummaryItem(it.count, it.amount)
            }

            sections += WalletSectionItem.Header(
                title = R.string.wallet_activity_title,
                badge = 0
            )

            sections += WalletSectionItem.RetailerSelectionItem(retailer)

            // Lists every available retailer except the current one, placed directly under the
            // retailer selector.
            if (showRetailersList) {
                retailersRepository.availableRetailers.value
                    .filter {
                        it.retailerId != retailer.retailerId
                    }
                    .forEach {
                        sections += WalletSectionItem.RetailerItem(it)
                    }
            }
            // Totals only partnerRetailers entries whose id matches the current retailer. Example:
            // entries with counts 2 and 3 and amounts 1.5 and 2.0 give count 5 and amount 3.5;
            // with no match the row shows 0 and 0.0.
            userGains?.let {
                var count = 0
                var amount = 0.0
                it.partnerRetailers.forEach { retailerGain ->
                    if (retailerGain.retailerId == retailer.retailerId) {
                        count += retailerGain.gainCount
                        amount += retailerGain.gainAmount
                    }
                }
                sections += WalletSectionItem.RetailerGainItem(
                    retailer.name,
                    count,
                    amount
                )

                sections += WalletSectionItem.ActionItem(
                    WalletSectionItem.ActionType.ShowOngoingOffers,
                    _hasRejectedReceipts.value
                )
                sections += WalletSectionItem.ActionItem(WalletSectionItem.ActionType.showOfferHistory)
                sections += WalletSectionItem.SeparatorItem
                // The badge shows the basket size, or 0 before a basket has been loaded.
                sections += WalletSectionItem.Header(
                    title = R.string.wallet_activated_offers,
                    badge = basketItems?.size ?: 0
                )

                if (basketItems?.isNotEmpty() == true) {
                    // The reminder appears only above a non-empty basket.
                    if (retailer.hasLoyaltyCard()) {
                        sections += WalletSectionItem.LoyaltyCardReminder
                    }
                    basketItems?.forEach { item ->
                        sections += WalletSectionItem.BasketItem(item)
                    }
                    _isRefundButtonVisible.value = true
                } else {
                    sections += WalletSectionItem.EmptyItem
                    _isRefundButtonVisible.value = false
                }
                _walletSectionItems.value = sections
            }
        }
    }

    /**
     * Every mode other than Ongoing is handled by the history builder.
     */
    private fun rebuildRewardsSectionsItems() {
        when (rewardsDisplayMode) {
            RewardsDisplayMode.Ongoing -> rebuildOngoingRewardsSectionsItems()
            else -> rebuildHistoryRewardsSectionsItems()
        }
    }

    /**
     * Shows resubmittable refused rewards first, then pending ones, each group under a header
     * badged with its size; a single EmptyItem appears only when both groups are empty.
     */
    private fun rebuildOngoingRewardsSectionsItems() {
        val sections = mutableListOf<WalletRewardsSectionItem>()

        val resubmitableReceiptRewards =
            allRewards.rewardsRefused.filterTo(Rewards()) { refundable ->
                refundable.receipt?.status == Receipt.ReceiptStatus.RejectedResubmitable
            }

        if (resubmitableReceiptRewards.isNotEmpty()) {
            sections += WalletRewardsSectionItem.Header(
                title = R.string.wallet_resubmitable_rewards_title,
                badge = resubmitableReceiptRewards.size
            )

            resubmitableReceiptRewards.forEach { refundable ->
                sections += WalletRewardsSectionItem.RewardItem(
                    refundable,
                    WalletRewardsSectionItem.RewardStatus.Resubmitable
                )
            }
        }

        if (allRewards.rewardsPending.isNotEmpty()) {
            sections += WalletRewardsSectionItem.Header(
                title = R.string.wallet_pending_rewards_tittle,
                badge = allRewards.rewardsPending.size
            )

            allRewards.rewardsPending.forEach { refundable ->
                sections += WalletRewardsSectionItem.RewardItem(
                    refundable,
                    WalletRewardsSectionItem.RewardStatus.Pending
                )
            }
        }

        if (sections.isEmpty()) {
            sections += WalletRewardsSectionItem.EmptyItem
        }

        _walletRewardsSectionItems.value = sections
    }

    /**
     * Refused rewards that can be resubmitted are left out here because the Ongoing view shows
     * them. Finalized rewards are listed as validated, then to-be-paid, then paid, each group
     * keeping its newest-first order.
     */
    private fun rebuildHistoryRewardsSectionsItems() {
        val sections = mutableListOf<WalletRewardsSectionItem>()
        val rejectedRefundableRewards = mutableListOf<WalletRewardsSectionItem>()
        val finalizedRewards = mutableListOf<WalletRewardsSectionItem>()

        allRewards.rewardsRefused.forEach { refundable ->
            // Add all rejected rewards except those that can be resubmitted
            if (refundable.receipt?.status != Receipt.ReceiptStatus.RejectedResubmitable) {
                rejectedRefundableRewards += WalletRewardsSectionItem.RewardItem(
                    refundable,
                    WalletRewardsSectionItem.RewardStatus.Refused
                )
            }
        }

        allRewards.rewardsValidated.forEach { refundable ->
            finalizedRewards += WalletRewardsSectionItem.RewardItem(
                refundable,
                WalletRewardsSectionItem.RewardStatus.Validated
            )
        }

        allRewards.rewardsToBePaid.forEach { refundable ->
            finalizedRewards += WalletRewardsSectionItem.RewardItem(
                refundable,
                WalletRewardsSectionItem.RewardStatus.ToBePaid
            )
        }

        allRewards.rewardsPaid.forEach { refundable ->
            finalizedRewards += WalletRewardsSectionItem.RewardItem(
                refundable,
                WalletRewardsSectionItem.RewardStatus.Paid
            )
        }

        // Only HistoryAll adds an EmptyItem; the validated and refused tabs publish an empty list
        // when they have nothing to show.
        when (rewardsDisplayMode) {
            RewardsDisplayMode.HistoryAll -> {
                sections.addAll(finalizedRewards)
                sections.addAll(rejectedRefundableRewards)

                if (sections.isEmpty()) {
                    sections += WalletRewardsSectionItem.EmptyItem
                }
            }

            RewardsDisplayMode.HistoryValidated -> {
                sections.addAll(finalizedRewards)
            }

            RewardsDisplayMode.HistoryRefused -> {
                sections.addAll(rejectedRefundableRewards)
            }
            else -> Unit
        }

        // Tabs counts
        _allRewardsCount.value = rejectedRefundableRewards.size + finalizedRewards.size
        // The counts do not depend on the current mode. Example: 2 refused rewards (1
        // resubmittable), 3 validated and 1 paid give all = 5, validated = 4, refused = 1.
        _validatedRewardsCount.value = finalizedRewards.size
        _refusedRewardsCount.value = rejectedRefundableRewards.size
        _walletRewardsSectionItems.value = sections
    }

    /**
     * The setter already rebuilds on change, and a toggle always changes the value.
     */
    fun toggleRetailerListVisibility() {
        showRetailersList = !showRetailersList
        rebuildWalletSectionItems()
    }

    /**
     * The selection is replaced on the next fetch if the reward is still pending.
     */
    fun setSelectedReward(reward: WalletRewardsSectionItem.RewardItem) {
        _selectedReward.value = reward
    }

    /**
     * Lets the screen reset the state once it has handled a success or an error, so the same state
     * is not reported twice.
     */
    fun clearUIState() {
        _uiState.value = UiState.Idle
    }

    enum class RewardsDisplayMode {
        Ongoing,
        HistoryAll,
        HistoryValidated,
        HistoryRefused
    }

    /**
     * Error keeps the CWalletException so the screen can show the cause; other exception types are
     * not caught here.
     */
    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
        object LoadingSuccess : UiState()
        data class Error(val error: CWalletException) : UiState()
    }
}
