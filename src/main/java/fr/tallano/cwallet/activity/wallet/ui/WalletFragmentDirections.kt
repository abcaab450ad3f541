/*
 * Builds the NavDirections the wallet screen passes to navigation: a plain action to rewards and
 * an action to offer detail that carries arguments. The class cannot be instantiated, so callers
 * go through the companion factories. The offer-detail factory wraps its parameters in a private
 * data class, which turns them into a Bundle when read.
 */
package fr.tallano.cwallet.activity.wallet.ui

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import fr.tallano.cwallet.R

class WalletFragmentDirections private constructor() {
  private data class ActionWalletToOfferDetail(
    val retailerId: String,
    val offerId: String,
    val categoryId: Int,
    val programId: String,
    val mainCTAEnabled: Boolean = true,
    val autoClip: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_wallet_to_offer_detail

    /**
     * Builds a new Bundle on every read. The destination must read these same six keys with the
     * same types, for example categoryId as an Int.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("retailerId", this.retailerId)
        result.putString("offerId", this.offerId)
        result.putBoolean("mainCTAEnabled", this.mainCTAEnabled)
        result.putBoolean("autoClip", this.autoClip)
        result.putInt("categoryId", this.categoryId)
        result.putString("programId", this.programId)
        return result
      }
  }

  companion object {
    fun actionWalletToRewards(): NavDirections =
        ActionOnlyNavDirections(R.id.action_wallet_to_rewards)

    fun actionWalletToOfferDetail(
      retailerId: String,
      offerId: String,
      categoryId: Int,
      programId: String,
      mainCTAEnabled: Boolean = true,
      autoClip: Boolean = false
    ): NavDirections = ActionWalletToOfferDetail(retailerId,
        offerId, categoryId, programId, mainCTAEnabled, autoClip)
  }
}
