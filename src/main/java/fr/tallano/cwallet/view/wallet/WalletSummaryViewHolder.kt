/*
 * Fills the wallet summary row with the number of offers, inserted as text into a string resource,
 * and the total gain formatted as currency.
 */
package fr.tallano.cwallet.view.wallet

import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.wallet.WalletSectionItem
import fr.tallano.cwallet.databinding.ItemWalletSummaryBinding
import fr.tallano.cwallet.extension.currencyString

internal class WalletSummaryViewHolder(private val binding: ItemWalletSummaryBinding) : RecyclerView.ViewHolder(binding.root) {

    private var summaryItem: WalletSectionItem.SummaryItem? = null

    fun bind(summaryItem: WalletSectionItem.SummaryItem) {
        this.summaryItem = summaryItem

        // The count is converted to a String first, so the resource's placeholder receives its
        // decimal text, e.g. 7 becomes "7".
        binding.offersCount.text = itemView.context.getString(R.string.wallet_offers_count, summaryItem.offersCount.toString())
        binding.gains.text = summaryItem.gain.currencyString()
    }
}
