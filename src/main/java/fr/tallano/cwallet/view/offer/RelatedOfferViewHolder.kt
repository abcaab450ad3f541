/*
 * Fills a related-offer card from an OfferSectionItem.RelatedOfferItem: the brand, title,
 * packshot, unit badge, bonus label and discount, plus the clip state view. bind works out a bonus
 * amount and whether it is activated, and both values drive the bonus label, the discount total
 * and the separator. Click listeners are set again on each bind, so they always refer to the
 * current item.
 */
package fr.tallano.cwallet.view.offer

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.offer.OfferAdapter
import fr.tallano.cwallet.adapter.offer.OfferSectionItem
import fr.tallano.cwallet.cwalletsdk.model.Offer
import fr.tallano.cwallet.cwalletsdk.service.offers.BrandsService
import fr.tallano.cwallet.databinding.ItemOfferHpBinding
import fr.tallano.cwallet.extension.currencyString
import fr.tallano.cwallet.extension.percentageString

class RelatedOfferViewHolder(private val binding: ItemOfferHpBinding, private val listener: OfferAdapter.OfferAdapterListener) :
    RecyclerView.ViewHolder(binding.root) {

    private var relatedOfferItem: OfferSectionItem.RelatedOfferItem? = null

    fun bind(relatedOfferItem: OfferSectionItem.RelatedOfferItem) {
        this.relatedOfferItem = relatedOfferItem

        val relatedOffer = relatedOfferItem.offer

        // An unknown brandId gives a null name, which leaves the brand text empty.
        binding.brand.text = BrandsService.getInstance().getBrand(relatedOffer.brandId)?.name
        binding.name.text = relatedOffer.title

        Glide.with(itemView.context).load(relatedOffer.urlImg).centerCrop().into(binding.packshot)

        if (relatedOffer.requiredUnits > 1) {
            binding.requiredUnitsLayout.visibility = View.VISIBLE
            binding.requiredUnits.text = "x" + relatedOffer.requiredUnits
        } else {
            binding.requiredUnitsLayout.visibility = View.GONE
        }

        // A quiz takes precedence over a video. When activated, the bonus field is used. Otherwise
        // the amount field is used and shown as not yet activated.
        var isBonusActivated = false
        var bonusAmount = 0.0

        if (relatedOffer.quiz != null) {
            if (relatedOffer.quiz!!.isActivated) {
                bonusAmount = relatedOffer.quiz!!.bonus
                isBonusActivated = true
            } else {
                bonusAmount = relatedOffer.quiz!!.amount
            }
        } else if (relatedOffer.video != null) {
            if (relatedOffer.video!!.isActivated) {
                bonusAmount = relatedOffer.video!!.bonus
                isBonusActivated = true
            } else {
                bonusAmount = relatedOffer.video!!.amount
            }
        }

        // A zero or negative amount, or no quiz or video, hides the bonus label.
        if (bonusAmount > 0) {
            binding.bonusSeparator.visibility = View.VISIBLE
            binding.bonus.visibility = View.VISIBLE
            if (isBonusActivated) {
                binding.bonus.text = itemView.context.getString(R.string.offers_bonus_activated)
            } else {
                binding.bonus.text = itemView.context.getString(R.string.offers_bonus_not_activated, bonusAmount.currencyString())
            }
        } else {
            binding.bonusSeparator.visibility = View.GONE
            binding.bonus.visibility = View.GONE
        }

        // Type 0 is shown as currency, and any other type as a percentage. Only an activated bonus
        // is added to a currency discount: a discount of 1.50 with a bonus of 0.50 shows 2.00.
        if (relatedOffer.discountType == 0) {
            if (isBonusActivated) {
                val newDiscount = relatedOffer.discount + bonusAmount
                binding.discount.text = newDiscount.currencyString()
            } else {
                binding.discount.text = relatedOffer.discount.currencyString()
            }
        } else {
            binding.discount.text = relatedOffer.discount.percentageString()
        }

        // This check runs last, so it decides the separator's visibility over the one set above.
        // The separator shows only when both the unit badge and the bonus are visible.
        if (relatedOffer.requiredUnits > 1 && bonusAmount > 0) {
            binding.bonusSeparator.visibility = View.VISIBLE
        } else {
            binding.bonusSeparator.visibility = View.GONE
        }

        binding.stateView.relatedOfferItem = relatedOfferItem

        itemView.setOnClickListener { listener.onRelatedOfferSelected(relatedOfferItem) }
        binding.stateView.setOnClickListener {
            // A tap clips the offer only when it is NOT_CLIPPED and no clip is in progress. Any
            // other state opens the offer, as a tap on the card does.
            if (relatedOfferItem.offer.state == Offer.State.NOT_CLIPPED && !relatedOfferItem.isClipping) {
                listener.onClipRelatedOfferRequest(relatedOfferItem)
            } else {
                listener.onRelatedOfferSelected(relatedOfferItem)
            }
        }
    }
}
