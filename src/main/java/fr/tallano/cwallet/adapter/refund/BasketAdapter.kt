/*
 * Feeds a RecyclerView with two kinds of basket rows, section headers and basket items, from a
 * list submitted to ListAdapter. DiffUtil compares old and new lists through DIFF_CALLBACK.
 * getItemViewType maps each row's subclass to a ViewType ordinal. onCreateViewHolder and
 * onBindViewHolder then use that ordinal to pick the layout, the holder class and the casts.
 * Header positions are reported as sticky to StickyHeaderLayoutManager.
 */
package fr.tallano.cwallet.adapter.refund

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.databinding.ItemBasketBinding
import fr.tallano.cwallet.databinding.ItemBasketHeaderBinding
import fr.tallano.cwallet.utils.StickyHeaderLayoutManager
import fr.tallano.cwallet.view.refund.BasketHeaderViewHolder
import fr.tallano.cwallet.view.refund.BasketViewHolder

class BasketAdapter : ListAdapter<BasketSectionItem, RecyclerView.ViewHolder>(DIFF_CALLBACK),
    StickyHeaderLayoutManager.StickyHeaderAdapter {

    companion object {
        const val LOG_TAG = "BasketAdapater"

        val DIFF_CALLBACK: DiffUtil.ItemCallback<BasketSectionItem> =
            object : DiffUtil.ItemCallback<BasketSectionItem>() {
                // Détermine si c'est le même item
                override fun areItemsTheSame(
                    oldItem: BasketSectionItem,
                    newItem: BasketSectionItem
                ): Boolean {
                    // Rows can only match within the same subclass. Data class equality compares
                    // the header title, or, for an Item, only basketItem, because isVerified is
                    // declared outside its constructor.
                    if (oldItem is BasketSectionItem.BasketHeader && newItem is BasketSectionItem.BasketHeader) {
                        return oldItem == newItem
                    } else if (oldItem is BasketSectionItem.Item && newItem is BasketSectionItem.Item) {
                        return oldItem == newItem
                    }
                    // A header never matches an item, in either order.
                    return false
                }

                override fun areContentsTheSame(
                    oldItem: BasketSectionItem,
                    newItem: BasketSectionItem
                ): Boolean {
                    // An Item's contents count as changed when its basketItem id or its isVerified
                    // flag differs, so toggling verification makes DiffUtil rebind that row.
                    if (oldItem is BasketSectionItem.BasketHeader && newItem is BasketSectionItem.BasketHeader) {
                        return oldItem.title == newItem.title
                    } else if (oldItem is BasketSectionItem.Item && newItem is BasketSectionItem.Item) {
                        return oldItem.basketItem.id == newItem.basketItem.id
                                && oldItem.isVerified == newItem.isVerified
                    }

                    return false
                }
            }
    }

    enum class ViewType {
        BasketHeader, BasketItem
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater =
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The header ordinal is checked first, and any other view type gets the item layout. The
        // LayoutInflater comes from the parent's context.
        return if (viewType == ViewType.BasketHeader.ordinal) {
            val binding = ItemBasketHeaderBinding.inflate(inflater, parent, false)
            BasketHeaderViewHolder(binding)
        } else {
            val binding = ItemBasketBinding.inflate(inflater, parent, false)
            BasketViewHolder(binding)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The when is exhaustive over the sealed class, so it needs no else branch, and adding a
        // new subclass forces a new case here.
        return when (getItem(position)) {
            is BasketSectionItem.BasketHeader -> ViewType.BasketHeader.ordinal
            is BasketSectionItem.Item -> ViewType.BasketItem.ordinal
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // These casts hold because onCreateViewHolder created this holder for the same view type.
        if (getItemViewType(position) == ViewType.BasketHeader.ordinal) {
            val viewHolder = holder as BasketHeaderViewHolder
            val basketHeader = getItem(position) as BasketSectionItem.BasketHeader
            viewHolder.bind(basketHeader)
        } else if (getItemViewType(position) == ViewType.BasketItem.ordinal) {
            val viewHolder = holder as BasketViewHolder
            val basketItem = getItem(position) as BasketSectionItem.Item
            viewHolder.bind(basketItem)
        }
    }

    override fun isStickyHeader(position: Int): Boolean {
        // Only header rows are reported as sticky.
        return getItemViewType(position) == ViewType.BasketHeader.ordinal
    }
}
