/*
 * Shows one tutorial step by setting a drawable resource on the image and resolving a string
 * resource, through the item view's context, for the title.
 */
package fr.tallano.cwallet.adapter.offer

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.databinding.ItemOfferTutorialBinding

internal class OfferTutorialViewHolder(private val binding: ItemOfferTutorialBinding):
        RecyclerView.ViewHolder(binding.root) {

    internal fun bind(@StringRes title: Int, @DrawableRes image: Int) {
        binding.image.setImageResource(image)
        binding.title.text = ContextCompat.getString(itemView.context, title)
    }
}
