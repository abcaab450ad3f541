/*
 * Binds a basket section header row by resolving the header's string resource id against the item
 * view's context and showing it as the title.
 */
package fr.tallano.cwallet.view.refund

import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.adapter.refund.BasketSectionItem
import fr.tallano.cwallet.databinding.ItemBasketHeaderBinding

internal class BasketHeaderViewHolder(private val binding: ItemBasketHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(rewardsHeader: BasketSectionItem.BasketHeader) {
        binding.title.text = itemView.context.getString(rewardsHeader.title)
    }
}
