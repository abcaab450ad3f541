/*
 * Builds the navigation actions that leave the refund screen, one companion factory per
 * destination. Each factory wraps its argument in a private NavDirections that pairs the action id
 * with an arguments Bundle. That Bundle is rebuilt on every read, so callers can change it without
 * altering the stored action.
 */
package fr.tallano.cwallet.activity.refund.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import fr.tallano.cwallet.R

/**
 * The private constructor means callers only use the companion factories.
 */
class RefundFragmentDirections private constructor() {
    private data class ActionRefundFragmentToCaptureReceiptMethodFragment(
        val receiptId: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_refundFragment_to_captureReceiptMethodFragment

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                bundle.putString("receiptId", this.receiptId)
                return bundle
            }
    }

    private data class ActionRefundFragmentToReceiptsSentFragment(
        val isL2CMode: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_refundFragment_to_receiptsSentFragment

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                // The flag is written even when it is false, so the destination always finds the
                // isL2CMode key.
                bundle.putBoolean("isL2CMode", this.isL2CMode)
                return bundle
            }
    }

    companion object {
        fun actionRefundFragmentToCaptureReceiptMethodFragment(
            receiptId: String? = null
        ): NavDirections {
            return ActionRefundFragmentToCaptureReceiptMethodFragment(receiptId)
        }

        fun actionRefundFragmentToReceiptsSentFragment(isL2CMode: Boolean = false): NavDirections {
            return ActionRefundFragmentToReceiptsSentFragment(isL2CMode)
        }
    }
}
