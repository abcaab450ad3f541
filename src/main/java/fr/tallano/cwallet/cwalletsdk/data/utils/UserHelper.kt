package fr.tallano.cwallet.cwalletsdk.data.utils

import dagger.hilt.android.EntryPointAccessors
import fr.tallano.cwallet.CWalletApplication
import fr.tallano.cwallet.cwalletsdk.data.di.UserRepositoryEntryPoint
import fr.tallano.cwallet.cwalletsdk.model.Customer

object UserHelper {

    /**
     * Looked up again on each call instead of cached, and it needs the application instance to
     * exist.
     */
    private fun entryPoint(): UserRepositoryEntryPoint {
        return EntryPointAccessors.fromApplication(
            CWalletApplication.instance, UserRepositoryEntryPoint::class.java
        )
    }

    /**
     * Retrieves the current user.
     *
     * @return the current [Customer]
     */
    fun getCurrentUser(): Customer? {
        // Reads the value once; it reflects whatever the repository holds at call time, which may
        // be stale until the refresh below completes.
        return entryPoint().userRepository().currentUser.value
    }

    /**
     * Forces the current user refresh, by calling [UserRepository.getAccount].
     */
    suspend fun refreshUser() {
        // The returned account is ignored here; the call is relied on to update the repository's
        // current user.
        entryPoint().userRepository().getAccount()
    }
}
