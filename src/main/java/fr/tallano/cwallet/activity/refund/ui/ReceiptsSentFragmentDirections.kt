/*
 * Gives ReceiptsSentFragment a typed navigation action to the payment methods screen. The action
 * carries no arguments, so only its id is passed on.
 */
package fr.tallano.cwallet.activity.refund.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import fr.tallano.cwallet.R

class ReceiptsSentFragmentDirections private constructor() {
  companion object {
    fun actionReceiptsSentFragmentToPaymentMethodsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_receiptsSentFragment_to_paymentMethodsFragment)
  }
}
