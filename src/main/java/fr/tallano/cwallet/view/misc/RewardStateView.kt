/*
 * Shows a reward's status as a coloured badge, made of a background, an icon, a label and a text
 * colour, inside an inflated layout. Callers assign rewardItem, and its setter redraws the badge
 * from the item's status. Only the status field of the item is read here.
 */
package fr.tallano.cwallet.view.misc

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.wallet.WalletRewardsSectionItem.RewardItem
import fr.tallano.cwallet.adapter.wallet.WalletRewardsSectionItem.RewardStatus
import fr.tallano.cwallet.databinding.ViewRewardStateBinding

class RewardStateView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    
    /**
     * Inflated with this view as the parent and attached at once, so the child views exist before
     * any rewardItem is assigned.
     */
    private val binding = ViewRewardStateBinding.inflate(LayoutInflater.from(context), this, true)
    
    /**
     * Assigning null stores it but does not redraw, so the badge keeps showing whatever the
     * previous non-null item set.
     */
    var rewardItem: RewardItem? = null
        set(value) {
            field = value
            if (value != null) {
                refreshView(value)
            }
        }
    
    /**
     * Each status branch sets the same four properties (container background, icon, label text and
     * text colour). Every branch overwrites all of them, so switching from one status to another
     * leaves nothing behind from the earlier state.
     */
    private fun refreshView(rewardItem: RewardItem) {
        when(rewardItem.status) {
            RewardStatus.Pending -> {
                binding.container.background = ContextCompat.getDrawable(context, R.drawable.reward_pending_background)
                binding.icon.setImageResource(R.drawable.ic_pending_reward)
                binding.text.text = context.getString(R.string.wallet_rewards_pending_status)
                binding.text.setTextColor(ContextCompat.getColor(context, R.color.pending_reward_text))
            }
            RewardStatus.Resubmitable -> {
                binding.container.background = ContextCompat.getDrawable(context, R.drawable.reward_resubmitable_bkg)
                binding.icon.setImageResource(R.drawable.ic_resubmitable_reward)
                binding.text.text = context.getString(R.string.wallet_rewards_resubmitable_status)
                binding.text.setTextColor(ContextCompat.getColor(context, R.color.resubmitable_reward_text))
            }
            RewardStatus.Validated -> {
                binding.container.background = ContextCompat.getDrawable(context, R.drawable.reward_validated)
                binding.icon.setImageResource(R.drawable.ic_validated_reward)
                binding.text.text = context.getString(R.string.wallet_rewards_validated_status)
                binding.text.setTextColor(ContextCompat.getColor(context, R.color.validated_reward_text))
            }
            // ToBePaid reuses the Validated background, icon and text colour. Only the label
            // string tells the two apart.
            RewardStatus.ToBePaid -> {
                binding.container.background = ContextCompat.getDrawable(context, R.drawable.reward_validated)
                binding.icon.setImageResource(R.drawable.ic_validated_reward)
                binding.text.text = context.getString(R.string.wallet_rewards_to_be_paid_status)
                binding.text.setTextColor(ContextCompat.getColor(context, R.color.validated_reward_text))
            }
            // Paid uses the same validated visuals as well. The three states Validated, ToBePaid
            // and Paid differ only in their text.
            RewardStatus.Paid -> {
                binding.container.background = ContextCompat.getDrawable(context, R.drawable.reward_validated)
                binding.icon.setImageResource(R.drawable.ic_validated_reward)
                binding.text.text = context.getString(R.string.wallet_rewards_paid_status)
                binding.text.setTextColor(ContextCompat.getColor(context, R.color.validated_reward_text))
            }
            // Refused has its own background, icon and colour, as do Pending and Resubmitable.
            RewardStatus.Refused -> {
                binding.container.background = ContextCompat.getDrawable(context, R.drawable.reward_refused_background)
                binding.icon.setImageResource(R.drawable.ic_refused_reward)
                binding.text.text = context.getString(R.string.wallet_rewards_refused_status)
                binding.text.setTextColor(ContextCompat.getColor(context, R.color.refused_reward_text))
            }
        }
    }
    
}
