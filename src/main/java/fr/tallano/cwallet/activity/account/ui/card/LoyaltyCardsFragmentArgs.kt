/*
 * Holds the single required sourceScreen argument of the loyalty cards screen and converts it
 * between its typed form, a Bundle and a SavedStateHandle. toBundle and toSavedStateHandle write
 * it under the key "sourceScreen", as Parcelable when the type implements that and as Serializable
 * otherwise. fromBundle and fromSavedStateHandle read the same key back and reject a missing or
 * null value. The key string must stay identical in all four methods, or a round trip fails with
 * the missing-argument error.
 */
package fr.tallano.cwallet.activity.account.ui.card

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import fr.tallano.cwallet.service.analytics.FAnalyticsService.FAnalyticsEventSource
import java.io.Serializable

public data class LoyaltyCardsFragmentArgs(
  public val sourceScreen: FAnalyticsEventSource
) : NavArgs {
  /**
   * Returns a new Bundle on every call, so changing it does not affect this instance.
   */
  @SuppressWarnings("CheckResult")
  public fun toBundle(): Bundle {
    val result = Bundle()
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

  /**
   * set accepts any value; the casts only record which form was chosen, and the checks run in the
   * same order as in toBundle so both targets store the value the same way.
   */
  @SuppressWarnings("CheckResult")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(FAnalyticsEventSource::class.java)) {
      result.set("sourceScreen", this.sourceScreen as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(FAnalyticsEventSource::class.java)) {
      result.set("sourceScreen", this.sourceScreen as Serializable)
    } else {
      throw UnsupportedOperationException(FAnalyticsEventSource::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): LoyaltyCardsFragmentArgs {
      // Sets the class loader before reading so that a Parcelable of an app class can be
      // unmarshalled by get; the default loader may not find it.
      bundle.setClassLoader(LoyaltyCardsFragmentArgs::class.java.classLoader)
      val __sourceScreen : FAnalyticsEventSource?
      if (bundle.containsKey("sourceScreen")) {
        // Either form is accepted, because get returns whatever was stored; a value of some other
        // type under this key fails the cast with ClassCastException rather than
        // IllegalArgumentException.
        if (Parcelable::class.java.isAssignableFrom(FAnalyticsEventSource::class.java) ||
            Serializable::class.java.isAssignableFrom(FAnalyticsEventSource::class.java)) {
          __sourceScreen = bundle.get("sourceScreen") as FAnalyticsEventSource?
          if (__sourceScreen == null) {
            throw IllegalArgumentException(
                "Argument \"sourceScreen\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(FAnalyticsEventSource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException(
            "Required argument \"sourceScreen\" is missing and does not have an android:defaultValue")
      }
      // The value is non-null by this point, since every other path has thrown, so the non-null
      // constructor parameter accepts it.
      return LoyaltyCardsFragmentArgs(__sourceScreen)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LoyaltyCardsFragmentArgs {
      val __sourceScreen : FAnalyticsEventSource?
      if (savedStateHandle.contains("sourceScreen")) {
        if (Parcelable::class.java.isAssignableFrom(FAnalyticsEventSource::class.java) ||
            Serializable::class.java.isAssignableFrom(FAnalyticsEventSource::class.java)) {
          __sourceScreen = savedStateHandle.get<FAnalyticsEventSource?>("sourceScreen")
          if (__sourceScreen == null) {
            throw IllegalArgumentException(
                "Argument \"sourceScreen\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(FAnalyticsEventSource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException(
            "Required argument \"sourceScreen\" is missing and does not have an android:defaultValue")
      }
      return LoyaltyCardsFragmentArgs(__sourceScreen)
    }
  }
}
