/*
 * Adds side margins and gaps around category offer tiles in a grid and paints white over those
 * gaps. getItemOffsets reserves the space per tile, and onDrawOver fills the same strips on top of
 * the drawn children, so both use the same dp values. Only items whose view type equals the
 * category offer type are affected, span index 0 is treated as the left column and any other span
 * as the right one. The layout manager must be a GridLayoutManager, since both methods cast the
 * layout params.
 */
package fr.tallano.cwallet.adapters.offers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.cwallet.utils.MetricsHelper;

public class OffersMarginDecorationItem extends RecyclerView.ItemDecoration {
    // Constants.
    private static final float OFFER_BY_CATEGORY_MARGING = 20f;
    private static final float OFFER_BY_CATEGORY_SPACING = 10f;
    private static final int OFFER_BY_CATEGORY_DATA_TYPE = 5; // OffersDataSet's view type (OffersDataSet stays out of the build)

    // Variables.
    private Context context;
    /**
     * Opaque white, anti-aliased, shared by every painted strip.
     */
    private Paint paint;

    public OffersMarginDecorationItem(Context context) {
        this.context = context;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(0xFFFFFFFF);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemType = parent.getAdapter().getItemViewType(position);
        if (itemType == OFFER_BY_CATEGORY_DATA_TYPE) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanIndex = layoutParams.getSpanIndex();
            // The left column gets the outer margin on its left and half the spacing on its right;
            // the right column mirrors it, so two tiles end up a full spacing apart. Halving is
            // integer division, so an odd pixel count loses one, e.g. 25 px gives 12 per side.
            if (spanIndex == 0) {
                outRect.left = MetricsHelper.dpToPx(OFFER_BY_CATEGORY_MARGING, context);
                outRect.right = MetricsHelper.dpToPx(OFFER_BY_CATEGORY_SPACING, context) / 2;
            } else {
                outRect.left = MetricsHelper.dpToPx(OFFER_BY_CATEGORY_SPACING, context) / 2;
                outRect.right = MetricsHelper.dpToPx(OFFER_BY_CATEGORY_MARGING, context);
            }
            // Every category tile gets a full spacing below it.
            outRect.bottom = MetricsHelper.dpToPx(OFFER_BY_CATEGORY_SPACING, context);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            int itemType = parent.getAdapter().getItemViewType(position);
            if (itemType == OFFER_BY_CATEGORY_DATA_TYPE) {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) child.getLayoutParams();
                int spanIndex = layoutParams.getSpanIndex();
                if (spanIndex == 0) {
                    // Left tile: a margin-wide strip to its left and a full-spacing strip to its
                    // right, covering the gap between columns.
                    c.drawRect(child.getLeft() - MetricsHelper.dpToPx(OFFER_BY_CATEGORY_MARGING, context),
                            child.getTop(),
                            child.getLeft(),
                            child.getBottom(),
                            paint);
                    c.drawRect(child.getRight(),
                            child.getTop(),
                            child.getRight() + MetricsHelper.dpToPx(OFFER_BY_CATEGORY_SPACING, context),
                            child.getBottom(),
                            paint);
                } else {
                    c.drawRect(child.getRight(),
                            child.getTop(),
                            child.getRight() + MetricsHelper.dpToPx(OFFER_BY_CATEGORY_MARGING, context),
                            child.getBottom(),
                            paint);
                    // The right tile also paints the row's bottom gap, from x = 0 to the end of
                    // its outer margin, so one strip covers both tiles of the row.
                    c.drawRect(0,
                            child.getBottom(),
                            child.getRight() + MetricsHelper.dpToPx(OFFER_BY_CATEGORY_MARGING, context),
                            child.getBottom() + MetricsHelper.dpToPx(OFFER_BY_CATEGORY_SPACING, context),
                            paint);
                }
            }
        }
    }
}
