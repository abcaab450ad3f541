/*
 * Backs the offers list with a ListAdapter of OffersSectionItem subtypes and shows each subtype
 * with its own view holder. Each row's view type is the ordinal of the ViewType entry for its
 * subtype. onCreateViewHolder and onBindViewHolder both branch on that ordinal, so the holder
 * created for a type is the one that binds that item. DIFF_CALLBACK decides which rows are kept,
 * moved or rebound when a new list is submitted. isStickyHeader marks the filters header as the
 * row StickyHeaderLayoutManager pins. The attach and detach hooks stop the spotlights auto-scroll
 * and log an analytics event when an in-read cover comes on screen.
 */
package fr.tallano.cwallet.adapter.offers

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.R
import fr.tallano.cwallet.cwalletsdk.data.utils.RetailersHelper
import fr.tallano.cwallet.cwalletsdk.model.InreadCover
import fr.tallano.cwallet.cwalletsdk.model.Spotlight
import fr.tallano.cwallet.databinding.ItemOfferHpBinding
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.utils.StickyHeaderLayoutManager
import fr.tallano.cwallet.view.offers.InreadCoverViewHolder
import fr.tallano.cwallet.view.offers.LoyaltyCardViewHolder
import fr.tallano.cwallet.view.offers.OfferViewHolder
import fr.tallano.cwallet.view.offers.OffersFiltersHeaderViewHolder
import fr.tallano.cwallet.view.offers.OffersHeaderViewHolder
import fr.tallano.cwallet.view.offers.SpotlightsViewHolder

class OffersAdapter(val listener: OffersAdapterListener) : ListAdapter<OffersSectionItem, RecyclerView.ViewHolder>(
    DIFF_CALLBACK), StickyHeaderLayoutManager.StickyHeaderAdapter {

    companion object {

        const val LOG_TAG = "OffersAdapter"

        /**
         * Items of different subtypes are never the same item; within a subtype, each branch
         * compares that subtype's identifying key.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<OffersSectionItem> = object : DiffUtil.ItemCallback<OffersSectionItem>() {
            override fun areItemsTheSame(oldItem: OffersSectionItem, newItem: OffersSectionItem): Boolean {
                return when {
                    oldItem is OffersSectionItem.OffersHeader && newItem is OffersSectionItem.OffersHeader -> {
                        oldItem.title == newItem.title
                    }
                    oldItem is OffersSectionItem.OffersFiltersHeader && newItem is OffersSectionItem.OffersFiltersHeader -> {
                        // The filters header is identified by its whole category list, compared
                        // with equals.
                        oldItem.categoriesViewModels == newItem.categoriesViewModels
                    }
                    oldItem is OffersSectionItem.SpotlightsItem && newItem is OffersSectionItem.SpotlightsItem -> {
                        oldItem.spotlights == newItem.spotlights
                    }
                    oldItem is OffersSectionItem.OfferItem && newItem is OffersSectionItem.OfferItem -> {
                        oldItem.offer.offerId == newItem.offer.offerId
                    }
                    oldItem is OffersSectionItem.LoyaltyCardItem && newItem is OffersSectionItem.LoyaltyCardItem -> {
                        oldItem.retailerId == newItem.retailerId
                    }
                    oldItem is OffersSectionItem.InreadCoverItem && newItem is OffersSectionItem.InreadCoverItem -> {
                        oldItem.inreadCover.id == newItem.inreadCover.id
                    }
                    else -> false
                }
            }

            // Called only for pairs that areItemsTheSame matched, and decides whether the row must
            // be rebound.
            override fun areContentsTheSame(oldItem: OffersSectionItem, newItem: OffersSectionItem): Boolean {
                return when {
                    oldItem is OffersSectionItem.OffersHeader && newItem is OffersSectionItem.OffersHeader -> {
                        oldItem == newItem
                    }
                    oldItem is OffersSectionItem.OffersFiltersHeader && newItem is OffersSectionItem.OffersFiltersHeader -> {
                        (oldItem.categoriesViewModels.size == newItem.categoriesViewModels.size) &&
                                oldItem.categoriesViewModels.zip(newItem.categoriesViewModels).all { (m1,m2) ->
                                    m1.id == m2.id
                                }
                    }
                    oldItem is OffersSectionItem.SpotlightsItem && newItem is OffersSectionItem.SpotlightsItem -> {
                        oldItem == newItem
                    }
                    oldItem is OffersSectionItem.OfferItem && newItem is OffersSectionItem.OfferItem -> {
                        // Only id, clipping flag, state and bonus availability are compared, so a
                        // change in any other offer field does not rebind the row.
                        oldItem.offer.offerId == newItem.offer.offerId &&
                                oldItem.isClipping == newItem.isClipping &&
                                oldItem.offer.state == newItem.offer.state &&
                                oldItem.offer.isBonusAvailable == newItem.offer.isBonusAvailable
                    }
                    oldItem is OffersSectionItem.LoyaltyCardItem && newItem is OffersSectionItem.LoyaltyCardItem -> {
                        oldItem == newItem
                    }
                    oldItem is OffersSectionItem.InreadCoverItem && newItem is OffersSectionItem.InreadCoverItem -> {
                        oldItem == newItem
                    }
                    else -> false
                }
            }
        }
    }

    interface OffersAdapterListener {
        fun onRequestSort()

        fun onCategorySelected(category: Int)

        fun onSpotlightSelected(spotlight: Spotlight)

        fun onAddLoyaltyCardRequest()

        fun onOfferSelected(offerItem: OffersSectionItem.OfferItem)

        fun onInreadCoverSelected(inreadCover: InreadCover)

        fun onClipOfferRequest(offerItem: OffersSectionItem.OfferItem)
    }

    /**
     * Each entry's ordinal is the int view type, so getItemViewType and onCreateViewHolder stay
     * consistent as long as both use these ordinals.
     */
    enum class ViewType {
        OffersHeader,
        OffersFiltersHeader,
        SpotlightsItem,
        OfferItem,
        LoyaltyCardItem,
        InreadCoverItem
    }

    /**
     * Handed to the filters header holder on every bind of that row.
     */
    var selectedCategory : Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inflater is taken from the parent's context through the system service.
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if(viewType == ViewType.OffersHeader.ordinal){
            return inflater.inflate(R.layout.item_offers_header, parent, false)
                .let { OffersHeaderViewHolder(it) }
        } else if(viewType == ViewType.OffersFiltersHeader.ordinal){
            return inflater.inflate(R.layout.item_offers_filters_header, parent, false)
                .let { OffersFiltersHeaderViewHolder(it,listener) }
        } else if(viewType == ViewType.SpotlightsItem.ordinal){
            return inflater.inflate(R.layout.item_offers_spotlights, parent, false)
                .let { SpotlightsViewHolder(it,listener) }
        } else if(viewType == ViewType.OfferItem.ordinal){
            // Offer rows use a generated view binding, while the other types inflate a layout
            // resource directly.
            return ItemOfferHpBinding.inflate(inflater, parent, false).let { OfferViewHolder(it, listener) }
        } else if(viewType == ViewType.LoyaltyCardItem.ordinal){
            return inflater.inflate(R.layout.item_offers_loyalty_card, parent, false)
                .let { LoyaltyCardViewHolder(it, listener) }
        } else {
            return inflater.inflate(R.layout.item_offers_inread_cover, parent, false)
                .let { InreadCoverViewHolder(it, listener) }
        }
    }

    /**
     * This when has no else branch, so it compiles only while every OffersSectionItem subtype has
     * a case; adding a subtype requires a new case here.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is OffersSectionItem.OffersHeader -> ViewType.OffersHeader.ordinal
        is OffersSectionItem.OffersFiltersHeader -> ViewType.OffersFiltersHeader.ordinal
        is OffersSectionItem.SpotlightsItem -> ViewType.SpotlightsItem.ordinal
        is OffersSectionItem.OfferItem -> ViewType.OfferItem.ordinal
        is OffersSectionItem.LoyaltyCardItem -> ViewType.LoyaltyCardItem.ordinal
        is OffersSectionItem.InreadCoverItem -> ViewType.InreadCoverItem.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast relies on the holder having been created for the same view type that this
        // position reports.
        val type = getItemViewType(position)
        if(type == ViewType.OffersHeader.ordinal) {
            (holder as OffersHeaderViewHolder).bind(getItem(position) as OffersSectionItem.OffersHeader)
        } else if(type == ViewType.OffersFiltersHeader.ordinal) {
            (holder as OffersFiltersHeaderViewHolder).bind(getItem(position) as OffersSectionItem.OffersFiltersHeader, selectedCategory)
        } else if(type == ViewType.SpotlightsItem.ordinal) {
            (holder as SpotlightsViewHolder).bind(item = getItem(position) as OffersSectionItem.SpotlightsItem)
        } else if(type == ViewType.OfferItem.ordinal) {
            (holder as OfferViewHolder).bind(getItem(position) as OffersSectionItem.OfferItem)
        } else if(type == ViewType.LoyaltyCardItem.ordinal) {
            (holder as LoyaltyCardViewHolder).bind(getItem(position) as OffersSectionItem.LoyaltyCardItem)
        } else {
            (holder as InreadCoverViewHolder).bind(getItem(position) as OffersSectionItem.InreadCoverItem)
        }
    }

    /**
     * When the spotlights carousel leaves the window, its auto-scroll is stopped.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if(holder is SpotlightsViewHolder) {
           holder.stopAutoScroll()
        }
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Only the filters header is pinned, whatever its position in the list.
     */
    override fun isStickyHeader(position: Int): Boolean = getItemViewType(position) == ViewType.OffersFiltersHeader.ordinal

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The view event is logged on every attach, so a cover that scrolls off and back in is
        // logged again. Nothing is logged if the holder has no cover, the cover has no name or
        // there is no current retailer.
        if (holder is InreadCoverViewHolder) {
            holder.inreadCoverItem?.inreadCover?.let { cover ->
                val retailer = RetailersHelper.getCurrentRetailer()?.name
                val name = cover.name
                if (name != null && retailer != null) {
                    val event = FAnalyticsService.FAnalyticsEvent.INREAD_COVER_VIEW
                    val eventBundle = Bundle().apply {
                        // Bundle keys are the event parameter names sent with INREAD_COVER_VIEW.
                        putString("Retailer", retailer)
                        putString("ID", cover.id)
                        putString("Name", name)
                    }
                    FAnalyticsService.logEvent(event, eventBundle)
                }
            }
        }
    }
}
