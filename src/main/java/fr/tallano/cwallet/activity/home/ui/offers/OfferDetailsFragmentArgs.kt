/*
 * Converts the offer details screen's arguments between a typed value and either a Bundle or a
 * SavedStateHandle. The two writers store all six fields under their property names as keys, and
 * the two readers look up those same keys. On reading, a missing key or a null value for
 * retailerId, offerId, categoryId or programId throws IllegalArgumentException. A missing
 * mainCTAEnabled becomes true and a missing autoClip becomes false. Because the key strings match
 * on both sides, writing and then reading back with either pair gives an equal instance.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * The defaults for mainCTAEnabled and autoClip are the same values the readers use when those keys
 * are absent, so an omitted argument means the same thing in both directions.
 */
data class OfferDetailsFragmentArgs(
  val retailerId: String,
  val offerId: String,
  val categoryId: Int,
  val programId: String,
  val mainCTAEnabled: Boolean = true,
  val autoClip: Boolean = false
) : NavArgs {
  /**
   * Write order does not matter because values are looked up by key, but every key string here
   * must stay identical to the one fromBundle reads.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("retailerId", this.retailerId)
    result.putString("offerId", this.offerId)
    result.putBoolean("mainCTAEnabled", this.mainCTAEnabled)
    result.putBoolean("autoClip", this.autoClip)
    result.putInt("categoryId", this.categoryId)
    result.putString("programId", this.programId)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["retailerId"] = this.retailerId
    result["offerId"] = this.offerId
    result["mainCTAEnabled"] = this.mainCTAEnabled
    result["autoClip"] = this.autoClip
    result["categoryId"] = this.categoryId
    result["programId"] = this.programId
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OfferDetailsFragmentArgs {
      // Sets the class loader on the bundle before any value is read from it.
      bundle.classLoader = OfferDetailsFragmentArgs::class.java.classLoader
      val __retailerId : String?
      if (bundle.containsKey("retailerId")) {
        __retailerId = bundle.getString("retailerId")
        // A key can be present while holding null, so containsKey separates a missing argument
        // from a null one, and each case gets its own message.
        if (__retailerId == null) {
          throw IllegalArgumentException("Argument \"retailerId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"retailerId\" is missing and does not have an android:defaultValue")
      }
      val __offerId : String?
      if (bundle.containsKey("offerId")) {
        __offerId = bundle.getString("offerId")
        if (__offerId == null) {
          throw IllegalArgumentException("Argument \"offerId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"offerId\" is missing and does not have an android:defaultValue")
      }
      val __mainCTAEnabled : Boolean
      // getBoolean returns false for an absent key, so without this check the default of true
      // could not apply; for example, a bundle lacking the key yields true, while one holding
      // false yields false.
      if (bundle.containsKey("mainCTAEnabled")) {
        __mainCTAEnabled = bundle.getBoolean("mainCTAEnabled")
      } else {
        __mainCTAEnabled = true
      }
      val __autoClip : Boolean
      if (bundle.containsKey("autoClip")) {
        __autoClip = bundle.getBoolean("autoClip")
      } else {
        __autoClip = false
      }
      val __categoryId : Int
      // getInt returns 0 for an absent key, so this containsKey check is the only thing that makes
      // categoryId required.
      if (bundle.containsKey("categoryId")) {
        __categoryId = bundle.getInt("categoryId")
      } else {
        throw IllegalArgumentException("Required argument \"categoryId\" is missing and does not have an android:defaultValue")
      }
      val __programId : String?
      if (bundle.containsKey("programId")) {
        __programId = bundle.getString("programId")
        if (__programId == null) {
          throw IllegalArgumentException("Argument \"programId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"programId\" is missing and does not have an android:defaultValue")
      }
      // Arguments are positional, with categoryId third, matching the constructor rather than the
      // order in which values were read.
      return OfferDetailsFragmentArgs(__retailerId, __offerId, __categoryId, __programId, __mainCTAEnabled, __autoClip)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OfferDetailsFragmentArgs {
      val __retailerId : String?
      if (savedStateHandle.contains("retailerId")) {
        __retailerId = savedStateHandle["retailerId"]
        if (__retailerId == null) {
          throw IllegalArgumentException("Argument \"retailerId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"retailerId\" is missing and does not have an android:defaultValue")
      }
      val __offerId : String?
      if (savedStateHandle.contains("offerId")) {
        __offerId = savedStateHandle["offerId"]
        if (__offerId == null) {
          throw IllegalArgumentException("Argument \"offerId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"offerId\" is missing and does not have an android:defaultValue")
      }
      // The handle holds boxed values, so the primitive fields are read as nullable types and
      // checked explicitly for null.
      val __mainCTAEnabled : Boolean?
      if (savedStateHandle.contains("mainCTAEnabled")) {
        __mainCTAEnabled = savedStateHandle["mainCTAEnabled"]
        // A key that is present but null throws here instead of falling back to true; only a
        // missing key gets the default.
        if (__mainCTAEnabled == null) {
          throw IllegalArgumentException("Argument \"mainCTAEnabled\" of type boolean does not support null values")
        }
      } else {
        __mainCTAEnabled = true
      }
      val __autoClip : Boolean?
      if (savedStateHandle.contains("autoClip")) {
        __autoClip = savedStateHandle["autoClip"]
        if (__autoClip == null) {
          throw IllegalArgumentException("Argument \"autoClip\" of type boolean does not support null values")
        }
      } else {
        __autoClip = false
      }
      val __categoryId : Int?
      if (savedStateHandle.contains("categoryId")) {
        // Unlike the Bundle path, a stored null is caught here rather than being read as 0.
        __categoryId = savedStateHandle["categoryId"]
        if (__categoryId == null) {
          throw IllegalArgumentException("Argument \"categoryId\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"categoryId\" is missing and does not have an android:defaultValue")
      }
      val __programId : String?
      if (savedStateHandle.contains("programId")) {
        __programId = savedStateHandle["programId"]
        if (__programId == null) {
          throw IllegalArgumentException("Argument \"programId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"programId\" is missing and does not have an android:defaultValue")
      }
      // Uses the same positional order as fromBundle, so both readers build the value identically.
      return OfferDetailsFragmentArgs(__retailerId, __offerId, __categoryId, __programId, __mainCTAEnabled, __autoClip)
    }
  }
}
