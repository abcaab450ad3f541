/*
 * Builds typed navigation directions for the actions that leave the account screen. Each companion
 * factory returns a NavDirections carrying an action id. Only the web view action also carries
 * arguments; the others use ActionOnlyNavDirections with no arguments.
 */
package fr.tallano.cwallet.activity.account.ui

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import fr.tallano.cwallet.R

class AccountFragmentDirections private constructor() {
  /**
   * Private, so callers can only obtain it through actionAccountFragmentToWebViewFragment.
   */
  private data class ActionAccountFragmentToWebViewFragment(
    val webContentType: Int = 0,
    val isModal: Boolean = false,
    val url: String? = null,
  ) : NavDirections {
    override val actionId: Int = R.id.action_accountFragment_to_webViewFragment

    /**
     * Builds a new Bundle on every read. The destination reads these exact keys, so renaming one
     * breaks that lookup.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("webContentType", this.webContentType)
        result.putBoolean("isModal", this.isModal)
        // A null url is stored as a null entry, not left out of the Bundle.
        result.putString("url", this.url)
        return result
      }
  }

  companion object {
    public fun actionAccountFragmentToEditAccountFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_accountFragment_to_editAccountFragment)

    public fun actionAccountFragmentToSponsorshipFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_accountFragment_to_sponsorshipFragment)

    public fun actionAccountFragmentToAccountTutorialFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_accountFragment_to_accountTutorialFragment)

    /**
     * Its defaults match the data class: 0, false and null.
     */
    public fun actionAccountFragmentToWebViewFragment(
      webContentType: Int = 0,
      isModal: Boolean = false,
      url: String? = null,
    ): NavDirections = ActionAccountFragmentToWebViewFragment(webContentType, isModal, url)

    public fun actionAccountFragmentToPaymentMethodsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_accountFragment_to_paymentMethodsFragment)

    public fun actionAccountFragmentToLoyaltyCardsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_accountFragment_to_loyaltyCardsFragment)
  }
}
