/*
 * Carries the optional receiptId argument of the capture-method screen and converts it to and from
 * a Bundle or a SavedStateHandle under the key "receiptId". Writing always stores the key, even
 * when its value is null. Reading treats a missing key as null, so none of the four conversions
 * throws on absent input.
 */
package fr.tallano.cwallet.activity.refund.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CaptureReceiptMethodFragmentArgs(
  val receiptId: String? = null,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("receiptId", this.receiptId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("receiptId", this.receiptId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CaptureReceiptMethodFragmentArgs {
      // The Bundle gets this app's class loader before it is read, so that it can unpack its
      // contents.
      bundle.classLoader = CaptureReceiptMethodFragmentArgs::class.java.classLoader
      val __receiptId : String?
      if (bundle.containsKey("receiptId")) {
        __receiptId = bundle.getString("receiptId")
      } else {
        __receiptId = null
      }
      return CaptureReceiptMethodFragmentArgs(__receiptId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        CaptureReceiptMethodFragmentArgs {
      val __receiptId : String?
      if (savedStateHandle.contains("receiptId")) {
        __receiptId = savedStateHandle["receiptId"]
      } else {
        __receiptId = null
      }
      return CaptureReceiptMethodFragmentArgs(__receiptId)
    }
  }
}
