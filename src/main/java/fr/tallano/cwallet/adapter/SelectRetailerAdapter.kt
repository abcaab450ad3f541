/*
 * Feeds a fixed list of retailers to a RecyclerView, one RetailerViewHolder per row, and gives
 * every holder the same selection callback.
 */
package fr.tallano.cwallet.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.tallano.cwallet.R
import fr.tallano.cwallet.cwalletsdk.model.Retailer

class SelectRetailerAdapter(
    val retailers: List<Retailer>,
    val onRetailerSelected: (Retailer) -> Unit
) :
    RecyclerView.Adapter<RetailerViewHolder>() {

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RetailerViewHolder {
        // Inflated with the parent but with attachToRoot false, so the row gets the parent's
        // layout params while RecyclerView adds the row itself.
        return RetailerViewHolder(
            (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.item_retailer,
                parent,
                false
            ),
            onRetailerSelected
        )
    }

    override fun onBindViewHolder(holder: RetailerViewHolder, position: Int) {
        // The position stays below retailers.size, which is the count getItemCount reports.
        holder.bind(retailers[position])
    }

    override fun getItemCount(): Int {
        return retailers.size
    }
}
