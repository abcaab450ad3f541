/*
 * Carries the single isL2CMode flag for ReceiptsSentFragment. It converts the flag to and from a
 * Bundle or a SavedStateHandle under the key "isL2CMode". Both readers fall back to false when the
 * key is missing, matching the constructor default.
 */
package fr.tallano.cwallet.activity.refund.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ReceiptsSentFragmentArgs(
  val isL2CMode: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isL2CMode", this.isL2CMode)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("isL2CMode", this.isL2CMode)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ReceiptsSentFragmentArgs {
      bundle.classLoader = ReceiptsSentFragmentArgs::class.java.classLoader
      val __isL2CMode : Boolean
      if (bundle.containsKey("isL2CMode")) {
        __isL2CMode = bundle.getBoolean("isL2CMode")
      } else {
        __isL2CMode = false
      }
      return ReceiptsSentFragmentArgs(__isL2CMode)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ReceiptsSentFragmentArgs {
      val __isL2CMode : Boolean?
      if (savedStateHandle.contains("isL2CMode")) {
        __isL2CMode = savedStateHandle["isL2CMode"]
        // A key that is present with a null value is rejected rather than defaulted, since the
        // flag must be a non-null Boolean.
        if (__isL2CMode == null) {
          throw IllegalArgumentException("Argument \"isL2CMode\" of type boolean does not support null values")
        }
      } else {
        __isL2CMode = false
      }
      return ReceiptsSentFragmentArgs(__isL2CMode)
    }
  }
}
