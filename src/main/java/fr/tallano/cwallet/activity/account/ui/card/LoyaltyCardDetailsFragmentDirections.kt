/*
 * Builds the navigation request that leads from the loyalty card details screen to the edit
 * screen, carrying a retailer id and the analytics source screen. The companion factory wraps both
 * values in a private NavDirections. Its actionId names the navigation action, and its arguments
 * getter packs both values into a new Bundle on every read, so callers only ever hold the
 * NavDirections interface.
 */
package fr.tallano.cwallet.activity.account.ui.card

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import fr.tallano.cwallet.R
import fr.tallano.cwallet.service.analytics.FAnalyticsService.FAnalyticsEventSource
import java.io.Serializable

/**
 * The private constructor means no instance is ever made, so the companion factory is the only
 * entry point.
 */
class LoyaltyCardDetailsFragmentDirections private constructor() {
  private data class ActionLoyaltyCardDetailsFragmentToEditLoyaltyCardFragment(
    public val retailerId: String,
    public val sourceScreen: FAnalyticsEventSource
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_loyaltyCardDetailsFragment_to_editLoyaltyCardFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putString("retailerId", this.retailerId)
        // The test looks at the declared class, not the value, so every call takes the same
        // branch; a type that is both Parcelable and Serializable is stored as Parcelable because
        // that check comes first.
        if (Parcelable::class.java.isAssignableFrom(FAnalyticsEventSource::class.java)) {
          result.putParcelable("sourceScreen", this.sourceScreen as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FAnalyticsEventSource::class.java)) {
          result.putSerializable("sourceScreen", this.sourceScreen as Serializable)
        } else {
          // Reached only when the type implements neither interface, in which case every read of
          // arguments throws.
          throw UnsupportedOperationException(FAnalyticsEventSource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionLoyaltyCardDetailsFragmentToEditLoyaltyCardFragment(
      retailerId: String,
      sourceScreen: FAnalyticsEventSource
    ): NavDirections = ActionLoyaltyCardDetailsFragmentToEditLoyaltyCardFragment(retailerId,
        sourceScreen)
  }
}
