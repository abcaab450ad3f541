/*
 * Renders a wallet action row whose icon, title and badge depend on the item's action type, and
 * reports taps to WalletListener. The click listener is attached once, at construction, and reads
 * the item stored by the latest bind. Because of that, bind must run before a tap can be
 * forwarded, and after recycling a tap refers to the newly bound action.
 */
package fr.tallano.cwallet.view.wallet

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.wallet.WalletAdapter
import fr.tallano.cwallet.adapter.wallet.WalletSectionItem
import fr.tallano.cwallet.databinding.ItemWalletActionBinding

internal class WalletActionViewHolder(
    private val binding: ItemWalletActionBinding,
    private val listener: WalletAdapter.WalletListener
) : RecyclerView.ViewHolder(binding.root) {

    private var actionItem: WalletSectionItem.ActionItem? = null

    /**
     * Taps that arrive before any bind find actionItem null and are ignored.
     */
    init {
        binding.root.setOnClickListener {
            actionItem?.let { listener.onActionItemClicked(it) }
        }
    }

    fun bind(actionItem: WalletSectionItem.ActionItem) {
        this.actionItem = actionItem

        // Each branch sets the icon, title and badge visibility together, so a recycled row shows
        // only the current action's content.
        when (actionItem.actionType) {
            WalletSectionItem.ActionType.ShowOngoingOffers -> {
                binding.icon.setImageDrawable(
                    ContextCompat.getDrawable(itemView.context, R.drawable.ic_ongoing_refund)
                )
                binding.title.text = itemView.context.getString(R.string.wallet_track_refund)
                binding.badge.visibility = if (actionItem.badge) View.VISIBLE else View.GONE
            }
            WalletSectionItem.ActionType.showOfferHistory -> {
                binding.icon.setImageDrawable(
                    ContextCompat.getDrawable(itemView.context, R.drawable.ic_refund_history)
                )
                binding.title.text = itemView.context.getString(R.string.wallet_track_history)
                binding.badge.visibility = if (actionItem.badge) View.VISIBLE else View.GONE
            }
        }
    }
}
