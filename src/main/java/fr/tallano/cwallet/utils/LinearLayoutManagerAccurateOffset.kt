package fr.tallano.cwallet.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical [LinearLayoutManager] whose computeVerticalScrollOffset is the real scrolled distance
 * for rows of different heights: the heights of the rows laid out are kept by adapter position and
 * summed for the rows above the first visible one.
 */
class LinearLayoutManagerAccurateOffset(context: Context?) : LinearLayoutManager(context) {

    // child sizes (measured heights) by adapter position
    private val childSizesMap = mutableMapOf<Int, Int>()

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        for (index in 0 until childCount) {
            val child = getChildAt(index) ?: continue
            // Heights are kept after every layout, so rows that later scroll off the top still
            // count toward the offset.
            childSizesMap[getPosition(child)] = child.height
        }
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) return 0
        val child = getChildAt(0) ?: return 0
        val firstVisiblePosition = getPosition(child)
        // y is zero or negative for a row cut off at the top. For example, rows of 100 and 150
        // above with y = -40 give 290.
        var totalOffset = -child.y.toInt()
        for (i in 0 until firstVisiblePosition) {
            // A row that was never laid out counts as 0, so the offset falls short until that row
            // has been seen.
            totalOffset += (childSizesMap[i] ?: 0)
        }
        return totalOffset
    }
}
