/*
 * Feeds a Baskets collection of activated rewards to a RecyclerView: each position inflates an
 * activated_reward_item row into an ActivatedRewardViewHolder that shares one
 * WalletAdapterListener, and binding calls setReward with that position's item.
 */
package fr.tallano.cwallet.adapters.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.model.Baskets;
import fr.tallano.cwallet.R;

public class ActivatedRewardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Kept by reference, so the count and bound items follow this collection; the list only
     * redraws after a notify call.
     */
    private Baskets activatedRewards;
    private WalletAdapterListener listener;

    public ActivatedRewardsAdapter(Baskets activatedRewards, WalletAdapterListener listener)
    {
        this.activatedRewards = activatedRewards;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activated_reward_item, parent, false);
        return new ActivatedRewardViewHolder(view, listener);
    }

    /**
     * The cast always succeeds because this adapter creates only ActivatedRewardViewHolder rows.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        ((ActivatedRewardViewHolder) holder).setReward(activatedRewards.get(position));
    }

    @Override
    public int getItemCount()
    {
        return activatedRewards.size();
    }
}
