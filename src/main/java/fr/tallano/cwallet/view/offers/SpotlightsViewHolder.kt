/*
 * Shows spotlights as a horizontal, snapping carousel inside an offers list row, with a page
 * indicator and a timed auto-advance. bind copies the item's spotlights into the list shared with
 * SpotlightsAdapter, resets to page 0 and posts the auto-scroll runnable on a main-thread Handler.
 * Each run moves currentPage forward modulo the count, logs a view event through setCurrentPage,
 * scrolls and reposts itself. A touch or drag sets isUserScrolling and cancels the pending run. On
 * release, or when scrolling settles, the same runnable is posted again after the delay, and the
 * snapped position drives the indicator. Attachment to the window is tracked so that a run firing
 * while detached does nothing and does not repost.
 */
package fr.tallano.cwallet.view.offers

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.offers.OffersAdapter
import fr.tallano.cwallet.adapter.offers.OffersSectionItem
import fr.tallano.cwallet.adapter.offers.SpotlightsAdapter
import fr.tallano.cwallet.cwalletsdk.data.utils.RetailersHelper
import fr.tallano.cwallet.cwalletsdk.model.Spotlight
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.view.misc.PageControlView

class SpotlightsViewHolder(
    private val view: View,
    private val listener: OffersAdapter.OffersAdapterListener) : RecyclerView.ViewHolder(view) {

    companion object {
        /**
         * Milliseconds, as Handler.postDelayed expects, used both between auto-advance steps and
         * as the wait before resuming after the user lets go.
         */
        const val AUTO_SCROLL_DELAY: Long = 4000
    }

    private val pageControl = itemView.findViewById<PageControlView>(R.id.pageControlView)
    private val recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerView)

    var spotlightsItem: OffersSectionItem.SpotlightsItem? = null
    /**
     * Handed to SpotlightsAdapter by reference, so bind changes it in place and then calls
     * notifyDataSetChanged rather than building a new adapter.
     */
    private val spotlights = mutableListOf<Spotlight>()
    private lateinit var adapter: SpotlightsAdapter
    private val autoScrollHandler = Handler(Looper.getMainLooper())
    /**
     * Created by startAutoScroll; until then stopAutoScroll and restartAutoScrollWithDelay have
     * nothing to act on.
     */
    private var autoScrollRunnable: Runnable? = null
    private var isUserScrolling = false
    private var currentPage = 0
    private var isAttachedToWindow = false

    fun setCurrentPage(newPage: Int) {
        // Logs only on an actual change, so settling back on the same page logs nothing. Example:
        // with three spotlights, moving from page 2 to 0 logs the spotlight at index 0 of
        // spotlightsItem.spotlights.
        if (currentPage != newPage) {
            currentPage = newPage
            spotlightsItem?.let { spotlightsItem ->
                val spotlight = spotlightsItem.spotlights[newPage]
                FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.SPOTLIGHT_VIEW, bundleOf(
                    "Spotlight" to spotlight.spotlightName,
                    "Retailer" to RetailersHelper.getCurrentRetailer()?.name,
                    "ID" to spotlight.spotlightId
                ))
            }
        }
    }

    init {
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        adapter = SpotlightsAdapter(spotlights, listener)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(ZoomParallaxListener())

        // The snap helper centers the nearest item when a scroll ends, so findSnapView in the idle
        // branch returns the page actually shown.
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        isUserScrolling = true
                        stopAutoScroll()
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val snapView = snapHelper.findSnapView(recyclerView.layoutManager)
                        // Either step may yield null, for example with no children; the page and
                        // indicator are then left unchanged but auto-scroll still restarts.
                        val position = snapView?.let { recyclerView.layoutManager?.getPosition(it) }
                        position?.let {
                            setCurrentPage(it)
                            pageControl.currentPage = it
                        }
                        isUserScrolling = false
                        restartAutoScrollWithDelay()
                    }
                }
            }
        })

        // Returns false so the RecyclerView still handles the gesture. ACTION_DOWN also pauses
        // auto-scroll for touches that never become a drag, which the scroll-state listener would
        // not see.
        recyclerView.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isUserScrolling = true
                    stopAutoScroll()
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!isUserScrolling) {
                        isUserScrolling = true
                        stopAutoScroll()
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isUserScrolling = false
                    restartAutoScrollWithDelay()
                    v.performClick()
                }
            }
            false
        }

        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {

            override fun onViewAttachedToWindow(v: View) {
                isAttachedToWindow = true
            }

            override fun onViewDetachedFromWindow(v: View) {
                isAttachedToWindow = false
            }
        })
    }

    fun bind(item: OffersSectionItem.SpotlightsItem) {
        // Cancels any pending run before the data is swapped, so it cannot advance over the
        // previous list's count.
        stopAutoScroll()
        recyclerView.scrollToPosition(0)
        // Assigned directly rather than through setCurrentPage, so a rebind logs no view event.
        currentPage = 0
        spotlightsItem = item
        spotlights.clear()
        spotlights.addAll(item.spotlights)
        adapter.notifyDataSetChanged()

        pageControl.pagecount = spotlights.size
        pageControl.currentPage = 0
        if(spotlights.size > 1) {
            pageControl.visibility = View.VISIBLE
        } else {
            pageControl.visibility = View.GONE
        }

        // The runnable keeps this count. With 0 items it returns without reposting; with 1 item
        // next is (0+1)%1 = 0, so nothing is logged or moved but it keeps reposting.
        startAutoScroll(recyclerView, spotlights.size)
    }

    fun startAutoScroll(recyclerView: RecyclerView, itemCount: Int) {
        stopAutoScroll()
        autoScrollRunnable = object : Runnable {

            override fun run() {
                if (!isUserScrolling && itemCount != 0 && isAttachedToWindow) {
                    // Wraps around. Example: with 3 spotlights, page 2 becomes (2+1)%3 = 0.
                    val next = (currentPage + 1) % itemCount
                    setCurrentPage(next)
                    // The indicator is not set here. When this scroll settles, the idle branch
                    // updates it and reposts the runnable with a fresh delay.
                    recyclerView.smoothScrollToPosition(currentPage)
                    autoScrollHandler.postDelayed(this, AUTO_SCROLL_DELAY)
                }
            }
        }
        autoScrollHandler.postDelayed(autoScrollRunnable!!, AUTO_SCROLL_DELAY)
    }

    fun stopAutoScroll() {
        // removeCallbacks drops every pending post of this runnable, so repeated stop calls are
        // harmless.
        autoScrollRunnable?.let { autoScrollHandler.removeCallbacks(it) }
    }

    /**
     * Reuses the existing runnable, so the item count it captured in startAutoScroll still
     * applies.
     */
    private fun restartAutoScrollWithDelay(delay: Long = AUTO_SCROLL_DELAY) {
        stopAutoScroll()
        autoScrollRunnable?.let { autoScrollHandler.postDelayed(it, delay) }
    }
}
