/*
 * Supplies the single argument-free navigation action from the payment methods screen to the bank
 * account editing screen.
 */
package fr.tallano.cwallet.activity.account.ui.payment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import fr.tallano.cwallet.R

/**
 * Never instantiated; callers use only the companion factory.
 */
class PaymentMethodsFragmentDirections private constructor() {
    companion object {
        fun actionPaymentMethodsFragmentToEditBankAccountFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_paymentMethodsFragment_to_editBankAccountFragment)
    }
}
