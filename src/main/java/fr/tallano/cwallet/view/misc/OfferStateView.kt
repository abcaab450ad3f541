/*
 * Displays a clip-state badge for an offer, fed by either offerItem from the offers list or
 * relatedOfferItem from related offers. Both setters pass the item's clipping flag and its offer
 * to refreshView. While clipping, an animation replaces the badge; otherwise the offer state
 * chooses the background, text, colour and icon from three looks. A boolean style attribute, read
 * once at construction, can realign the title and icon for the offers fragment.
 */
package fr.tallano.cwallet.view.misc

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import fr.tallano.cwallet.R
import fr.tallano.cwallet.adapter.offer.OfferSectionItem
import fr.tallano.cwallet.adapter.offers.OffersSectionItem
import fr.tallano.cwallet.cwalletsdk.model.Offer
import fr.tallano.cwallet.databinding.ViewOfferStateBinding

/**
 * Shows the current offer state:
 * - not clipped
 * - activated
 * - ongoing
 * - a clipping animation while the offer is being clipped
 */
class OfferStateView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this FrameLayout before init runs, so the binding views exist when init
     * adjusts their layout params.
     */
    private val binding = ViewOfferStateBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Read-only from outside; it is set only from the XML attribute in init.
     */
    var isForOffersFragment = false
        private set
    /**
     * Setting either item redraws the badge; the two properties are independent, so whichever was
     * assigned last is what appears.
     */
    var offerItem: OffersSectionItem.OfferItem? = null
        set(value) {
            field = value
            value?.let {
                refreshView(it.isClipping, it.offer)
            }
        }
    var relatedOfferItem: OfferSectionItem.RelatedOfferItem? = null
        set(value) {
            field = value
            value?.let {
                refreshView(it.isClipping, it.offer)
            }
        }

    init {
        // Attributes come only from the XML tag and theme; no default style attribute or resource
        // is applied.
        val attrsArray = context.theme.obtainStyledAttributes(attrs, R.styleable.OfferStateView,
                0, 0)

        try {
            this.isForOffersFragment = attrsArray.getBoolean(R.styleable.OfferStateView_isForOffersFragment, false)
            if (this.isForOffersFragment) {
                this.setViewForHP()
            }
        } finally {
            // The TypedArray must be recycled even if reading throws, which the finally block
            // ensures.
            attrsArray.recycle()
        }
    }

    private fun refreshView(isClipping: Boolean, offer: Offer) {
        if (isClipping) {
            this.binding.clippingAnimation.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the state layout's space while the animation plays.
            this.binding.stateLayout.visibility = View.INVISIBLE
        } else {
            this.binding.clippingAnimation.visibility = View.GONE
            this.binding.stateLayout.visibility = View.VISIBLE

            when (offer.state) {
                // Offers that can still be clipped, including lottery and expired ones, get the
                // "not clipped" look with a plus icon.
                Offer.State.NOT_CLIPPED,
                Offer.State.LOTTERY,
                Offer.State.EXPIRED_OFFER -> {
                    this.binding.backgroundLayout.background = ContextCompat.getDrawable(context, R.drawable.offer_state_background)
                    this.binding.title.text = context.getString(R.string.offer_state_not_clipped)
                    this.binding.title.setTextColor(context.getColor(R.color.white))
                    this.binding.icon.setImageResource(R.drawable.ic_plus_small)
                    this.binding.icon.visibility = View.VISIBLE
                }
                Offer.State.CLIPPED,
                Offer.State.PROCESSING -> {
                    this.binding.backgroundLayout.background = ContextCompat.getDrawable(context, R.drawable.offer_state_ongoing_background)
                    this.binding.title.text = context.getString(R.string.offer_state_ongoing)
                    this.binding.title.setTextColor(context.getColor(R.color.offer_state_ongoing))
                    this.binding.icon.visibility = View.GONE
                }
                Offer.State.WAITING_FOR_RECEIPT, Offer.State.REJECTED_SUBMITABLE,
                Offer.State.CLIPPED_OFFLINE,
                Offer.State.LOTTERY_OFFLINE -> {
                    this.binding.backgroundLayout.background = ContextCompat.getDrawable(context, R.drawable.offer_state_activated_background)
                    this.binding.title.text = context.getString(R.string.offer_state_activated)
                    this.binding.title.setTextColor(context.getColor(R.color.corporate))
                    this.binding.icon.setImageResource(R.drawable.ic_check_small)
                    this.binding.icon.visibility = View.VISIBLE
                }
                else -> {
                    // Every remaining state falls back to the activated look, identical to the
                    // branch above.
                    this.binding.backgroundLayout.background = ContextCompat.getDrawable(context, R.drawable.offer_state_activated_background)
                    this.binding.title.text = context.getString(R.string.offer_state_activated)
                    this.binding.title.setTextColor(context.getColor(R.color.corporate))
                    this.binding.icon.setImageResource(R.drawable.ic_check_small)
                    this.binding.icon.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Left-aligns the title by zeroing its horizontal bias and clearing its chain style, then
     * clears the icon's start-to-end constraint. Reassigning the params applies the changes.
     */
    private fun setViewForHP() {
        (this.binding.title.layoutParams as ConstraintLayout.LayoutParams).let {
            it.horizontalBias = 0.0f
            it.horizontalChainStyle = ConstraintLayout.LayoutParams.UNSET
            this.binding.title.layoutParams = it
        }

        (this.binding.icon.layoutParams as ConstraintLayout.LayoutParams).let {
            it.startToEnd = ConstraintLayout.LayoutParams.UNSET
            this.binding.icon.layoutParams = it
        }
    }
}
