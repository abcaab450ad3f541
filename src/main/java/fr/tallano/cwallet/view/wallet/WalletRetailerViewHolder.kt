/*
 * Binds a single retailer row with the retailer's name and reports taps on it to WalletListener as
 * a retailer selection.
 */
package fr.tallano.cwallet.view.wallet

import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.adapter.wallet.WalletAdapter
import fr.tallano.cwallet.adapter.wallet.WalletSectionItem
import fr.tallano.cwallet.databinding.ItemWalletRetailerBinding

internal class WalletRetailerViewHolder(
    private val binding: ItemWalletRetailerBinding,
    private val listener: WalletAdapter.WalletListener
) : RecyclerView.ViewHolder(binding.root) {

    private var retailerItem: WalletSectionItem.RetailerItem? = null

    init {
        // The listener is set once and uses the retailer from the latest bind; taps before the
        // first bind are dropped.
        itemView.setOnClickListener {
            retailerItem?.let { listener.onRetailerSelected(it) }
        }

    }

    fun bind(retailerItem: WalletSectionItem.RetailerItem) {
        this.retailerItem = retailerItem
        binding.retailerName.text = retailerItem.retailer.name
    }
}
