/*
 * Scales each visible child of a horizontal RecyclerView on every scroll according to how far its
 * center is from the list's center, shrinking items as they move away.
 */
package fr.tallano.cwallet.view.offers

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class ZoomParallaxListener : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val centerX = recyclerView.width / 2
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val childCenter = (child.left + child.right) / 2
            val distanceFromCenter = abs(centerX - childCenter)
            // A centered child gets scale 1. A child whose center lies at the list edge, with
            // distanceFromCenter equal to centerX, gets 1 - 1 * 0.1 = 0.9.
            val scale = 1 - (distanceFromCenter / centerX.toFloat()) * 0.1f
            child.scaleX = scale
            child.scaleY = scale
        }
    }
}
