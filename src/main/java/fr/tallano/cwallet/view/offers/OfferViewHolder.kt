/*
 * Fills one offer row from an OfferItem: brand name, title, picture, required units, a bonus taken
 * from the offer's quiz or, failing that, its video, and a discount that folds in an activated
 * fixed-amount bonus. The bonus amount and its activated flag are worked out first, and they drive
 * the bonus label, the discount and the separator further down, so the order of steps matters.
 * Click listeners are set again on each bind because they capture the bound item.
 */
package fr.tallano.cwallet.view.offers

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.offers.OffersAdapter
import fr.tallano.cwallet.adapter.offers.OffersSectionItem
import fr.tallano.cwallet.cwalletsdk.model.Offer
import fr.tallano.cwallet.cwalletsdk.service.offers.BrandsService
import fr.tallano.cwallet.databinding.ItemOfferHpBinding
import fr.tallano.cwallet.extension.currencyString
import fr.tallano.cwallet.extension.percentageString

class OfferViewHolder(
    private val binding: ItemOfferHpBinding,
    private val listener: OffersAdapter.OffersAdapterListener,
) : RecyclerView.ViewHolder(binding.root) {

    private var offerItem: OffersSectionItem.OfferItem? = null

    internal fun bind(offerItem: OffersSectionItem.OfferItem) {
        this.offerItem = offerItem

        binding.brand.text = BrandsService.getInstance().getBrand(offerItem.offer.brandId)?.name
        binding.name.text = offerItem.offer.title

        Glide
            .with(itemView.context)
            .load(offerItem.offer.urlImg)
            .centerCrop()
            .into(binding.packshot)

        // Only counts above one are shown: 3 gives "x3", while 1 or 0 hides the block and clears
        // the text.
        if (offerItem.offer.requiredUnits > 1) {
            binding.requiredUnitsLayout.visibility = View.VISIBLE
            binding.requiredUnits.text = "x${offerItem.offer.requiredUnits}"
        } else {
            binding.requiredUnitsLayout.visibility = View.GONE
            binding.requiredUnits.text = ""
        }

        var bonus: Double = 0.0
        var bonusText = ""
        var bonusActivated = false
        // An activated quiz or video contributes its bonus value, otherwise its amount. A quiz
        // wins over a video when both exist.
        if (offerItem.offer.quiz != null) {
            if (offerItem.offer.quiz!!.isActivated) {
                bonus = offerItem.offer.quiz!!.bonus
                bonusText = itemView.context.getString(R.string.offers_bonus_quiz_activated)
                bonusActivated = true
            } else {
                bonus = offerItem.offer.quiz!!.amount
                bonusText = itemView.context.getString(R.string.offers_bonus_quiz_available)
            }
            // A not-clipped offer always gets the "available" wording, while bonus and
            // bonusActivated keep the values chosen above.
            if (offerItem.offer.state == Offer.State.NOT_CLIPPED) {
                bonusText = itemView.context.getString(R.string.offers_bonus_quiz_available)
            }
        } else if (offerItem.offer.video != null) {
            if (offerItem.offer.video!!.isActivated) {
                bonus = offerItem.offer.video!!.bonus
                bonusText = itemView.context.getString(R.string.offers_bonus_video_activated)
                bonusActivated = true
            } else {
                bonus = offerItem.offer.video!!.amount
                bonusText = itemView.context.getString(R.string.offers_bonus_video_available)
            }
            if (offerItem.offer.state == Offer.State.NOT_CLIPPED) {
                bonusText = itemView.context.getString(R.string.offers_bonus_video_available)
            }
        }

        // With no positive bonus, the label still appears when the offer's bonus quota is reached
        // and a quiz or video wording was chosen; otherwise it is hidden.
        if (bonus > 0) {
            binding.bonus.visibility = View.VISIBLE
            if (bonusActivated) {
                binding.bonus.text = bonusText
            } else {
                binding.bonus.text = itemView.context.getString(R.string.offers_bonus_not_activated, bonus.currencyString())
            }
        } else {
            if (offerItem.offer.bonusQuotaReached() && bonusText.isNotEmpty()) {
                binding.bonusSeparator.visibility = View.VISIBLE
                binding.bonus.visibility = View.VISIBLE
                binding.bonus.text = bonusText
            } else {
                binding.bonus.visibility = View.GONE
            }
        }

        // Discount type 0 is a fixed amount, anything else a percentage
        if (offerItem.offer.discountType == 0) {
            if (bonusActivated) {
                // For example, a fixed discount of 1.50 with an activated bonus of 0.50 is shown
                // as the currency string of 2.00.
                binding.discount.text = (offerItem.offer.discount + bonus).currencyString()
            } else {
                binding.discount.text = offerItem.offer.discount.currencyString()
            }
        } else {
            binding.discount.text = offerItem.offer.discount.percentageString()
        }

        if (offerItem.offer.requiredUnits > 1 && bonus > 0) {
            binding.bonusSeparator.visibility = View.VISIBLE
        } else {
            binding.bonusSeparator.visibility = View.GONE
        }

        binding.stateView.offerItem = offerItem

        itemView.setOnClickListener {
            listener.onOfferSelected(offerItem)
        }

        binding.stateView.setOnClickListener {
            // Only a not-clipped offer that is not already being clipped sends a clip request, so
            // a second tap during clipping opens the offer instead of requesting again.
            if (offerItem.offer.state == Offer.State.NOT_CLIPPED && !offerItem.isClipping) {
                listener.onClipOfferRequest(offerItem)
            } else {
                listener.onOfferSelected(offerItem)
            }
        }
    }
}
