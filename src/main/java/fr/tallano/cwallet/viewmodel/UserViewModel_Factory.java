/*
 * Builds UserViewModel instances for Dagger from a user repository provider and a retailers
 * repository provider. create() stores both providers, and each get() asks each provider for an
 * instance and passes them to newInstance, which calls the constructor.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import fr.tallano.cwallet.cwalletsdk.data.repository.RetailersRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.UserRepository;

public final class UserViewModel_Factory implements Factory<UserViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<RetailersRepository> retailersRepositoryProvider;

  private UserViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<RetailersRepository> retailersRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.retailersRepositoryProvider = retailersRepositoryProvider;
  }

  /**
   * Each call builds a new view model. Whether the repositories are shared between view models
   * depends on the providers passed to create().
   */
  @Override
  public UserViewModel get() {
    return newInstance(userRepositoryProvider.get(), retailersRepositoryProvider.get());
  }

  public static UserViewModel_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<RetailersRepository> retailersRepositoryProvider) {
    return new UserViewModel_Factory(userRepositoryProvider, retailersRepositoryProvider);
  }

  public static UserViewModel newInstance(UserRepository userRepository,
      RetailersRepository retailersRepository) {
    return new UserViewModel(userRepository, retailersRepository);
  }
}
