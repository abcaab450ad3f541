/*
 * Builds the two navigation requests that leave the loyalty cards list, one to the card details
 * screen and one to the edit screen, each carrying a retailer id and the analytics source screen.
 * Each companion factory returns its own private NavDirections class. The two classes differ only
 * in actionId, and both build a new Bundle on every read of arguments, using the same two keys.
 */
package fr.tallano.cwallet.activity.account.ui.card

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import fr.tallano.cwallet.R
import fr.tallano.cwallet.service.analytics.FAnalyticsService.FAnalyticsEventSource
import java.io.Serializable

/**
 * The private constructor means no instance is ever made; navigation requests come only from the
 * companion factories.
 */
class LoyaltyCardsFragmentDirections private constructor() {
  private data class ActionLoyaltyCardsFragmentToLoyaltyCardDetailsFragment(
    public val retailerId: String,
    public val sourceScreen: FAnalyticsEventSource
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_loyaltyCardsFragment_to_loyaltyCardDetailsFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The key strings must match the names the destination reads, or that destination reports
        // the argument as missing.
        result.putString("retailerId", this.retailerId)
        // The test is on the class, not the value, so every call takes the same branch, and
        // Parcelable wins when the type implements both interfaces.
        if (Parcelable::class.java.isAssignableFrom(FAnalyticsEventSource::class.java)) {
          result.putParcelable("sourceScreen", this.sourceScreen as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FAnalyticsEventSource::class.java)) {
          result.putSerializable("sourceScreen", this.sourceScreen as Serializable)
        } else {
          throw UnsupportedOperationException(FAnalyticsEventSource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionLoyaltyCardsFragmentToEditLoyaltyCardFragment(
    public val retailerId: String,
    public val sourceScreen: FAnalyticsEventSource
  ) : NavDirections {
    /**
     * This is the only difference from the details action: the same arguments under the same keys,
     * sent through another navigation action.
     */
    public override val actionId: Int =
        R.id.action_loyaltyCardsFragment_to_editLoyaltyCardFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putString("retailerId", this.retailerId)
        if (Parcelable::class.java.isAssignableFrom(FAnalyticsEventSource::class.java)) {
          result.putParcelable("sourceScreen", this.sourceScreen as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FAnalyticsEventSource::class.java)) {
          result.putSerializable("sourceScreen", this.sourceScreen as Serializable)
        } else {
          throw UnsupportedOperationException(FAnalyticsEventSource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionLoyaltyCardsFragmentToLoyaltyCardDetailsFragment(
      retailerId: String,
      sourceScreen: FAnalyticsEventSource
    ): NavDirections = ActionLoyaltyCardsFragmentToLoyaltyCardDetailsFragment(retailerId,
        sourceScreen)

    /**
     * Both factories take the same parameters, so choosing the wrong one type-checks but navigates
     * to the other screen.
     */
    public fun actionLoyaltyCardsFragmentToEditLoyaltyCardFragment(
      retailerId: String,
      sourceScreen: FAnalyticsEventSource
    ): NavDirections = ActionLoyaltyCardsFragmentToEditLoyaltyCardFragment(retailerId, sourceScreen)
  }
}
