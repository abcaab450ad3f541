/*
 * Draws one retailer tile with a gradient chosen per retailer, its name, and either an add-card or
 * an edit-card prompt depending on whether it already has a loyalty card. Tapping the tile reports
 * that retailer to the adapter's listener.
 */
package fr.tallano.cwallet.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.R
import fr.tallano.cwallet.cwalletsdk.model.Retailer
import fr.tallano.cwallet.extension.getSmallCardGradientDrawable

class LoyaltyCardViewHolder(
    view: View,
    private val listener: LoyaltyCardsAdapter.LoyaltyCardsAdapterListener
) : RecyclerView.ViewHolder(view) {

    private lateinit var retailer: Retailer

    /**
     * These views are non-null, so a layout without one of these ids throws when the holder is
     * constructed.
     */
    private val cardGradient: FrameLayout = itemView.findViewById(R.id.cardGradientLayout)
    private val titleView: TextView = itemView.findViewById(R.id.retailerName)
    private val addCardLayout: LinearLayoutCompat = itemView.findViewById(R.id.addCardLayout)
    private val editCardLayout: LinearLayoutCompat = itemView.findViewById(R.id.editCardLayout)

    internal fun bind(retailer: Retailer) {
        this.retailer = retailer
        cardGradient.background = itemView.context.let {
            ContextCompat.getDrawable(
                    it,
                    retailer.getSmallCardGradientDrawable()
            )
        }

        titleView.setText(retailer.name)

        // Exactly one of the two prompts is visible after each bind. GONE also removes the hidden
        // prompt from layout.
        if (retailer.hasLoyaltyCard()) {
            addCardLayout.visibility = View.GONE
            editCardLayout.visibility = View.VISIBLE
        } else {
            addCardLayout.visibility = View.VISIBLE
            editCardLayout.visibility = View.GONE
        }

        // The listener is replaced on every bind, so a recycled holder reports the retailer it
        // currently shows.
        itemView.setOnClickListener {
            listener.onRetailerSelected(retailer)
        }
    }
}
