/*
 * Scroll listener that reports which item a PagerSnapHelper snaps to. On every scroll step, and
 * again when scrolling settles, it looks up the adapter position of the snap view and calls the
 * listener only when that position differs from the last one reported.
 */
package fr.tallano.cwallet.tools;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewPager extends RecyclerView.OnScrollListener {

    private PagerSnapHelper snapHelper;
    private OnPageChangedListener listener;
    private int snapPosition;

    public interface OnPageChangedListener {
        void onPageChanged(int currentPosition);
    }

    public RecyclerViewPager(PagerSnapHelper snapHelper, OnPageChangedListener listener) {
        this.snapHelper = snapHelper;
        this.listener = listener;
        // Starting at NO_POSITION makes the first resolved page count as a change, so it is
        // reported.
        snapPosition = RecyclerView.NO_POSITION;
    }

    private int getSnapPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return RecyclerView.NO_POSITION;
        }
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return RecyclerView.NO_POSITION;
        }
        return layoutManager.getPosition(snapView);
    }

    private void notifyPageChangedIfNeeded(int position) {
        if (snapPosition != position) {
            snapPosition = position;
            // NO_POSITION itself is reported too when there is no layout manager or snap view, and
            // a later real position is then reported again.
            listener.onPageChanged(snapPosition);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            notifyPageChangedIfNeeded(getSnapPosition(recyclerView));
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        notifyPageChangedIfNeeded(getSnapPosition(recyclerView));
    }
}
