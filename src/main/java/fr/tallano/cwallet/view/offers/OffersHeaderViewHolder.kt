/*
 * Binds a section header row by putting the header item's title into its title text view.
 */
package fr.tallano.cwallet.view.offers

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.offers.OffersSectionItem

class OffersHeaderViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    private val textView: TextView = itemView.findViewById(R.id.title)

    fun bind(offersHeader: OffersSectionItem.OffersHeader) {
        textView.text = offersHeader.title
    }
}
