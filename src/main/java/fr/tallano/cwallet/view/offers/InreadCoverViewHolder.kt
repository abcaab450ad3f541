/*
 * Binds an in-read cover row: the foreground picture goes straight into its view, while the
 * background is loaded as a bitmap through a custom target so the holder keeps it for parallax.
 * applyParallax does nothing until that bitmap has arrived, and it reads the row's current top, so
 * each call after the row moves gives a new offset.
 */
package fr.tallano.cwallet.view.offers

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.offers.OffersAdapter
import fr.tallano.cwallet.adapter.offers.OffersSectionItem

import kotlin.math.max

class InreadCoverViewHolder(
    itemView: View,
    private val listener: OffersAdapter.OffersAdapterListener
) : RecyclerView.ViewHolder(itemView) {

    private val foregroundImageView: AppCompatImageView = itemView.findViewById(R.id.foregroundImage)
    private val backgroundImageView: AppCompatImageView = itemView.findViewById(R.id.backgroundImage)

    var inreadCoverItem: OffersSectionItem.InreadCoverItem? = null

    private var backgroundImage: Bitmap? = null

    private var backgroundTarget: CustomTarget<Bitmap?>? = null

    internal fun bind(inreadCoverItem: OffersSectionItem.InreadCoverItem) {
        this.inreadCoverItem = inreadCoverItem

        Glide.with(itemView.context)
            .load(inreadCoverItem.inreadCover.pictureURL)
            .centerCrop()
            .into(foregroundImageView)

        // A recycled holder may still have a pending background load from its previous item.
        // Clearing it stops an old bitmap landing on the new row, and resetting backgroundImage
        // keeps applyParallax idle until the new bitmap arrives.
        backgroundTarget?.let { Glide.with(itemView.context).clear(it) }
        backgroundImage = null

        backgroundTarget = Glide.with(itemView.context)
            .asBitmap()
            .load(inreadCoverItem.inreadCover.backgroundPictureURL)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    backgroundImage = resource
                    backgroundImageView.setImageBitmap(backgroundImage)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    backgroundImage = null
                    backgroundImageView.setImageDrawable(placeholder)
                }
            })

        // The lambda captures the bind parameter, so a click reports the cover bound at that time.
        itemView.setOnClickListener {
            listener.onInreadCoverSelected(inreadCoverItem.inreadCover)
        }
    }

    fun applyParallax(recyclerViewHeight: Int) {

        // Progress example: list height 1000 and row top 400 give 0.6. A row at the top gives 1,
        // and one at or below the bottom gives 0 after clamping.
        if (backgroundImage != null) {
            // --- Вычисляем прогресс смещения ---
            val itemTop = itemView.top
            val halfHeight = recyclerViewHeight
            val progress = (halfHeight - itemTop).toFloat() / halfHeight
            val translateProgress = progress.coerceIn(0f, 1f)

            // --- Масштабируем изображение по ширине ---
            val imageWidth = backgroundImage!!.width
            val imageHeight = backgroundImage!!.height
            // A 1000 px wide bitmap in a 500 px view gives scale 0.5, so a 2000 px tall bitmap
            // becomes 1000 px. In a 600 px tall view maxTranslate is then 400, and translateY is
            // 0.6 × 400 / 2 = 120.
            val scale = backgroundImageView.width.toFloat() / imageWidth
            val scaledHeight = imageHeight * scale

            // Ограничиваем смещение: оно не может быть больше, чем остаток изображения после масштабирования
            val maxTranslate = max((scaledHeight - backgroundImageView.height).toDouble(), 0.0).toFloat()
            var translateY = translateProgress * (maxTranslate / 2f) // Центрируем смещение
            translateY = translateY.coerceIn(0f, maxTranslate)

            val matrix = Matrix()
            // The shift is set before the scale is posted, so it is scaled too: 120 bitmap pixels
            // move the picture 60 px on screen.
            matrix.setTranslate(0f, -translateY)
            matrix.postScale(scale, scale)

            backgroundImageView.imageMatrix = matrix
        }
    }
}
