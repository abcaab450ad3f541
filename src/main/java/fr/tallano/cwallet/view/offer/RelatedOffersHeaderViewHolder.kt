/*
 * Binds the related-offers section header by setting its title from the string resource id in the
 * item.
 */
package fr.tallano.cwallet.view.offer

import androidx.recyclerview.widget.RecyclerView

import fr.tallano.cwallet.adapter.offer.OfferSectionItem
import fr.tallano.cwallet.databinding.ItemRelatedOffersHeaderBinding

class RelatedOffersHeaderViewHolder(private val binding: ItemRelatedOffersHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

	private var headerItem: OfferSectionItem.RelatedOffersHeaderItem? = null

	fun bind(headerItem: OfferSectionItem.RelatedOffersHeaderItem) {
		this.headerItem = headerItem

		// The title is a string resource id and is resolved with the row's context.
		binding.title.text = itemView.context.getString(headerItem.title)
	}
}
