/*
 * Gives code outside Hilt injection a synchronous read of the retailer repository: each call looks
 * up the repository through the application-level entry point and returns a snapshot of its
 * current value.
 */
package fr.tallano.cwallet.cwalletsdk.data.utils

import dagger.hilt.android.EntryPointAccessors
import fr.tallano.cwallet.CWalletApplication
import fr.tallano.cwallet.cwalletsdk.data.di.RetailersRepositoryEntryPoint
import fr.tallano.cwallet.cwalletsdk.model.Retailer
import fr.tallano.cwallet.cwalletsdk.model.Retailers

object RetailersHelper {

    /**
     * Retrieves the current retailer.
     *
     * @return the current [Retailer]
     */
    fun getCurrentRetailer(): Retailer? {
        return EntryPointAccessors.fromApplication(
            CWalletApplication.instance, RetailersRepositoryEntryPoint::class.java
        ).retailersRepository().currentRetailer.value
    }

    /**
     * Retrieves the event retailer.
     *
     * @return the event [Retailer]
     */
    fun getEventRetailer(): Retailer? {
        return EntryPointAccessors.fromApplication(
            CWalletApplication.instance, RetailersRepositoryEntryPoint::class.java
        ).retailersRepository().eventRetailer.value
    }

    fun getRetailers(): Retailers {
        val repository = EntryPointAccessors.fromApplication(
            CWalletApplication.instance, RetailersRepositoryEntryPoint::class.java
        ).retailersRepository()
        // A new Retailers container is filled on every call, so callers can change the returned
        // object without changing the repository's own list object.
        val retailers = Retailers()
        retailers.addAll(repository.retailers.value)
        return retailers
    }
}
