/*
 * Draws a centred row of page indicator dots, in which the current page's dot is stretched into a
 * wider pill. setPagecount rebuilds every dot and resets the selection to page 0. setCurrentPage
 * then swaps widths and drawables between the old and new dots, and a CHANGING layout transition
 * animates the resize. Call setPagecount before setCurrentPage, since setCurrentPage ignores any
 * index not below the page count.
 */
package fr.tallano.cwallet.componentview;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.MetricsHelper;

import java.util.ArrayList;

public class PageControlView extends FrameLayout
{
    /**
     * Widths in dp; every dot is 6dp tall, so a plain dot is round-sized and the selected one is
     * four times as wide.
     */
    private static final float INDICATOR_WIDTH_DP = 6.0f;
    private static final float SELECTED_INDICATOR_WIDTH_DP = 24.0f;

    private static final float INDICATORS_INTER_SPACING = 6.0f;

    /**
     * The only child of this frame, wrap-content and centred, so the dot row stays centred as its
     * width changes.
     */
    private LinearLayout contentLayout;

    private int pagecount;
    private int currentPage;

    private ArrayList<View> indicators;

    public PageControlView(Context context)
    {
        super(context);

        initComponent();
    }

    public PageControlView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initComponent();
    }

    public PageControlView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initComponent();
    }

    public PageControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);

        initComponent();
    }

    private void initComponent()
    {
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);

        LayoutTransition layoutTransition = new LayoutTransition();
        // CHANGING transitions are off by default in LayoutTransition; enabling them is what
        // animates the width swaps made in setCurrentPage.
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        contentLayout.setLayoutTransition(layoutTransition);

        contentLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        addView(contentLayout, layoutParams);
    }

    public int getPagecount()
    {
        return pagecount;
    }

    /**
     * Rebuilds only when the count actually changes and is non-negative, so setting the same count
     * keeps the current selection. A count of 0 removes every dot.
     */
    public void setPagecount(int pagecount)
    {
        if (this.pagecount != pagecount && pagecount >= 0)
        {
            this.pagecount = pagecount;
            this.currentPage = 0;

            contentLayout.removeAllViews();

            int indicatorWidth = (int)MetricsHelper.dpToPx(INDICATOR_WIDTH_DP, getContext());
            int selectedIndicatorWidth = (int)MetricsHelper.dpToPx(SELECTED_INDICATOR_WIDTH_DP, getContext());
            int interIndicatorSpacing = (int)MetricsHelper.dpToPx(INDICATORS_INTER_SPACING, getContext());

            // Example at density 2 with 3 pages: dot 0 is 48x12 px and dots 1 and 2 are 12x12. A
            // 12px right margin goes on the first two dots only, so the row has no trailing space
            // and stays truly centred.
            for (int i = 0; i < pagecount; i++)
            {
                LinearLayout.LayoutParams layoutParams;
                View view = new View(getContext());
                view.setBackgroundColor(Color.GREEN);

                if (i == currentPage)
                {
                    layoutParams = new LinearLayout.LayoutParams(selectedIndicatorWidth, indicatorWidth);
                    view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.page_control_selected_dot));
                }
                else
                {
                    layoutParams = new LinearLayout.LayoutParams(indicatorWidth, indicatorWidth);
                    view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.page_control_dot));
                }

                if (i < (pagecount - 1)) layoutParams.rightMargin = interIndicatorSpacing;
                contentLayout.addView(view, layoutParams);
            }
        }
    }

    public int getCurrentPage()
    {
        return currentPage;
    }

    /**
     * Out-of-range or unchanged indices are ignored. The existing LayoutParams are changed in
     * place, which does not trigger a layout by itself, hence requestLayout. Moving from 0 to 2
     * narrows dot 0 to 6dp and widens dot 2 to 24dp.
     */
    public void setCurrentPage(int currentPage)
    {
        if (currentPage >= 0 && currentPage <= (pagecount - 1))
        {
            if (currentPage != this.currentPage)
            {
                contentLayout.getChildAt(this.currentPage).getLayoutParams().width = (int)MetricsHelper.dpToPx(INDICATOR_WIDTH_DP, getContext());
                contentLayout.getChildAt(this.currentPage).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.page_control_dot));

                contentLayout.getChildAt(currentPage).getLayoutParams().width = (int)MetricsHelper.dpToPx(SELECTED_INDICATOR_WIDTH_DP, getContext());
                contentLayout.getChildAt(currentPage).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.page_control_selected_dot));
                this.currentPage = currentPage;

                contentLayout.requestLayout();
            }
        }
    }
}
