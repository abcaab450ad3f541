/*
 * Hosts a horizontal strip of recent offers inside an outer list cell. The constructor sets up a
 * horizontal LinearLayoutManager and the side padding once. setRecentOffers copies the given
 * offers into the holder's own Offers list, which the nested RecentOffersAdapter shares. It
 * creates that adapter on the first call and only notifies it on later calls.
 */
package fr.tallano.cwallet.adapters.offers;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.listeners.OnOfferClickedListener;
import fr.tallano.cwallet.tools.MetricsHelper;

public class RecentOffersViewHolder extends RecyclerView.ViewHolder {

    private final static int RECYCLERVIEW_PADDING_DP = 15;

    private OnOfferClickedListener listener;
    private Offers offers;
    private RecyclerView offersRecyclerView;
    private RecentOffersAdapter offersAdapter;

    /**
     * Initialise the recent offers list.
     *
     * @param view is the subview referencing the layout
     */
    public RecentOffersViewHolder(View view, OnOfferClickedListener listener) {
        super(view);

        this.listener = listener;
        this.offers = new Offers();
        this.offersRecyclerView = view.findViewById(R.id.recentOffersRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.offersRecyclerView.setLayoutManager(layoutManager);

        // The padding applies only to the list's left and right edges, not between items.
        int paddingPx = MetricsHelper.dpToPx(RECYCLERVIEW_PADDING_DP, view.getContext());
        this.offersRecyclerView.setPadding(paddingPx, 0, paddingPx, 0);
    }

    public void setRecentOffers(Offers offers) {
        // Clearing and refilling in place keeps the adapter's reference valid. Replacing the field
        // instead would leave the adapter showing the old list.
        this.offers.clear();
        this.offers.addAll(offers);

        if (this.offersAdapter == null) {
            this.offersAdapter = new RecentOffersAdapter(this.offers, listener);
            this.offersRecyclerView.setAdapter(this.offersAdapter);
        } else {
            this.offersAdapter.notifyDataSetChanged();
        }
    }
}
