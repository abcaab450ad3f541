package fr.tallano.cwallet.viewmodel

import fr.tallano.cwallet.cwalletsdk.model.Offer

/** Always put the new offers on the first positions. */
object OrderedOffersNewFirst : Comparator<Offer> {
    /**
     * false sorts before true, so negating isNew puts new offers first.
     */
    override fun compare(o1: Offer, o2: Offer) = (!o1.isNew).compareTo(!o2.isNew)
}
