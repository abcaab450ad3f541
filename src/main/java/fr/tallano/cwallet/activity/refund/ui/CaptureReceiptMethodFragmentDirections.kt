/*
 * Builds the navigation action from the capture-method screen to the receipt capture screen. The
 * companion factory wraps both values in a private NavDirections. That class rebuilds its
 * arguments Bundle on every read, under the keys "captureMethod" and "receiptId".
 */
package fr.tallano.cwallet.activity.refund.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import fr.tallano.cwallet.R

class CaptureReceiptMethodFragmentDirections private constructor() {
  companion object {
    /**
     * receiptId defaults to null and is written with putString, so the destination reads null when
     * no receipt is given.
     */
    fun actionCaptureReceiptMethodFragmentToCaptureReceiptFragment(captureMethod: Int,
        receiptId: String? = null): NavDirections =
        ActionCaptureReceiptMethodFragmentToCaptureReceiptFragment(captureMethod, receiptId)
  }

  private data class ActionCaptureReceiptMethodFragmentToCaptureReceiptFragment(
    val captureMethod: Int,
    val receiptId: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_captureReceiptMethodFragment_to_captureReceiptFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("receiptId", this.receiptId)
        result.putInt("captureMethod", this.captureMethod)
        return result
      }
  }
}
