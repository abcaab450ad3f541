/*
 * Shows offer rows in a RecyclerView list and works out which rows changed when a new list
 * arrives. Each row is an OfferViewHolder built from the offer item layout. The holder gets the
 * listener passed to this adapter. New data must go through setNewData, which hands it to
 * submitList.
 */
package fr.tallano.cwallet.adapter.offers

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import fr.tallano.cwallet.databinding.ItemOfferHpBinding
import fr.tallano.cwallet.view.offers.OfferViewHolder

class OffersItemsAdapter(val listener: OffersAdapter.OffersAdapterListener) :
    ListAdapter<OffersSectionItem.OfferItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        const val LOG_TAG = "OffersSearchAdapter"

        /**
         * Two items count as the same row when their offer ids match. The row is redrawn only when
         * its offer or its isClipping flag changed, so a clipping toggle alone still rebinds it.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<OffersSectionItem.OfferItem> =
            object : DiffUtil.ItemCallback<OffersSectionItem.OfferItem>() {
                override fun areItemsTheSame(
                    oldItem: OffersSectionItem.OfferItem,
                    newItem: OffersSectionItem.OfferItem
                ): Boolean {
                    return oldItem.offer.offerId == newItem.offer.offerId
                }

                override fun areContentsTheSame(
                    oldItem: OffersSectionItem.OfferItem,
                    newItem: OffersSectionItem.OfferItem
                ): Boolean {
                    return oldItem.offer == newItem.offer && oldItem.isClipping == newItem.isClipping
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
        val itemBinding =
            ItemOfferHpBinding.inflate(
                parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
                parent,
                false
            )
        return OfferViewHolder(itemBinding, listener)
    }

    /**
     * The cast holds because onCreateViewHolder only ever makes OfferViewHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: OffersSectionItem.OfferItem = this.getItem(position)
        (holder as OfferViewHolder).bind(item)
    }

    /**
     * ListAdapter compares this list with the current one through DIFF_CALLBACK and then applies
     * only the changed, moved, inserted or removed rows.
     */
    fun setNewData(newOffers: List<OffersSectionItem.OfferItem>) {
        submitList(newOffers)
    }


}
