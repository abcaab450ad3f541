/*
 * Feeds a RecyclerView with an offer's detail row, a related-offers header and related-offer rows,
 * built from OfferSectionItem lists submitted through ListAdapter. getItemViewType maps each item
 * subclass to a ViewType ordinal, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder casts holder and item back by that same ordinal, so the three methods must stay
 * in step. Taps on detail and related rows go to the shared listener, while header rows are
 * reported as sticky to the layout manager.
 */
package fr.tallano.cwallet.adapter.offer

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.databinding.ItemOfferDetailsBinding
import fr.tallano.cwallet.databinding.ItemOfferHpBinding
import fr.tallano.cwallet.databinding.ItemRelatedOffersHeaderBinding
import fr.tallano.cwallet.utils.StickyHeaderLayoutManager
import fr.tallano.cwallet.view.offer.OfferDetailsViewHolder
import fr.tallano.cwallet.view.offer.RelatedOfferViewHolder
import fr.tallano.cwallet.view.offer.RelatedOffersHeaderViewHolder

class OfferAdapter(val listener: OfferAdapterListener) :
    ListAdapter<OfferSectionItem, RecyclerView.ViewHolder>(DIFF_CALLBACK),
    StickyHeaderLayoutManager.StickyHeaderAdapter {

    companion object {
        const val LOG_TAG = "OfferAdapter"

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<OfferSectionItem>() {
            // Identity is the item's subclass alone, so two related-offer rows holding different
            // offers count as the same item; swapping offers A and B between two related rows is
            // reported as two content changes rather than a move.
            override fun areItemsTheSame(oldItem: OfferSectionItem, newItem: OfferSectionItem): Boolean {
                return oldItem.javaClass == newItem.javaClass
            }

            override fun areContentsTheSame(oldItem: OfferSectionItem, newItem: OfferSectionItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Ordinals serve as the RecyclerView view-type ints, so reordering entries renumbers them for
     * create and bind alike.
     */
    enum class ViewType {
        OfferDetails,
        RelatedOffersHeader,
        RelatedOffer
    }

    interface OfferAdapterListener {

        fun onRelatedOfferSelected(relatedOfferItem: OfferSectionItem.RelatedOfferItem)

        fun onOfferBonusRequest()

        fun onClipRelatedOfferRequest(relatedOfferItem: OfferSectionItem.RelatedOfferItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Any view type not matching the first two branches, in practice RelatedOffersHeader,
        // falls to the header holder, which gets no listener.
        if (viewType == ViewType.OfferDetails.ordinal) {
            val binding = ItemOfferDetailsBinding.inflate(inflater, parent, false)
            return OfferDetailsViewHolder(binding, listener)
        } else if (viewType == ViewType.RelatedOffer.ordinal) {
            val binding = ItemOfferHpBinding.inflate(inflater, parent, false)
            return RelatedOfferViewHolder(binding, listener)
        } else {
            val binding = ItemRelatedOffersHeaderBinding.inflate(inflater, parent, false)
            return RelatedOffersHeaderViewHolder(binding)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val offerSectionItem = getItem(position)

        // The when is exhaustive over the sealed class, so adding a subclass fails compilation
        // here until it gets a view type.
        return when (offerSectionItem) {
            is OfferSectionItem.OfferDetailsItem -> ViewType.OfferDetails.ordinal
            is OfferSectionItem.RelatedOfferItem -> ViewType.RelatedOffer.ordinal
            is OfferSectionItem.RelatedOffersHeaderItem -> ViewType.RelatedOffersHeader.ordinal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)

        if (itemViewType == ViewType.OfferDetails.ordinal) {
            val viewHolder = holder as OfferDetailsViewHolder
            val offerDetailsItem = getItem(position) as OfferSectionItem.OfferDetailsItem
            viewHolder.bind(offerDetailsItem)
        } else if (itemViewType == ViewType.RelatedOffer.ordinal) {
            val viewHolder = holder as RelatedOfferViewHolder
            val offerHpItem = getItem(position) as OfferSectionItem.RelatedOfferItem
            viewHolder.bind(offerHpItem)
        } else {
            val viewHolder = holder as RelatedOffersHeaderViewHolder
            val categoryItem = getItem(position) as OfferSectionItem.RelatedOffersHeaderItem
            viewHolder.bind(categoryItem)
        }
    }

    override fun isStickyHeader(position: Int): Boolean {
        return getItemViewType(position) == ViewType.RelatedOffersHeader.ordinal
    }

}
