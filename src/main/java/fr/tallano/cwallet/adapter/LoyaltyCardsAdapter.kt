/*
 * Shows the given retailers in list order, one LoyaltyCardViewHolder per retailer. Every holder
 * shares the same listener, so a tap on any row reaches one handler.
 */
package fr.tallano.cwallet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.R
import fr.tallano.cwallet.cwalletsdk.model.Retailer

class LoyaltyCardsAdapter(
    val retailers: List<Retailer>,
    val listener: LoyaltyCardsAdapterListener
) : RecyclerView.Adapter<LoyaltyCardViewHolder>() {

    /**
     * The item_loyalty_card layout must contain every id that LoyaltyCardViewHolder looks up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoyaltyCardViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater.inflate(R.layout.item_loyalty_card, parent, false)
        return LoyaltyCardViewHolder(itemView, listener)
    }

    override fun getItemCount(): Int = retailers.size

    override fun onBindViewHolder(holder: LoyaltyCardViewHolder, position: Int) {
        holder.bind(retailers[position])
    }

    /**
     * Called once per tap with the retailer bound to the tapped row.
     */
    interface LoyaltyCardsAdapterListener {
        fun onRetailerSelected(retailer: Retailer)
    }
}
