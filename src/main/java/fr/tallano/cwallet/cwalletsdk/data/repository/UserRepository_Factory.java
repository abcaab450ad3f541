/*
 * Builds UserRepository objects for Dagger from three providers: a Context, a UserLocalStorage and
 * a RetailersRepository. Each get call resolves all three and passes them to newInstance, which
 * constructs a new repository every time.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import fr.tallano.cwallet.cwalletsdk.data.local.UserLocalStorage;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<UserLocalStorage> localStorageProvider;

  /**
   * Gives the user repository access to a RetailersRepository; the object received is whatever
   * this provider returns at get time.
   */
  private final Provider<RetailersRepository> retailersRepositoryProvider;

  private UserRepository_Factory(Provider<Context> contextProvider,
      Provider<UserLocalStorage> localStorageProvider,
      Provider<RetailersRepository> retailersRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.localStorageProvider = localStorageProvider;
    this.retailersRepositoryProvider = retailersRepositoryProvider;
  }

  @Override
  public UserRepository get() {
    // Arguments are evaluated left to right, so if the Context provider throws, the storage and
    // retailers providers are never asked.
    return newInstance(contextProvider.get(), localStorageProvider.get(), retailersRepositoryProvider.get());
  }

  public static UserRepository_Factory create(Provider<Context> contextProvider,
      Provider<UserLocalStorage> localStorageProvider,
      Provider<RetailersRepository> retailersRepositoryProvider) {
    return new UserRepository_Factory(contextProvider, localStorageProvider, retailersRepositoryProvider);
  }

  public static UserRepository newInstance(Context context, UserLocalStorage localStorage,
      RetailersRepository retailersRepository) {
    return new UserRepository(context, localStorage, retailersRepository);
  }
}
