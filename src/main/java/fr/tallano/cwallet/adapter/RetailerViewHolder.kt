/*
 * Shows one retailer logo in a card, marks the card selected when its id matches the retailer that
 * RetailersHelper reports as current, and reports taps through the callback the adapter passes in.
 */
package fr.tallano.cwallet.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView

import fr.tallano.cwallet.R
import fr.tallano.cwallet.cwalletsdk.data.utils.RetailersHelper
import fr.tallano.cwallet.cwalletsdk.model.Retailer

class RetailerViewHolder(
    private val view: View,
    private val onRetailerSelected: (Retailer) -> Unit
) : RecyclerView.ViewHolder(view) {

    private val logoContainer: MaterialCardView = itemView.findViewById(R.id.retailerLogoContainer)
    private val logoImageView: ShapeableImageView = itemView.findViewById(R.id.retailerLogo)

    private var retailer: Retailer? = null

    internal fun bind(retailer: Retailer) {
        // Cleared first because holders are reused; without it a recycled card could stay
        // highlighted when there is no current retailer.
        logoContainer.isSelected = false
        val selectedRetailer: Retailer? = RetailersHelper.getCurrentRetailer()
        if (selectedRetailer != null) {
            // The card is selected only when compareTo returns 0, that is, when the two ids are
            // equal.
            logoContainer.isSelected =
                retailer.retailerId.compareTo(selectedRetailer.retailerId) == 0
        }
        this.retailer = retailer

        // Load logo image
        Glide
            .with(itemView.context)
            .load(retailer.urlLogo)
            .centerCrop()
            .placeholder(R.mipmap.default_retailer)
            .into(logoImageView)

        // Set again on each bind so that a reused row reports the retailer it shows now, not the
        // one it showed before.
        itemView.setOnClickListener {
            onRetailerSelected(retailer)
        }
    }
}
