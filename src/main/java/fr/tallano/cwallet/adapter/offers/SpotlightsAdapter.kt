/*
 * Feeds a fixed list of spotlights to SpotlightViewHolder rows. Every holder shares the one
 * listener. The list is set once in the constructor, so showing other spotlights needs a new
 * adapter instance.
 */
package fr.tallano.cwallet.adapter.offers

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.tallano.cwallet.R
import fr.tallano.cwallet.cwalletsdk.model.Spotlight

class SpotlightsAdapter(
    private val spotlights: List<Spotlight>,
    private val listener: OffersAdapter.OffersAdapterListener
) : RecyclerView.Adapter<SpotlightViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpotlightViewHolder {
        val view = (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.item_offers_spotlight, parent, false
        )
        return SpotlightViewHolder(view, listener)
    }

    override fun onBindViewHolder(spotlightViewHolder: SpotlightViewHolder, position: Int) {
        spotlightViewHolder.bind(spotlights[position])
    }

    /**
     * The count comes straight from the list, so an empty list shows no rows, and positions run
     * from zero to size minus one for the lookup in onBindViewHolder.
     */
    override fun getItemCount(): Int = spotlights.size
}
