/*
 * Models each kind of row a wallet list can show as a closed set, so an exhaustive `when` over
 * WalletSectionItem must handle every variant listed here.
 */
package fr.tallano.cwallet.adapter.wallet

import fr.tallano.cwallet.cwalletsdk.model.Retailer

sealed class WalletSectionItem {
    data class Header(val title: Int, val badge: Int) : WalletSectionItem()
    data object LoyaltyCardReminder : WalletSectionItem()
    /**
     * The SDK type is fully qualified because the nested class named BasketItem would otherwise
     * shadow it inside this sealed class.
     */
    data class BasketItem(val basketItem: fr.tallano.cwallet.cwalletsdk.model.BasketItem) : WalletSectionItem()
    data class SummaryItem(val offersCount: Int, val gain: Double) : WalletSectionItem()
    data class ActionItem(val actionType: ActionType, val badge: Boolean = false) : WalletSectionItem()
    data class RetailerSelectionItem(val retailer: Retailer) : WalletSectionItem()
    data class RetailerGainItem(val retailerName: String, val offersCount: Int, val gain: Double) : WalletSectionItem()
    data class RetailerItem(val retailer: Retailer) : WalletSectionItem()
    data object SeparatorItem : WalletSectionItem()
    data object EmptyItem : WalletSectionItem()

    /**
     * Lists the actions an ActionItem row can carry.
     */
    enum class ActionType {
        ShowOngoingOffers,
        showOfferHistory
    }
}
