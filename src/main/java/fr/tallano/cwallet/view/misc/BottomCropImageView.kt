/*
 * Scales a bitmap or drawable to the view's width and pins its bottom edge to the view's bottom
 * through a custom image matrix. Setting an image computes the matrix at once if the view has a
 * size, or defers it through a one-shot pre-draw listener until it does.
 */
package fr.tallano.cwallet.view.misc

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView that scales its image to the view's width and keeps the image's bottom visible
 */
class BottomCropImageView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null)
    : AppCompatImageView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The image matrix is honoured only in MATRIX scale type, so the type is forced on every
        // measure.
        scaleType = ScaleType.MATRIX
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        bm?.let {
            applyBottomCrop(it.width.toFloat(), it.height.toFloat())
        }
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        drawable?.let {
            applyBottomCrop(it.intrinsicWidth.toFloat(), it.intrinsicHeight.toFloat())
        }
    }

    private fun applyBottomCrop(imageWidth: Float, imageHeight: Float) {

        // Before the first layout the size is zero, so the crop waits for a pre-draw pass with
        // real dimensions.
        if ((width == 0) || (height == 0)) {
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    if ((width != 0) && (height != 0)) {
                        // here we remove the listener
                        viewTreeObserver.removeOnPreDrawListener(this)
                        applyBottomCrop(imageWidth, imageHeight)
                    }
                    return true
                }
            })
        } else {
            val w = width.toFloat()
            val h = height.toFloat()

            // Example: a 1080x600 view and a 540x800 image give scale 2 and a scaled height of
            // 1600, so the shift is 600-1600 = -1000; the top 1000 px move off-screen and the
            // bottoms line up.
            val scale = w / imageWidth

            val verticalShift = h - (imageHeight * scale)

            val matrix = Matrix()
            matrix.setScale(scale, scale)
            var ty = 0.0f

            // A positive shift means the scaled image is shorter than the view, so it stays at the
            // top with no translation.
            if (verticalShift < 0) {
                ty = verticalShift
            }

            matrix.postTranslate(0.0f, ty)

            imageMatrix = matrix
        }
    }
}
