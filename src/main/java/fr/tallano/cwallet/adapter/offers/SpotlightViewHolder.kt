/*
 * Shows one spotlight image and reports taps on it to the listener. bind stores the spotlight that
 * the click handler reads, so a tap before the first bind does nothing.
 */
package fr.tallano.cwallet.adapter.offers

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView

import fr.tallano.cwallet.R
import fr.tallano.cwallet.cwalletsdk.model.Spotlight

class SpotlightViewHolder(
    private val view: View,
    private val listener: OffersAdapter.OffersAdapterListener
) : RecyclerView.ViewHolder(view) {
    var spotlight: Spotlight? = null
        private set
    private val imageView: ShapeableImageView = itemView.findViewById(R.id.spotlightImage)

    init {
        itemView.setOnClickListener {
            spotlight?.let { listener.onSpotlightSelected(it) }
        }
    }

    fun bind(spotlight: Spotlight) {
        this.spotlight = spotlight
        // Glide loads the picture URL center-cropped into the image view and replaces any load
        // that a recycled holder still has pending.
        Glide.with(itemView.context)
            .load(spotlight.pictureUrl)
            .centerCrop()
            .into(imageView)
    }

}
