/*
 * Casts the producer's result to ViewModelStoreOwner, and a null or differently typed result makes
 * invoke throw.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(
    private val ownerProducer: () -> Any?
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
