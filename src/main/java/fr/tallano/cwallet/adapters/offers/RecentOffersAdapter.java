/*
 * Feeds a list of offers into a RecyclerView, creating a RecentOfferViewHolder from the
 * recent_offer_item layout for each cell and giving every cell the same click listener. The
 * adapter stores the Offers reference it is given, so the owner changes that list in place and
 * then calls notifyDataSetChanged.
 */
package fr.tallano.cwallet.adapters.offers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.listeners.OnOfferClickedListener;

public class RecentOffersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnOfferClickedListener listener;
    private Offers offers;

    /**
     * Constructor
     *
     * @param offers is the offers associated to the adapter.
     **/
    public RecentOffersAdapter(Offers offers, OnOfferClickedListener listener) {
        this.offers = offers;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.recent_offer_item, parent, false);
        return new RecentOfferViewHolder(view, listener);
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates RecentOfferViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecentOfferViewHolder) holder).setOffer(offers.get(position));
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }
}
