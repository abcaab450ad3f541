/*
 * Lists the kinds of row the offers screen can hold, and this sealed hierarchy lets a `when` cover
 * them all. Each case holds only the data its row needs.
 */
package fr.tallano.cwallet.adapter.offers

import fr.tallano.cwallet.cwalletsdk.model.InreadCover
import fr.tallano.cwallet.cwalletsdk.model.Offer
import fr.tallano.cwallet.cwalletsdk.model.Spotlight
import fr.tallano.cwallet.viewmodel.OffersViewModel

sealed class OffersSectionItem {
    data class SpotlightsItem(val spotlights: List<Spotlight>) : OffersSectionItem()
    data class OffersFiltersHeader(val categoriesViewModels: List<OffersViewModel.OfferCategoryFilter>) :
        OffersSectionItem()

    data class OffersHeader(val title: String) : OffersSectionItem()
    /**
     * isClipping defaults to false and is part of the diff check in OffersItemsAdapter.
     */
    data class OfferItem(val offer: Offer, val isClipping: Boolean = false) : OffersSectionItem()
    data class LoyaltyCardItem(val retailerId: String) : OffersSectionItem()
    data class InreadCoverItem(val inreadCover: InreadCover) : OffersSectionItem()
}
