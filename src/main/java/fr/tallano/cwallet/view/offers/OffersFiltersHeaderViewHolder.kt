/*
 * Shows the offers filter header: a sort button and a horizontal list of categories. Each bind
 * builds a new OfferFiltersAdapter from the header item and marks the selected category on it.
 * Tapping a category scrolls that item to the list's center and then reports its position to the
 * listener.
 */
package fr.tallano.cwallet.view.offers

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton

import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.offers.OfferFiltersAdapter
import fr.tallano.cwallet.adapter.offers.OffersAdapter
import fr.tallano.cwallet.adapter.offers.OffersSectionItem

class OffersFiltersHeaderViewHolder(
    private val view: View,
    private val listener: OffersAdapter.OffersAdapterListener
) : RecyclerView.ViewHolder(view) {

    private var offerHeaderItem: OffersSectionItem.OffersFiltersHeader? = null
    private var adapter: OfferFiltersAdapter? = null
    private var selectedCategory: Int = 0

    private val sortButton: MaterialButton = itemView.findViewById(R.id.sortButton)
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)

    init {
        sortButton.setOnClickListener {
            listener.onRequestSort()
        }
        // centerItemWithAnimation returns without scrolling unless this is a LinearLayoutManager.
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun bind(offerHeaderItem: OffersSectionItem.OffersFiltersHeader, selectedCategory: Int) {
        this.offerHeaderItem = offerHeaderItem
        this.selectedCategory = selectedCategory

        this.adapter = OfferFiltersAdapter(offerHeaderItem) { position ->
            centerItemWithAnimation(recyclerView, position)
            listener.onCategorySelected(position)
        }
        recyclerView.adapter = adapter
        // This is set after the adapter is attached, so it reaches the new adapter.
        adapter?.selectedCategory = selectedCategory
    }

    private fun centerItemWithAnimation(recyclerView: RecyclerView, position: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
            // Returns how far to move so the item's center meets the list's center, ignoring
            // snapPreference. An item at left 600 with width 200 in an 800 px list gives 400 − 700
            // = −300.
            override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
                val viewMid = view.left + (view.width / 2)
                val parentMid = recyclerView.width / 2
                return parentMid - viewMid
            }

            override fun getHorizontalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }

        smoothScroller.targetPosition = position
        layoutManager.startSmoothScroll(smoothScroller)
    }
}
