/*
 * Lets code outside Hilt's constructor injection fetch the application-wide UserRepository from
 * the singleton component when needed.
 */
package fr.tallano.cwallet.cwalletsdk.data.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import fr.tallano.cwallet.cwalletsdk.data.repository.UserRepository

@EntryPoint
@InstallIn(SingletonComponent::class)
internal interface UserRepositoryEntryPoint {
    fun userRepository(): UserRepository
}
