/*
 * Shows one receipt image from raw bytes with Glide, rounding its corners, and marks the selected
 * image by giving its view a stroke.
 */
package fr.tallano.cwallet.view.refund

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import fr.tallano.cwallet.databinding.ItemReceiptImageBinding
import fr.tallano.cwallet.utils.MetricsHelper
import androidx.recyclerview.widget.RecyclerView

internal class ReceiptImageViewHolder(private val binding: ItemReceiptImageBinding) : RecyclerView.ViewHolder(binding.root) {

    private var image: ByteArray? = null

    internal fun bind(image: ByteArray, isSelected: Boolean) {
        this.image = image

        // A selected image gets a 3 dp stroke converted to pixels. An unselected one gets 0, which
        // clears any stroke left on a recycled view.
        binding.image.strokeWidth = if (isSelected) {
            MetricsHelper.dpToPx(3f, itemView.context).toFloat()
        } else {
            0f
        }

        Glide.with(itemView.context)
            .load(image)
            .transform(RoundedCorners(3))
            .into(binding.image)
    }
}
