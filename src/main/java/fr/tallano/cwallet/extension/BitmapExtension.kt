/*
 * Bitmap helpers that return a new bitmap when a change is needed, using rotation through a Matrix
 * and aspect-preserving scaling into a box.
 */
package fr.tallano.cwallet.extension

import android.graphics.Bitmap
import android.graphics.Matrix

fun Bitmap.rotate(degrees: Int): Bitmap
{
    if (degrees == 0)
        return this;
    val matrix = Matrix()
    matrix.postRotate(degrees.toFloat());
    return Bitmap.createBitmap(
        this,
        0,
        0,
        this.width,
        this.height,
        matrix,
        true
    )
}

/**
 * Example: 400x200 into a 100x100 box gives aspect 2 and possibleHeight 50, so the result is
 * 100x50. 200x400 gives possibleHeight 200 > 100, so the result is 50x100.
 */
fun Bitmap.scaleToFit(maxWidth: Int, maxHeight: Int): Bitmap
{
    var width = maxWidth
    var height = maxHeight
    val aspect = this.width.toFloat() / this.height.toFloat()
    val possibleHeight = maxWidth.toFloat() / aspect
    if (possibleHeight <= maxHeight.toFloat())
        height = possibleHeight.toInt()
    else
        width = (maxHeight.toFloat() * aspect).toInt()
    return Bitmap.createScaledBitmap(this, width, height, true)
}
