/*
 * Turns a list of WalletSectionItem subtypes into RecyclerView rows for the wallet screen.
 * getItemViewType maps each item to a ViewType ordinal, and onCreateViewHolder inflates the
 * matching binding and holder for that ordinal. onBindViewHolder then casts both holder and item
 * back using the same ordinal, so all three methods must stay in step. New lists are diffed with
 * DIFF_CALLBACK. Header rows are reported to StickyHeaderLayoutManager as sticky, and taps in some
 * rows reach the WalletListener given to the constructor.
 */
package fr.tallano.cwallet.adapter.wallet

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import fr.tallano.cwallet.databinding.ItemSeparatorBinding
import fr.tallano.cwallet.databinding.ItemWalletActionBinding
import fr.tallano.cwallet.databinding.ItemWalletBasketBinding
import fr.tallano.cwallet.databinding.ItemWalletEmptyBinding
import fr.tallano.cwallet.databinding.ItemWalletHeaderBinding
import fr.tallano.cwallet.databinding.ItemWalletLoyaltyCardBinding
import fr.tallano.cwallet.databinding.ItemWalletRetailerBinding
import fr.tallano.cwallet.databinding.ItemWalletRetailerGainBinding
import fr.tallano.cwallet.databinding.ItemWalletRetailerSelectionBinding
import fr.tallano.cwallet.databinding.ItemWalletSummaryBinding
import fr.tallano.cwallet.utils.StickyHeaderLayoutManager
import fr.tallano.cwallet.view.misc.SeparatorViewHolder
import fr.tallano.cwallet.view.wallet.WalletActionViewHolder
import fr.tallano.cwallet.view.wallet.WalletBasketViewHolder
import fr.tallano.cwallet.view.wallet.WalletEmptyViewHolder
import fr.tallano.cwallet.view.wallet.WalletHeaderViewHolder
import fr.tallano.cwallet.view.wallet.WalletLoyaltyCardViewHolder
import fr.tallano.cwallet.view.wallet.WalletRetailerGainViewHolder
import fr.tallano.cwallet.view.wallet.WalletRetailerSelectionViewHolder
import fr.tallano.cwallet.view.wallet.WalletRetailerViewHolder
import fr.tallano.cwallet.view.wallet.WalletSummaryViewHolder

/**
 * The listener goes only to the retailer selection, retailer, action and basket holders; the other
 * holders get no callback.
 */
class WalletAdapter(val listener: WalletListener) : ListAdapter<WalletSectionItem, ViewHolder>(
    DIFF_CALLBACK
), StickyHeaderLayoutManager.StickyHeaderAdapter {

    companion object {
        const val LOG_TAG = "WalletAdapter"
        /**
         * Item identity is the subtype alone, so two RetailerItem entries count as the same item
         * even when they describe different retailers. Replacing [Header, RetailerItem A] with
         * [Header, RetailerItem B] therefore pairs A with B, and DiffUtil reports a content change
         * rather than a removal and an insertion. Content equality uses equals, so rows whose old
         * and new items are not equal are rebound.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<WalletSectionItem> =
            object : DiffUtil.ItemCallback<WalletSectionItem>() {
                override fun areItemsTheSame(oldItem: WalletSectionItem, newItem: WalletSectionItem): Boolean {
                    return oldItem.javaClass == newItem.javaClass
                }

                override fun areContentsTheSame(oldItem: WalletSectionItem, newItem: WalletSectionItem): Boolean {
                    return oldItem == newItem
                }
            }
    }

    /**
     * These ordinals are the view type ints exchanged with RecyclerView. Inserting or reordering
     * constants shifts every later int, which stays consistent because all three mapping methods
     * read the same enum.
     */
    enum class ViewType {
        Header,
        SummaryItem,
        RetailerSelectionItem,
        RetailerItem,
        RetailerGainItem,
        ActionItem,
        SeparatorItem,
        LoyaltyCardReminder,
        BasketItem,
        EmptyItem
    }

    /**
     * The when has no else branch, so it compiles only while every WalletSectionItem subtype has a
     * branch; adding a subtype forces a new mapping here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is WalletSectionItem.Header -> ViewType.Header.ordinal
            is WalletSectionItem.SummaryItem -> ViewType.SummaryItem.ordinal
            is WalletSectionItem.RetailerSelectionItem -> ViewType.RetailerSelectionItem.ordinal
            is WalletSectionItem.RetailerItem -> ViewType.RetailerItem.ordinal
            is WalletSectionItem.RetailerGainItem -> ViewType.RetailerGainItem.ordinal
            is WalletSectionItem.ActionItem -> ViewType.ActionItem.ordinal
            is WalletSectionItem.SeparatorItem -> ViewType.SeparatorItem.ordinal
            is WalletSectionItem.LoyaltyCardReminder -> ViewType.LoyaltyCardReminder.ordinal
            is WalletSectionItem.BasketItem -> ViewType.BasketItem.ordinal
            is WalletSectionItem.EmptyItem -> ViewType.EmptyItem.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Each row is inflated with attachToRoot false because RecyclerView adds the returned view
        // to the list itself.
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return when (viewType) {
            ViewType.Header.ordinal -> {
                val binding = ItemWalletHeaderBinding.inflate(inflater, parent, false)
                WalletHeaderViewHolder(binding)
            }
            ViewType.SummaryItem.ordinal -> {
                val binding = ItemWalletSummaryBinding.inflate(inflater, parent, false)
                WalletSummaryViewHolder(binding)
            }
            ViewType.RetailerSelectionItem.ordinal -> {
                val binding = ItemWalletRetailerSelectionBinding.inflate(inflater, parent, false)
                WalletRetailerSelectionViewHolder(binding, listener)
            }
            ViewType.RetailerItem.ordinal -> {
                val binding = ItemWalletRetailerBinding.inflate(inflater, parent, false)
                WalletRetailerViewHolder(binding, listener)
            }
            ViewType.RetailerGainItem.ordinal -> {
                val binding = ItemWalletRetailerGainBinding.inflate(inflater, parent, false)
                WalletRetailerGainViewHolder(binding)
            }
            ViewType.ActionItem.ordinal -> {
                val binding = ItemWalletActionBinding.inflate(inflater, parent, false)
                WalletActionViewHolder(binding, listener)
            }
            ViewType.SeparatorItem.ordinal -> {
                val binding = ItemSeparatorBinding.inflate(inflater, parent, false)
                SeparatorViewHolder(binding)
            }
            ViewType.LoyaltyCardReminder.ordinal -> {
                val binding = ItemWalletLoyaltyCardBinding.inflate(inflater, parent, false)
                WalletLoyaltyCardViewHolder(binding)
            }
            ViewType.BasketItem.ordinal -> {
                val binding = ItemWalletBasketBinding.inflate(inflater, parent, false)
                WalletBasketViewHolder(binding, listener)
            }
            else -> {
                // Reached for EmptyItem and for any view type int that matches none of the
                // branches above, so an unexpected int yields an empty row instead of an
                // exception.
                val binding = ItemWalletEmptyBinding.inflate(inflater, parent, false)
                WalletEmptyViewHolder(binding)
            }
        }
    }

    /**
     * Relies on onCreateViewHolder having built the holder class paired with the same ordinal; a
     * mismatch would throw ClassCastException. SeparatorItem, LoyaltyCardReminder and EmptyItem
     * have no branch, so those rows show only their inflated layout and take nothing from the
     * item.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ViewType.Header.ordinal -> (holder as WalletHeaderViewHolder).bind(getItem(position) as WalletSectionItem.Header)
            ViewType.SummaryItem.ordinal -> (holder as WalletSummaryViewHolder).bind(getItem(position) as WalletSectionItem.SummaryItem)
            ViewType.RetailerSelectionItem.ordinal -> (holder as WalletRetailerSelectionViewHolder).bind(getItem(position) as WalletSectionItem.RetailerSelectionItem)
            ViewType.RetailerItem.ordinal -> (holder as WalletRetailerViewHolder).bind(getItem(position) as WalletSectionItem.RetailerItem)
            ViewType.RetailerGainItem.ordinal -> (holder as WalletRetailerGainViewHolder).bind(getItem(position) as WalletSectionItem.RetailerGainItem)
            ViewType.ActionItem.ordinal -> (holder as WalletActionViewHolder).bind(getItem(position) as WalletSectionItem.ActionItem)
            ViewType.BasketItem.ordinal -> (holder as WalletBasketViewHolder).bind(getItem(position) as WalletSectionItem.BasketItem)
        }
    }

    /**
     * StickyHeaderLayoutManager calls this to decide which positions to pin. Only Header rows
     * qualify, so a list without a Header pins nothing.
     */
    override fun isStickyHeader(position: Int): Boolean {
        return getItemViewType(position) == ViewType.Header.ordinal
    }

    /**
     * Implemented by the owner of the adapter and called from the holders that receive it. The
     * toggle carries no item; the other methods pass the row's item.
     */
    interface WalletListener {
        fun onRetailerSelected(retailerItem: WalletSectionItem.RetailerItem)
        fun onActionItemClicked(actionItem: WalletSectionItem.ActionItem)
        fun onToggleRetailerSelection()
        fun onUnclipOfferRequested(basketItem: WalletSectionItem.BasketItem)
        fun onOfferSelected(basketItem: WalletSectionItem.BasketItem)
    }
}
