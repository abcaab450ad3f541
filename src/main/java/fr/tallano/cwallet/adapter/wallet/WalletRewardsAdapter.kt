/*
 * Builds the rewards list rows from WalletRewardsSectionItem values in the same way as the wallet
 * list. getItemViewType maps each subtype to a ViewType ordinal, onCreateViewHolder inflates the
 * binding and holder for that ordinal, and onBindViewHolder casts back by that same ordinal. Lists
 * are diffed with DIFF_CALLBACK, and taps on reward rows reach the WalletRewardsListener.
 */
package fr.tallano.cwallet.adapter.wallet

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import fr.tallano.cwallet.databinding.ItemWalletRewardBinding
import fr.tallano.cwallet.databinding.ItemWalletRewardEmptyBinding
import fr.tallano.cwallet.databinding.ItemWalletRewardHeaderBinding
import fr.tallano.cwallet.view.holder.wallet.WalletRewardEmptyViewHolder
import fr.tallano.cwallet.view.wallet.reward.WalletRewardHeaderViewHolder
import fr.tallano.cwallet.view.wallet.reward.WalletRewardViewHolder

/**
 * Only the reward row holder receives the listener; header and empty rows get no callback.
 */
class WalletRewardsAdapter(val listener: WalletRewardsListener) : ListAdapter<WalletRewardsSectionItem, ViewHolder>(
    DIFF_CALLBACK
) {

    companion object {
        const val LOG_TAG = "WalletRewardsAdapter"
        /**
         * Identity is the subtype only, so any two RewardItem entries count as the same item.
         * Replacing one reward with another is therefore reported as a content change of an
         * existing row rather than a removal plus an insertion, and equals decides whether that
         * row is rebound.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<WalletRewardsSectionItem> =
            object : DiffUtil.ItemCallback<WalletRewardsSectionItem>() {
                override fun areItemsTheSame(oldItem: WalletRewardsSectionItem, newItem: WalletRewardsSectionItem): Boolean {
                    return oldItem.javaClass == newItem.javaClass
                }

                override fun areContentsTheSame(oldItem: WalletRewardsSectionItem, newItem: WalletRewardsSectionItem): Boolean {
                    return oldItem == newItem
                }
            }
    }

    enum class ViewType {
        Header,
        RewardItem,
        EmptyItem
    }

    /**
     * The when has no else branch, so a new subtype must get a branch here before the code
     * compiles.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is WalletRewardsSectionItem.Header -> ViewType.Header.ordinal
            is WalletRewardsSectionItem.RewardItem -> ViewType.RewardItem.ordinal
            is WalletRewardsSectionItem.EmptyItem -> ViewType.EmptyItem.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return when (viewType) {
            ViewType.Header.ordinal -> {
                val binding = ItemWalletRewardHeaderBinding.inflate(inflater, parent, false)
                WalletRewardHeaderViewHolder(binding)
            }

            ViewType.RewardItem.ordinal -> {
                val binding = ItemWalletRewardBinding.inflate(inflater, parent, false)
                WalletRewardViewHolder(binding, listener)
            }

            else -> {
                // Covers EmptyItem and any view type int not matched above, so an unexpected value
                // still gets a row.
                val binding = ItemWalletRewardEmptyBinding.inflate(inflater, parent, false)
                WalletRewardEmptyViewHolder(binding)
            }
        }
    }

    /**
     * EmptyItem has no branch, so the empty row shows its inflated layout unchanged. The casts
     * assume the holder was created for the same ordinal, or they throw ClassCastException.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ViewType.Header.ordinal -> {
                (holder as WalletRewardHeaderViewHolder).bind(getItem(position) as WalletRewardsSectionItem.Header)
            }

            ViewType.RewardItem.ordinal -> {
                (holder as WalletRewardViewHolder).bind(getItem(position) as WalletRewardsSectionItem.RewardItem)
            }
        }
    }

    interface WalletRewardsListener {
        fun onRewardSelected(rewardItem: WalletRewardsSectionItem.RewardItem)
    }
}
