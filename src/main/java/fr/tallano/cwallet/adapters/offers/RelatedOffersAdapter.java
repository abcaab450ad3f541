/*
 * Supplies OffersByCategoryViewHolder cells for a related-offers list, binding each offer with an
 * offer-click listener and a clip-button listener. On the first onCreateViewHolder it works out a
 * cell width from the display width, so that two cells plus the margins from
 * RelatedOfferMarginDecorationItem fill the screen. It caches that width and forces it onto every
 * cell it creates. setListeners swaps both listeners and rebinds all cells.
 */
package fr.tallano.cwallet.adapters.offers;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.listeners.OnOfferClickedListener;
import fr.tallano.cwallet.tools.OfferStateManager;

public class RelatedOffersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Offers offers;
    private OnOfferClickedListener onOfferClickedListener;
    private OfferStateManager.OnClickClipButton onClickClipButtonListener;

    /**
     * Zero means the width has not been computed yet. Once set, it is reused for the adapter's
     * lifetime, and nothing here recomputes it.
     */
    private int viewHolderWidth = 0;

    /**
     * Constructor
     *
     * @param offers is the offers associated to the adapter.
     **/
    public RelatedOffersAdapter(Offers offers, OnOfferClickedListener onOfferClickedListener, OfferStateManager.OnClickClipButton onClickClipButtonListener) {
        this.offers = offers;
        this.onOfferClickedListener = onOfferClickedListener;
        this.onClickClipButtonListener = onClickClipButtonListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewHolderWidth == 0) {
            WindowManager wm = (WindowManager) parent.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int sideMargin = parent.getContext().getResources().getDimensionPixelSize(R.dimen.related_offers_padding);
            int middleMargin = parent.getContext().getResources().getDimensionPixelSize(R.dimen.related_offers_spacing);

            // The width comes from the default display, not from the parent. For example, with
            // size.x 1080, sideMargin 40 and middleMargin 20, (1080 - 80 - 20) / 2 = 490 pixels
            // per cell.
            viewHolderWidth = Math.round((size.x - (sideMargin * 2) - middleMargin)/2f);
        }

        // Get layout inflater
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Create new views
        View view = inflater.inflate(R.layout.offers_by_category_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new OffersByCategoryViewHolder(view);

        // This overrides the inflated layout's width, so the width in the layout file is ignored.
        viewHolder.itemView.getLayoutParams().width = viewHolderWidth;

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OffersByCategoryViewHolder) holder).setOffer(offers.get(position), onOfferClickedListener, onClickClipButtonListener);
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    public void setListeners(OnOfferClickedListener onOfferClickedListener, OfferStateManager.OnClickClipButton onClickClipButtonListener) {
        this.onOfferClickedListener = onOfferClickedListener;
        this.onClickClipButtonListener = onClickClipButtonListener;
        // Cells that are already bound need this to pick up the new listeners, because listeners
        // reach a holder only in onBindViewHolder.
        notifyDataSetChanged();
    }
}
