/*
 * Binds one reward row of the wallet rewards list and reports taps on it to the adapter's
 * listener. bind stores the item, then fills an optional expiration banner, the brand, name and
 * image, the amount and the state view. The banner and its margin depend on the reward's status
 * and expiry date, and the other fields depend on whether the reward is a commercial favor. The
 * click handler reads the stored item at tap time, so it always reports the item from the latest
 * bind.
 */
package fr.tallano.cwallet.view.wallet.reward

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.wallet.WalletRewardsAdapter
import fr.tallano.cwallet.adapter.wallet.WalletRewardsSectionItem
import fr.tallano.cwallet.cwalletsdk.service.offers.BrandsService
import fr.tallano.cwallet.databinding.ItemWalletRewardBinding
import fr.tallano.cwallet.extension.daysUntilNow
import fr.tallano.cwallet.extension.currencyString
import fr.tallano.cwallet.utils.MetricsHelper

class WalletRewardViewHolder(
    private val binding: ItemWalletRewardBinding,
    private val listener: WalletRewardsAdapter.WalletRewardsListener) :
    RecyclerView.ViewHolder(binding.root) {

    private var rewardItem: WalletRewardsSectionItem.RewardItem? = null

    /**
     * The listener is set once per holder; a tap before the first bind finds a null item and does
     * nothing.
     */
    init {
        itemView.setOnClickListener {
            rewardItem?.let {
                listener.onRewardSelected(it)
            }
        }
    }

    fun bind(rewardItem: WalletRewardsSectionItem.RewardItem) {
        this.rewardItem = rewardItem

        val reward = rewardItem.reward
        val status = rewardItem.status

        // The banner needs both a Resubmitable status and an expiry date; any other reward hides
        // it, and the margin is reset to 0 so a recycled row does not keep the 18dp offset.
        if (status == WalletRewardsSectionItem.RewardStatus.Resubmitable && reward.dateExpired != null) {
            binding.expirationLayout.visibility = View.VISIBLE

            // Reassigning the layout params after changing topMargin makes the view lay itself out
            // again with the new margin.
            val params = binding.rewardLayout.layoutParams as? ViewGroup.MarginLayoutParams
            params?.topMargin = MetricsHelper.dpToPx(18.0f, itemView.context)
            binding.rewardLayout.layoutParams = params

            val daysBeforeExpiration = reward.dateExpired.daysUntilNow()

            // For example, 5 days left shows the day-count message, while 1, 0 or a negative count
            // all show the "expires today" message.
            if (daysBeforeExpiration > 1) {
                binding.expiration.text = itemView.context.getString(
                    R.string.wallet_rewards_days_before_expiration, daysBeforeExpiration)
            } else {
                binding.expiration.text = itemView.context.getString(R.string.wallet_rewards_expires_today)
            }
        } else {
            binding.expirationLayout.visibility = View.GONE

            val params = binding.rewardLayout.layoutParams as? ViewGroup.MarginLayoutParams
            params?.topMargin = MetricsHelper.dpToPx(0.0f, itemView.context)
            binding.rewardLayout.layoutParams = params
        }

        // A favor shows a fixed label as its brand and its comment as its name, and falls back to
        // a bundled image when the offer has no image URL.
        if (reward.isFavor) {
            binding.brand.text = ContextCompat.getString(itemView.context, R.string.wallet_rewards_commercial_favor)
            binding.name.text = reward.comment

            if (!reward.offer.urlImg.isNullOrEmpty()) {
                Glide.with(itemView.context)
                    .load(reward.offer.urlImg)
                    .centerCrop()
                    .into(binding.packshot)
            }
            else
                binding.packshot.setImageResource(R.mipmap.commercial_favor)
        } else {

            // The brand name is looked up by id; if no brand is found, the label gets a null text
            // and shows nothing.
            binding.brand.text = BrandsService.getInstance().getBrand(reward.offer.brandId)?.getName()
            binding.name.text = reward.offer.title

            Glide.with(itemView.context)
                .load(reward.offer.urlImg)
                .centerCrop()
                .into(binding.packshot)
        }

        binding.discount.text = reward.amount.currencyString()
        // The state view receives the whole item, not only the status, so it can render the
        // reward's state itself.
        binding.stateView.rewardItem = rewardItem
    }

}
