/*
 * Supplies paid-reward rows from a Rewards object. Each created holder gets the same fixed pixel
 * width, and each bind passes the reward at that position to PaidRewardViewHolder.setReward. A
 * single view type is used, so every holder is a PaidRewardViewHolder and the cast in
 * onBindViewHolder holds.
 */
package fr.tallano.cwallet.adapters.wallet;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.model.Reward;
import fr.tallano.couponnetwork.cwallet.sdk.model.Rewards;
import fr.tallano.cwallet.R;

public class PaidRewardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Rewards rewards;
    private int itemWidth;

    public PaidRewardsAdapter(Rewards rewards, int itemWidth) {
        super();
        this.rewards = rewards;
        this.itemWidth = itemWidth;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        PaidRewardViewHolder paidRewardViewHolder = new PaidRewardViewHolder(layoutInflater.inflate(R.layout.paid_reward_item, viewGroup, false));
        // Inflating with the parent but without attaching gives the view layout params from the
        // parent, and the fixed width is written into them; the height stays as the layout file
        // sets it.
        paidRewardViewHolder.itemView.getLayoutParams().width = itemWidth;
        return paidRewardViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        PaidRewardViewHolder paidRewardViewHolder = (PaidRewardViewHolder)viewHolder;
        Reward reward = rewards.get(i);
        paidRewardViewHolder.setReward(reward);
    }

    @Override
    public int getItemCount() {
        // Reads the size from the stored Rewards object itself each time it is asked.
        return rewards.size();
    }
}
