/*
 * Shows a retailer's gain summary: a title formatted with the retailer name, the gain as currency,
 * and the offer count inserted into a string resource.
 */
package fr.tallano.cwallet.view.wallet

import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.wallet.WalletSectionItem
import fr.tallano.cwallet.databinding.ItemWalletRetailerGainBinding
import fr.tallano.cwallet.extension.currencyString

internal class WalletRetailerGainViewHolder(
    private val binding: ItemWalletRetailerGainBinding,
) : RecyclerView.ViewHolder(binding.root) {

    private var gainItem: WalletSectionItem.RetailerGainItem? = null

    fun bind(gainItem: WalletSectionItem.RetailerGainItem) {
        this.gainItem = gainItem
        binding.gainTitle.text = itemView.context.getString(R.string.wallet_retailer_gains_title, gainItem.retailerName)
        binding.gain.text = gainItem.gain.currencyString()
        // The count is passed as a String, so the resource's placeholder receives text rather than
        // a number.
        binding.offersCount.text = itemView.context.getString(R.string.wallet_retailer_offers_count, gainItem.offersCount.toString())
    }
}
