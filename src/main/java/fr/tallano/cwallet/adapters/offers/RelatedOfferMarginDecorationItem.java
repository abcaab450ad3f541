/*
 * Spaces the cells of a horizontal related-offers list using two dimension resources:
 * related_offers_padding at the outer edges and related_offers_spacing between cells.
 * RelatedOffersAdapter uses the same pair to size each cell.
 */
package fr.tallano.cwallet.adapters.offers;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.cwallet.R;

public class RelatedOfferMarginDecorationItem extends RecyclerView.ItemDecoration {

    private Context context;
    private int padding;
    private int spacing;

    public RelatedOfferMarginDecorationItem(Context context) {
        this.context = context;
        this. padding = context.getResources().getDimensionPixelSize(R.dimen.related_offers_padding);
        this.spacing = context.getResources().getDimensionPixelSize(R.dimen.related_offers_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // The first cell gets edge padding on its left and spacing on its right, and the last cell
        // gets edge padding on its right. Every other cell gets spacing on its right only, so the
        // gap between neighbours is one spacing.
        if (position == 0) {
            outRect.left = padding;
            outRect.right = spacing;
        } else {
            if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.right = padding;
            } else {
                outRect.right = spacing;
            }
        }
    }
}
