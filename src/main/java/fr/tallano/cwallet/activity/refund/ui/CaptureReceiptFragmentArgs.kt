/*
 * Carries the two arguments of the receipt capture screen and converts them to and from a Bundle
 * or a SavedStateHandle under the keys "receiptId" and "captureMethod". The to-methods always
 * write both keys, so a null receiptId is stored as an explicit null. The from-methods read a
 * missing receiptId as null but throw when captureMethod is missing, so a round trip works
 * whenever captureMethod was set.
 */
package fr.tallano.cwallet.activity.refund.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CaptureReceiptFragmentArgs(
  val captureMethod: Int,
  val receiptId: String? = null,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("receiptId", this.receiptId)
    result.putInt("captureMethod", this.captureMethod)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("receiptId", this.receiptId)
    result.set("captureMethod", this.captureMethod)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CaptureReceiptFragmentArgs {
      // The Bundle needs this app's class loader before it can unpack its contents for the reads
      // below.
      bundle.classLoader = CaptureReceiptFragmentArgs::class.java.classLoader
      val __receiptId : String?
      if (bundle.containsKey("receiptId")) {
        __receiptId = bundle.getString("receiptId")
      } else {
        __receiptId = null
      }
      val __captureMethod : Int
      // captureMethod has no default, so a Bundle without it fails here instead of yielding an
      // arbitrary method. CaptureReceiptMethodFragment supplies it as an enum ordinal, such as
      // CaptureReceiptMethod.CAMERA.ordinal.
      if (bundle.containsKey("captureMethod")) {
        __captureMethod = bundle.getInt("captureMethod")
      } else {
        throw IllegalArgumentException("Required argument \"captureMethod\" is missing and does not have an android:defaultValue")
      }
      return CaptureReceiptFragmentArgs(__captureMethod, __receiptId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CaptureReceiptFragmentArgs {
      val __receiptId : String?
      if (savedStateHandle.contains("receiptId")) {
        __receiptId = savedStateHandle["receiptId"]
      } else {
        __receiptId = null
      }
      val __captureMethod : Int?
      if (savedStateHandle.contains("captureMethod")) {
        __captureMethod = savedStateHandle["captureMethod"]
        // The key can exist with a null value, which the Int field cannot hold, so that case is
        // rejected too.
        if (__captureMethod == null) {
          throw IllegalArgumentException("Argument \"captureMethod\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"captureMethod\" is missing and does not have an android:defaultValue")
      }
      return CaptureReceiptFragmentArgs(__captureMethod, __receiptId)
    }
  }
}
