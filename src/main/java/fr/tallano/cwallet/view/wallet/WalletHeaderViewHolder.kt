/*
 * Binds a wallet section header: the title comes from a string resource id, and a numeric badge
 * shows a count beside it.
 */
package fr.tallano.cwallet.view.wallet

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.adapter.wallet.WalletSectionItem
import fr.tallano.cwallet.databinding.ItemWalletHeaderBinding

internal class WalletHeaderViewHolder(private val binding: ItemWalletHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    private var header: WalletSectionItem.Header? = null

    fun bind(header: WalletSectionItem.Header) {
        this.header = header
        binding.title.text = itemView.context.getString(header.title)

        // A badge of 0 hides the counter; any other value, e.g. 4, is shown as its decimal text
        // "4".
        if (header.badge == 0) {
            binding.badge.visibility = View.GONE
        } else {
            binding.badge.visibility = View.VISIBLE
            binding.badge.text = header.badge.toString()
        }
    }
}
