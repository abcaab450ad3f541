/*
 * Fills one wallet basket row and forwards taps through WalletListener using the item saved by the
 * latest bind. Tapping the row selects the offer, and tapping the remove action asks to unclip it.
 * When the item has an expiry date, an expiration banner is shown and the main layout is pushed
 * down 18 dp; otherwise the banner is hidden and the margin is reset to 0. The rest mirrors the
 * refund basket row: brand, title, packshot, discount, required units and a quiz- or video-based
 * bonus label. Each of these is reset on every bind.
 */
package fr.tallano.cwallet.view.wallet

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.wallet.WalletAdapter
import fr.tallano.cwallet.adapter.wallet.WalletSectionItem
import fr.tallano.cwallet.cwalletsdk.service.offers.BrandsService
import fr.tallano.cwallet.databinding.ItemWalletBasketBinding
import fr.tallano.cwallet.extension.daysUntilNow
import fr.tallano.cwallet.extension.currencyString
import fr.tallano.cwallet.extension.percentageString
import fr.tallano.cwallet.utils.MetricsHelper

internal class WalletBasketViewHolder(
    private val binding: ItemWalletBasketBinding,
    private val listener: WalletAdapter.WalletListener
) : RecyclerView.ViewHolder(binding.root) {

    private var basketItem: WalletSectionItem.BasketItem? = null

    /**
     * Both listeners are set once per holder and read basketItem at tap time, so they act on
     * whichever item was bound last; taps before any bind do nothing.
     */
    init {
        itemView.setOnClickListener {
            basketItem?.let { listener.onOfferSelected(it) }
        }

        binding.removeAction.setOnClickListener {
            basketItem?.let { listener.onUnclipOfferRequested(it) }
        }
    }

    fun bind(basketItem: WalletSectionItem.BasketItem) {
        this.basketItem = basketItem

        val item = basketItem.basketItem

        // The let lambda ends in an if chain and so returns Unit, which is non-null. The run block
        // below therefore runs only when dateExpired is null.
        item.dateExpired?.let { dateExpired ->
            binding.expirationLayout.visibility = View.VISIBLE
            (binding.mainLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.topMargin = MetricsHelper.dpToPx(18f, itemView.context)
                // Reassigning layoutParams makes the view apply the 18 dp top margin that leaves
                // room for the banner; a params object without margins skips this.
                binding.mainLayout.layoutParams = params
            }

            // daysUntilNow yields a Long, as the 1L comparison shows. For example, 5 selects the
            // days-left text filled with 5, 1 selects tomorrow, and 0 or a negative value falls
            // through to today.
            val days = dateExpired.daysUntilNow()
            if (days > 1) {
                binding.expiration.text = itemView.context.getString(R.string.wallet_offer_days_before_expiration, days)
            } else if (days == 1L) {
                binding.expiration.text = itemView.context.getString(R.string.wallet_offer_expires_tomorrow)
            } else {
                binding.expiration.text = itemView.context.getString(R.string.wallet_offer_expires_today)
            }

        } ?: run {
            // Without an expiry date the banner is hidden and the top margin is set back to 0,
            // undoing the 18 dp a recycled row may still carry.
            binding.expirationLayout.visibility = View.GONE
            (binding.mainLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.topMargin = MetricsHelper.dpToPx(0f, itemView.context)
                binding.mainLayout.layoutParams = params
            }
        }

        // A null brand clears the brand text, so no stale name from a recycled row remains.
        val brand = BrandsService.getInstance().getBrand(item.offer.brandId)
        binding.brand.text = brand?.name

        binding.name.text = item.offer.title

        Glide.with(itemView.context)
            .load(item.offer.urlImg)
            .centerCrop()
            .into(binding.packshot)

        // discountType 0 formats the discount as currency; any other value formats it as a
        // percentage, unlike the refund basket row, which always uses currency.
        if (item.offer.discountType == 0) {
            binding.discount.text = item.offer.discount.currencyString()
        } else {
            binding.discount.text = item.offer.discount.percentageString()
        }

        // The units label appears only when more than one unit is required, e.g. 2 shows "x2".
        if (item.offer.requiredUnits > 1) {
            binding.requiredUnitsSeparator.visibility = View.VISIBLE
            binding.requiredUnitsLayout.visibility = View.VISIBLE
            binding.requiredUnits.text = "x${item.offer.requiredUnits}"
        } else {
            binding.requiredUnitsSeparator.visibility = View.GONE
            binding.requiredUnitsLayout.visibility = View.GONE
        }

        var activated = false
        var bonusAmount = 0.0
        val quiz = item.offer.quiz
        val video = item.offer.video

        // The quiz is checked first, then the video. An activated one gives its bonus and the
        // activated text; otherwise its amount goes into the not-activated text.
        if (quiz != null) {
            if (quiz.isActivated) {
                activated = true
                bonusAmount = quiz.bonus
            } else {
                activated = false
                bonusAmount = quiz.amount
            }

        } else if (video != null) {
            if (video.isActivated) {
                activated = true
                bonusAmount = video.bonus
            } else {
                activated = false
                bonusAmount = video.amount
            }
        }

        // A zero amount hides the bonus label and its separator, as happens when the offer has
        // neither quiz nor video.
        if (bonusAmount > 0) {
            binding.bonusSeparator.visibility = View.VISIBLE
            binding.bonus.visibility = View.VISIBLE
            if (activated) {
                binding.bonus.text = itemView.context.getString(R.string.offers_bonus_activated)
            } else {
                binding.bonus.text = itemView.context.getString(R.string.offers_bonus_not_activated, bonusAmount.currencyString())
            }
        } else {
            binding.bonusSeparator.visibility = View.GONE
            binding.bonus.visibility = View.GONE
        }
    }
}
