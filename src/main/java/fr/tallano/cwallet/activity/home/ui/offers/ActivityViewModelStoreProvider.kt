/*
 * Gives the host activity's ViewModelStore, so view models obtained through it are shared at
 * activity scope.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
