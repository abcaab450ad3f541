/*
 * Shows a loyalty-card row. Its only action, the add-card button, is wired once in init because it
 * does not depend on the bound item; bind just stores the item.
 */
package fr.tallano.cwallet.view.offers

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton

import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.offers.OffersAdapter
import fr.tallano.cwallet.adapter.offers.OffersSectionItem

class LoyaltyCardViewHolder(
    private val view: View,
    private val listener: OffersAdapter.OffersAdapterListener
) : RecyclerView.ViewHolder(view) {

    private var loyaltyCardItem: OffersSectionItem.LoyaltyCardItem? = null

    init {
        itemView.findViewById<MaterialButton>(R.id.addCardButton).setOnClickListener {
            listener.onAddLoyaltyCardRequest()
        }
    }

    internal fun bind(loyaltyCardItem: OffersSectionItem.LoyaltyCardItem) {
        this.loyaltyCardItem = loyaltyCardItem
    }
}
