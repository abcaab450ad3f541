/*
 * Builds the one navigation action from the receipt capture screen to the sent-receipts screen and
 * puts its isL2CMode flag, false by default, into the arguments Bundle. Callers can obtain it only
 * from the companion factory, because both the class constructor and the action type are private.
 */
package fr.tallano.cwallet.activity.refund.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import fr.tallano.cwallet.R

class CaptureReceiptFragmentDirections private constructor() {
  private data class ActionCaptureReceiptFragmentToReceiptsSentFragment(
    val isL2CMode: Boolean = false,
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_captureReceiptFragment_to_receiptsSentFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isL2CMode", this.isL2CMode)
        return result
      }
  }

  companion object {
    fun actionCaptureReceiptFragmentToReceiptsSentFragment(isL2CMode: Boolean =
        false): NavDirections = ActionCaptureReceiptFragmentToReceiptsSentFragment(isL2CMode)
  }
}
