/*
 * Draws a row of page indicator dots centred in a FrameLayout, with the current page's dot widened
 * into a pill. Setting pagecount rebuilds all the dots and resets the selection to the first page.
 * Setting currentPage afterwards only swaps width and drawable between the old and new dots, and a
 * LayoutTransition animates the width change. Set pagecount before currentPage, since currentPage
 * accepts only indices below it.
 */
package fr.tallano.cwallet.view.misc

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import fr.tallano.cwallet.R
import fr.tallano.cwallet.utils.MetricsHelper

/**
 * Implements PageControl in a classical LinearLayout
 */
class PageControlView @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0,
                                                defStyleRes: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Horizontal container built by initComponent, which runs from init before either property can
     * be set.
     */
    private lateinit var contentLayout: LinearLayout
    /**
     * Index of the widened dot; each rebuild resets it to 0.
     */
    private var currentPageIndex: Int = 0

    init {
        initComponent()
    }

    var pagecount: Int = 0
        set(value) {
            // An unchanged count or a negative value is ignored, so repeating the assignment
            // neither rebuilds the dots nor resets the selection.
            if ((field != value) && (value >= 0)) {
                field = value

                currentPageIndex = 0

                contentLayout.removeAllViews()

                val indicatorSize = MetricsHelper.dpToPx(INDICATOR_WIDTH_DP, context)
                val selectedIndicatorSize = MetricsHelper.dpToPx(SELECTED_INDICATOR_WIDTH_DP, context)
                val indicatorSpacing = MetricsHelper.dpToPx(INDICATORS_INTER_SPACING, context)

                var pageView: View
                var pageViewParam: LinearLayout.LayoutParams

                for (index in 0 until value) {
                    pageView = View(context)
                    pageView.setBackgroundColor(ContextCompat.getColor(context, R.color.corporate))

                    // currentPageIndex was just reset to 0, so only the first dot gets the 24 dp
                    // by 6 dp selected shape.
                    if (index == currentPageIndex) {
                        pageViewParam =
                                LinearLayout.LayoutParams(selectedIndicatorSize, indicatorSize)
                        pageView.background = ContextCompat.getDrawable(context, R.drawable.page_control_selected_dot)
                    } else {
                        pageViewParam = LinearLayout.LayoutParams(indicatorSize, indicatorSize)
                        pageView.background = ContextCompat.getDrawable(context, R.drawable.page_control_dot)
                    }
                    // Every dot but the last gets right spacing, so 3 dots take 24+6+6 dp of width
                    // plus 2x6 dp of margins, 48 dp in all.
                    if (index < value - 1) {
                        pageViewParam.rightMargin = indicatorSpacing
                    }

                    contentLayout.addView(pageView, pageViewParam)
                }
            }
        }

    var currentPage: Int
        get() = currentPageIndex
        set(value) {
            // Out-of-range or unchanged indices are ignored; with pagecount 3, only the values 0
            // to 2 are accepted.
            if ((value >= 0) && (value <= pagecount - 1) && (value != currentPageIndex)) {

                // Changing existing layoutParams takes effect only after the requestLayout below;
                // the CHANGING transition animates the new widths.
                contentLayout.getChildAt(currentPageIndex).layoutParams.width = MetricsHelper.dpToPx(INDICATOR_WIDTH_DP, context)
                contentLayout.getChildAt(currentPageIndex).background = ContextCompat.getDrawable(context, R.drawable.page_control_dot)
                contentLayout.getChildAt(value).layoutParams.width = MetricsHelper.dpToPx(SELECTED_INDICATOR_WIDTH_DP, context)
                contentLayout.getChildAt(value).background = ContextCompat.getDrawable(context, R.drawable.page_control_selected_dot)

                currentPageIndex = value

                contentLayout.requestLayout()
            }
        }

    private fun initComponent() {
        contentLayout = LinearLayout(context)
        contentLayout.orientation = LinearLayout.HORIZONTAL
        val transition = LayoutTransition()
        // LayoutTransition leaves CHANGING disabled by default, so it is enabled here to animate
        // size changes that are not caused by adding or removing children.
        transition.enableTransitionType(LayoutTransition.CHANGING)
        contentLayout.layoutTransition = transition
        contentLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        val contentLayoutParam = LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT)
        contentLayoutParam.gravity = Gravity.CENTER

        addView(contentLayout, contentLayoutParam)
    }

    /**
     * Reports the 6 dp indicator height as the baseline, for parents that align children by
     * baseline.
     */
    override fun getBaseline(): Int {
        return MetricsHelper.dpToPx(INDICATOR_WIDTH_DP, context)
    }

    companion object {
        private const val INDICATOR_WIDTH_DP: Float = 6F
        private const val SELECTED_INDICATOR_WIDTH_DP: Float = 24F
        private const val INDICATORS_INTER_SPACING: Float = 6F
    }
}
