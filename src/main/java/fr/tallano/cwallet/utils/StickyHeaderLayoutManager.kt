package fr.tallano.cwallet.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Un [LinearLayoutManager] ajoutant un header collant dans un [FrameLayout] externe du RecyclerView.
 * Le container est manipulé directement (traduction négative pour pousser le header).
 *
 * [stickyContainer] doit être un FrameLayout déjà inclus dans le layout XML
 * à la position exacte où tu veux le header collant.
 */
class StickyHeaderLayoutManager<T, VH>(context: Context, private val adapter: T, private val stickyContainer: FrameLayout):
    LinearLayoutManager(context, VERTICAL, false)
        where T: RecyclerView.Adapter<VH>, T:StickyHeaderLayoutManager.StickyHeaderAdapter, VH : RecyclerView.ViewHolder {

    private var stickyHeaderMeasuredHeight = 0
    private var currentStickyPosition = RecyclerView.NO_POSITION

    /**
     * When clipToPadding is on, children are clipped under paddingTop, so visible content starts
     * there. Otherwise children draw into the padding and content starts at 0.
     */
    private fun visibleStartY(): Int = if (clipToPadding) paddingTop else 0
    /**
     * Returns the adapter position of the child with the smallest decorated top among those
     * overlapping [contentTop, height). Every child is scanned rather than relying on child order.
     * Returns NO_POSITION when there are no children or none overlap.
     */
    private fun firstVisibleAdapterPositionConsideringPadding(): Int {
        if (childCount == 0) return RecyclerView.NO_POSITION
        val contentTop = visibleStartY()// this is 0 or paddingTop
        var bestPos = RecyclerView.NO_POSITION
        var bestTop = Int.MAX_VALUE
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val top = getDecoratedTop(child)
            val bottom = getDecoratedBottom(child)
            // visible if its bottom is below content top and its top is inside viewport
            if (bottom > contentTop && top < height && top < bestTop) {
                bestTop = top
                bestPos = getPosition(child)
            }
        }
        return bestPos
    }

    // child sizes (measured heights)
    private val childSizesMap = mutableMapOf<Int, Int>()

    /**
     * Heights are stored by adapter position and only overwritten, never removed. This keeps sizes
     * of rows that scrolled away for computeVerticalScrollOffset.
     */
    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // Update measured sizes map for visible children
        val childCount = childCount
        for (index in 0 until childCount) {
            val child = getChildAt(index) ?: continue
            val position = getPosition(child)
            val height = child.height
            childSizesMap[position] = height
        }

        // Prefer to run header update after layout so children's positions are final
        stickyContainer.post {
            updateStickyHeader()
        }
    }

    /**
     * Compute approximate content offset (scrollY) from the cached child heights.
     */
    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        // Example: child 0 is at position 3 with y = -40, and the cached heights are 100, 120 and
        // 80, giving 40 + 300 = 340. Positions never laid out count as 0, so the offset is low
        // until they are seen.
        if (childCount == 0) return 0
        val child = getChildAt(0) ?: return 0
        val firstVisiblePosition = getPosition(child)
        var totalOffset = 0
        // offset of first child
        totalOffset += -child.y.toInt()
        // add heights of previous items
        for (i in 0 until firstVisiblePosition) {
            totalOffset += (childSizesMap[i] ?: 0)
        }
        return totalOffset
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        // Pre-layout children sit at predictive-animation positions, so no header update is queued
        // for them.
        if (state?.isPreLayout == true) return
        stickyContainer.post { updateStickyHeader() }
    }

    /**
     * A change of the list's content may put another header at the same position, so the next
     * update rebuilds the sticky view.
     */
    override fun onItemsChanged(recyclerView: RecyclerView) { currentStickyPosition = RecyclerView.NO_POSITION }
    override fun onItemsAdded(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) = onItemsChanged(recyclerView)
    override fun onItemsRemoved(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) = onItemsChanged(recyclerView)
    override fun onItemsUpdated(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) = onItemsChanged(recyclerView)
    override fun onItemsMoved(recyclerView: RecyclerView, from: Int, to: Int, itemCount: Int) = onItemsChanged(recyclerView)

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        // Runs synchronously so the header follows every scroll step without waiting for a posted
        // frame.
        updateStickyHeader()
        return scrolled
    }

    // ---------- STICKY HEADER ----------

    private fun updateStickyHeader() {
        val topVisible = firstVisibleAdapterPositionConsideringPadding()
        if (topVisible == RecyclerView.NO_POSITION) {
            removeStickyHeader()
            return
        }
        val headerPos = findCurrentHeaderPosition(topVisible)
        if (headerPos == RecyclerView.NO_POSITION) {
            removeStickyHeader()
            return
        }
        // If the actual header item is not currently scrolling out of view, we don't need the sticky version.
        val startY = visibleStartY()
        val currentViewForHeader = findViewByPosition(headerPos)
        // While the real header row is still below the content top, the in-list row is enough and
        // the sticky copy is dropped.
        if (currentViewForHeader != null && getDecoratedTop(currentViewForHeader) - getTopDecorationHeight(currentViewForHeader) > startY) {
            // header still visible -> keep sticky hidden
            removeStickyHeader()
            return
        }
        // The view is rebuilt when the header position changes or the list's content changed
        // (see onItemsChanged); otherwise the existing sticky view is kept.
        if (headerPos != currentStickyPosition) {
            currentStickyPosition = headerPos

            // Crée et configure le ViewHolder pour mesurer sa taille
            val vtype = adapter.getItemViewType(headerPos)
            // A fresh holder is created and bound outside the RecyclerView's pool. The container
            // is passed only as the parent for inflation.
            val holder = adapter.onCreateViewHolder(stickyContainer, vtype)
            adapter.onBindViewHolder(holder, headerPos)

            // mesure
            val widthSpec =
                View.MeasureSpec.makeMeasureSpec((width - paddingLeft - paddingRight).coerceAtLeast(0), View.MeasureSpec.EXACTLY)
            // Width is forced to the list's inner width, and height is unspecified so the header
            // takes its natural height.
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            holder.itemView.measure(widthSpec, heightSpec)
            stickyHeaderMeasuredHeight = holder.itemView.measuredHeight

            // Ajout au container
            stickyContainer.removeAllViews()
            stickyContainer.addView(
                holder.itemView,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, stickyHeaderMeasuredHeight)
            )
            stickyContainer.requestLayout()
        }

        // Pousse le header si un autre header arrive
        var translateY = 0f
        // Only the first header after the current one in child order pushes the sticky copy.
        // Example: with a header height of 60 and the next header top at 45, translateY is -15.
        // The translation is capped at 0, so it never moves down.
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val pos = getPosition(child)
            if (adapter.isStickyHeader(pos) && pos > currentStickyPosition) {
                val childTopInRecycler = getDecoratedTop(child) - getTopDecorationHeight(child) - startY
                if (childTopInRecycler < stickyHeaderMeasuredHeight) {
                    translateY = (childTopInRecycler - stickyHeaderMeasuredHeight).toFloat()
                }
                break
            }
        }
        // Applique la translation
        stickyContainer.translationY = translateY.coerceAtMost(0f)
    }

    /**
     * Resetting currentStickyPosition forces the next update to rebuild the view.
     */
    private fun removeStickyHeader() {
        stickyContainer.translationY = 0f
        stickyContainer.removeAllViews()
        stickyHeaderMeasuredHeight = 0
        currentStickyPosition = RecyclerView.NO_POSITION
    }

    /**
     * Scans backwards from fromPosition inclusive down to 0. Returns NO_POSITION when no header is
     * at or above it.
     */
    private fun findCurrentHeaderPosition(fromPosition: Int): Int {
        var position = fromPosition
        while (position >= 0) {
            if (adapter.isStickyHeader(position)) return position
            position--
        }
        return RecyclerView.NO_POSITION
    }

    // ---------- ADAPTER INTERFACE ----------

    interface StickyHeaderAdapter {
        /**
         * Called for visible children on each scroll step and in backward scans, so it should stay
         * cheap.
         */
        fun isStickyHeader(position: Int): Boolean
    }
}
