/*
 * Models the rows of a wallet rewards list as a closed set: a titled header, a reward paired with
 * its status, or a placeholder row.
 */
package fr.tallano.cwallet.adapter.wallet

import fr.tallano.cwallet.cwalletsdk.model.Reward

sealed class WalletRewardsSectionItem {
    data class Header(val title: Int, val badge: Int) : WalletRewardsSectionItem()
    data class RewardItem(val reward: Reward, val status: RewardStatus) : WalletRewardsSectionItem()

    enum class RewardStatus {
        Pending,
        Resubmitable,
        Validated,
        ToBePaid,
        Paid,
        Refused
    }

    data object EmptyItem : WalletRewardsSectionItem()
}
