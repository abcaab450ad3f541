/*
 * Rows of the basket list are either a header holding a string resource id or a wrapped basket
 * item. The item's isVerified flag sits outside the constructor, so equals ignores it.
 */
package fr.tallano.cwallet.adapter.refund

import androidx.annotation.StringRes
import fr.tallano.cwallet.cwalletsdk.model.BasketItem

sealed class BasketSectionItem {
    data class BasketHeader(@StringRes val title: Int) : BasketSectionItem()

    data class Item(val basketItem: BasketItem) : BasketSectionItem() {
        var isVerified = false
    }
}
