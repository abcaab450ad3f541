package fr.tallano.cwallet.extension

import fr.tallano.cwallet.R
import fr.tallano.cwallet.cwalletsdk.model.Retailer

/**
 * Get the small card gradient drawable id corresponding to the customer retailer
 */
fun Retailer.getSmallCardGradientDrawable(): Int =
    when(this.ref)
    {
        "4" -> R.drawable.card_small_gradient_super_u
        "6" -> R.drawable.card_small_gradient_intermarche
        "20" -> R.drawable.card_small_gradient_match
        else -> R.drawable.card_small_gradient
    }

/**
 * Get the card gradient drawable id corresponding to the customer retailer
 */
fun Retailer.getCardGradientDrawable(): Int =
    when(this.ref)
    {
        "4" -> R.drawable.card_gradient_super_u
        "6" -> R.drawable.card_gradient_intermarche
        "20" -> R.drawable.card_gradient_match
        else -> R.drawable.card_gradient
    }
