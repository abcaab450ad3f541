/*
 * Lets code outside Hilt's constructor injection fetch the application-wide RetailersRepository
 * from the singleton component on demand.
 */
package fr.tallano.cwallet.cwalletsdk.data.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import fr.tallano.cwallet.cwalletsdk.data.repository.RetailersRepository

@EntryPoint
@InstallIn(SingletonComponent::class)
internal interface RetailersRepositoryEntryPoint {
    fun retailersRepository(): RetailersRepository
}
