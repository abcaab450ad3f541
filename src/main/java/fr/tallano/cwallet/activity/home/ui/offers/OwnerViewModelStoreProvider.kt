/*
 * Returns the ViewModelStore of the lazily resolved owner, which sets the scope shared by view
 * models created through it.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
