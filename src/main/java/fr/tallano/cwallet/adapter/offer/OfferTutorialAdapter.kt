/*
 * Pages a fixed tutorial, binding the string and drawable resource at the same index of titles and
 * images into each row.
 */
package fr.tallano.cwallet.adapter.offer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.databinding.ItemOfferTutorialBinding

internal class OfferTutorialAdapter(
    val titles: List<Int>,
    val images: List<Int>
) : RecyclerView.Adapter<OfferTutorialViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferTutorialViewHolder {
        val binding = ItemOfferTutorialBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OfferTutorialViewHolder(binding)
    }

    /**
     * The count comes from titles only, so images needs at least as many entries or
     * onBindViewHolder indexes past its end.
     */
    override fun getItemCount() = titles.size

    override fun onBindViewHolder(holder: OfferTutorialViewHolder, position: Int) {
        holder.bind(titles[position], images[position])
    }

}
