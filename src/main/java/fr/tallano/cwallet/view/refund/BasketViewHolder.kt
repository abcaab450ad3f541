/*
 * Fills one basket row in a RecyclerView from a BasketSectionItem.Item, using the offer inside it.
 * The row shows the brand name looked up by the offer's brand id, the title, a packshot loaded
 * with Glide and the discount as currency. Optional required-units and bonus labels are also
 * filled in. Each optional view is shown or hidden on every bind, so a recycled row never keeps
 * the visibility it had for a previous item.
 */
package fr.tallano.cwallet.view.refund

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.refund.BasketSectionItem
import fr.tallano.cwallet.cwalletsdk.service.offers.BrandsService
import fr.tallano.cwallet.databinding.ItemBasketBinding
import fr.tallano.cwallet.extension.currencyString

internal class BasketViewHolder(private val binding: ItemBasketBinding) : RecyclerView.ViewHolder(binding.root) {

    private var basketItem: BasketSectionItem.Item? = null

    internal fun bind(basketItem: BasketSectionItem.Item) {
        this.basketItem = basketItem

        val offer = basketItem.basketItem.offer
        // The brand lookup may return null, and the brand text is then cleared instead of keeping
        // a recycled row's value.
        val brand = BrandsService.getInstance().getBrand(offer.brandId)
        binding.brand.text = brand?.name

        binding.name.text = offer.title

        // A verified item swaps the packshot for the verified marker; INVISIBLE keeps the hidden
        // view's layout space, so the row does not shift.
        if (basketItem.isVerified) {
            binding.isVerified.visibility = View.VISIBLE
            binding.packshot.visibility = View.INVISIBLE
        } else {
            binding.isVerified.visibility = View.INVISIBLE
            binding.packshot.visibility = View.VISIBLE
        }

        Glide.with(itemView.context)
            .load(offer.urlImg)
            .centerCrop()
            .into(binding.packshot)
        binding.discount.text = offer.discount.currencyString()

        // The units label appears only for offers needing more than one unit, e.g. requiredUnits 3
        // shows "x3"; 1 or less hides the label and its separator.
        if (offer.requiredUnits > 1) {
            binding.requiredUnitsSeparator.visibility = View.VISIBLE
            binding.requiredUnitsLayout.visibility = View.VISIBLE
            binding.requiredUnits.text = "x${offer.requiredUnits}"
        } else {
            binding.requiredUnitsSeparator.visibility = View.GONE
            binding.requiredUnitsLayout.visibility = View.GONE
        }

        var activated = false
        var bonusAmount = 0.0
        val quiz = offer.quiz
        val video = offer.video

        // A quiz takes precedence over a video. An activated one gives its bonus; otherwise its
        // amount is used for the not-activated text.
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

        // Zero or a negative amount hides the label and its separator. This includes an offer with
        // neither quiz nor video, which leaves the amount at 0.0.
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
