/*
 * Binds the retailer selection row with the current retailer's name; a tap anywhere on the row
 * toggles retailer selection through WalletListener.
 */
package fr.tallano.cwallet.view.wallet

import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.adapter.wallet.WalletAdapter
import fr.tallano.cwallet.adapter.wallet.WalletSectionItem
import fr.tallano.cwallet.databinding.ItemWalletRetailerSelectionBinding

internal class WalletRetailerSelectionViewHolder(
    private val binding: ItemWalletRetailerSelectionBinding,
    private val listener: WalletAdapter.WalletListener
) : RecyclerView.ViewHolder(binding.root) {

    private var selectionItem: WalletSectionItem.RetailerSelectionItem? = null

    init {
        // Unlike the other wallet rows, this tap forwards no item, so it does not depend on
        // selectionItem and works even before bind.
        itemView.setOnClickListener {
            listener.onToggleRetailerSelection()
        }
    }

    fun bind(selectionItem: WalletSectionItem.RetailerSelectionItem) {
        this.selectionItem = selectionItem
        binding.retailerName.text = selectionItem.retailer.name
    }
}
