/*
 * Row models for OfferAdapter's list: each subclass selects one view type, and data-class equality
 * decides when DiffUtil rebinds a row, for example when isClipping flips.
 */
package fr.tallano.cwallet.adapter.offer

import androidx.annotation.StringRes
import fr.tallano.cwallet.cwalletsdk.model.Offer

sealed class OfferSectionItem {

    data class RelatedOfferItem(val offer: fr.tallano.cwallet.cwalletsdk.model.Offer,
                                val isClipping: Boolean = false): OfferSectionItem()

    data class RelatedOffersHeaderItem(@StringRes val title: Int): OfferSectionItem()

    data class OfferDetailsItem(var offer: Offer): OfferSectionItem()
}
