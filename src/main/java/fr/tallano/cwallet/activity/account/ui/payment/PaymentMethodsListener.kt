/*
 * Callbacks through which a payment methods screen asks its owner to remove or edit PayPal or a
 * bank account, or toggle a retailer balance.
 */
package fr.tallano.cwallet.activity.account.ui.payment

import fr.tallano.cwallet.cwalletsdk.model.Retailer

interface PaymentMethodsListener {
    fun requestPaypalRemoval()
    fun requestPaypalEdition()
    fun requestBankAccountRemoval()
    fun requestBankAccountEdition()
    fun requestRetailerBalance(retailer: Retailer, activate: Boolean)
}
