/*
 * Fills the main offer-details row from an OfferSectionItem.OfferDetailsItem: the picture, the
 * required-units badge, the refund text, the bonus view, the terms, the about section and a
 * horizontal tutorial carousel. bind keeps the item in offerItem so the bonus click listener set
 * up in init can tell whether a row has been bound. Each optional section is shown or hidden on
 * every bind, so a recycled holder shows no leftover sections.
 */
package fr.tallano.cwallet.view.offer

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.offer.OfferAdapter
import fr.tallano.cwallet.adapter.offer.OfferSectionItem
import fr.tallano.cwallet.adapter.offer.OfferTutorialAdapter
import fr.tallano.cwallet.cwalletsdk.data.utils.RetailersHelper
import fr.tallano.cwallet.databinding.ItemOfferDetailsBinding
import fr.tallano.cwallet.extension.currencyString
import fr.tallano.cwallet.extension.percentageString

class OfferDetailsViewHolder(private val binding: ItemOfferDetailsBinding, private val listener: OfferAdapter.OfferAdapterListener) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Null until the first bind; taps on the bonus view before that do nothing.
     */
    private var offerItem: OfferSectionItem.OfferDetailsItem? = null

    init {
        binding.bonusView.setOnClickListener {
            offerItem?.let {
                // The listener gets no item, only the request.
                listener.onOfferBonusRequest()
            }
        }
    }

    internal fun bind(offerItem: OfferSectionItem.OfferDetailsItem) {
        this.offerItem = offerItem

        // Null or empty list: the image view's background is cleared. Otherwise only the first
        // carousel picture is loaded.
        if (offerItem.offer.carouselPictures.isNullOrEmpty()) {
            binding.offerImage.background = null
        } else {
            Glide.with(itemView.context).load(offerItem.offer.carouselPictures[0]).centerCrop().into(binding.offerImage)
        }

        // A count of 3 shows "x3". A count of 1 or less hides the badge.
        if (offerItem.offer.requiredUnits > 1) {
            binding.requiredUnitsLayout.visibility = View.VISIBLE
            binding.requiredUnits.text = "x" + offerItem.offer.requiredUnits
        } else {
            binding.requiredUnitsLayout.visibility = View.GONE
        }

        binding.background.setBackgroundColor(offerItem.offer.backgroundColor)

        // discount type 1 is a percentage, anything else an amount
        val discount = if (offerItem.offer.discountType == 1) {
            offerItem.offer.discount.percentageString()
        } else {
            offerItem.offer.discount.currencyString()
        }

        binding.discountText.text = itemView.context.getString(R.string.offer_refund, discount)

        // The bonus view shows if the offer has either a video or a quiz, and it gets the whole
        // item.
        if (offerItem.offer.video != null || offerItem.offer.quiz != null) {
            binding.bonusView.visibility = View.VISIBLE
            binding.bonusView.offerItem = offerItem
        } else {
            binding.bonusView.visibility = View.GONE
        }

        var shortInformation = offerItem.offer.shortDescription
        var cdu = offerItem.offer.cdu

        // Both texts present gives "short\n\ncdu". Only cdu gives cdu alone. Only the short
        // description leaves it unchanged.
        if (!shortInformation.isNullOrEmpty() && !cdu.isNullOrEmpty()) {
            shortInformation += "\n\n$cdu"
        } else if (!cdu.isNullOrEmpty()) {
            shortInformation = cdu
        }

        // The terms are shown with a "* " prefix, so "Valid once" becomes "* Valid once".
        if (!shortInformation.isNullOrEmpty()) {
            val termsDescription = "* $shortInformation"
            binding.termsLayout.visibility = View.VISIBLE
            binding.termsDescription.text = termsDescription
        } else {
            binding.termsLayout.visibility = View.GONE
        }

        if (!offerItem.offer.overview.isNullOrEmpty()) {
            binding.aboutSeparator.visibility = View.VISIBLE
            binding.aboutLayout.visibility = View.VISIBLE
            binding.aboutDescription.text = offerItem.offer.overview
        } else {
            binding.aboutSeparator.visibility = View.GONE
            binding.aboutLayout.visibility = View.GONE
        }

        // A new horizontal layout manager is set on every bind.
        binding.tutorialRecyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)

        // Retailers with a loyalty card get three tutorial steps, 0, 1 and 4. Others get all five.
        // The text and image lists are paired by index, so they must keep the same length and
        // order.
        if (RetailersHelper.getCurrentRetailer()?.hasLoyaltyCard() == true) {
            val retailerInstructionsResIds = listOf(R.string.offer_tutorial_text_0, R.string.offer_tutorial_text_1, R.string.offer_tutorial_text_4)
            val retailerInstructionsImageResIds = listOf(R.drawable.offer_tutorial_0, R.drawable.offer_tutorial_1, R.drawable.offer_tutorial_4)

            binding.tutorialRecyclerView.adapter = OfferTutorialAdapter(retailerInstructionsResIds, retailerInstructionsImageResIds)
        } else {

            val retailerInstructionsResIds = listOf(R.string.offer_tutorial_text_0, R.string.offer_tutorial_text_1, R.string.offer_tutorial_text_2, R.string.offer_tutorial_text_3, R.string.offer_tutorial_text_4)
            val retailerInstructionsImageResIds = listOf(R.drawable.offer_tutorial_0, R.drawable.offer_tutorial_1, R.drawable.offer_tutorial_2, R.drawable.offer_tutorial_3, R.drawable.offer_tutorial_4)

            binding.tutorialRecyclerView.adapter = OfferTutorialAdapter(retailerInstructionsResIds, retailerInstructionsImageResIds)
        }
    }
}
