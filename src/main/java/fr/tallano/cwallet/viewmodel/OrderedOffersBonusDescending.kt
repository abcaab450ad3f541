package fr.tallano.cwallet.viewmodel

import fr.tallano.cwallet.cwalletsdk.model.Offer

/** Orders offers by available bonus amount, highest first. */
object OrderedOffersBonusDescending : Comparator<Offer> {
    /**
     * Swapped operands give descending order; equal amounts compare as zero.
     */
    override fun compare(o1: Offer, o2: Offer) =
        o2.bonusAmountAvailable().compareTo(o1.bonusAmountAvailable())
}
