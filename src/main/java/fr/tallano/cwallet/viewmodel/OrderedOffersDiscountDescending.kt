package fr.tallano.cwallet.viewmodel

import fr.tallano.cwallet.cwalletsdk.model.Offer

/** Orders offers by discount, highest first. */
object OrderedOffersDiscountDescending : Comparator<Offer> {
    /**
     * Arguments are swapped, which reverses the natural order of discount.
     */
    override fun compare(o1: Offer, o2: Offer) = o2.discount.compareTo(o1.discount)
}
