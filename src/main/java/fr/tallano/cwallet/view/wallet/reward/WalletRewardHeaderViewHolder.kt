/*
 * Binds a section header row of the wallet rewards list: the title comes from the header's string
 * resource, and a numeric badge is shown only when the header's count is non-zero.
 */
package fr.tallano.cwallet.view.wallet.reward

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import fr.tallano.cwallet.adapter.wallet.WalletRewardsSectionItem
import fr.tallano.cwallet.databinding.ItemWalletRewardHeaderBinding

class WalletRewardHeaderViewHolder(private val binding: ItemWalletRewardHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {
    private var header: WalletRewardsSectionItem.Header? = null


    fun bind(header: WalletRewardsSectionItem.Header) {
        this.header = header

        binding.title.text = itemView.context.getString(header.title)

        // A badge of 0 removes the view from layout (GONE); any other value, e.g. 3, shows the
        // text "3", and both branches set visibility so a recycled holder never keeps an earlier
        // state.
        if (header.badge == 0) {
            binding.badge.visibility = View.GONE
        } else {
            binding.badge.visibility = View.VISIBLE
            binding.badge.text = header.badge.toString()
        }
    }
}
