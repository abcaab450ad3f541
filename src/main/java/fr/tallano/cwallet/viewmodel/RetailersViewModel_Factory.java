/*
 * Builds RetailersViewModel for Dagger from a single RetailersRepository provider, which is
 * resolved anew on every get call.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import fr.tallano.cwallet.cwalletsdk.data.repository.RetailersRepository;

public final class RetailersViewModel_Factory implements Factory<RetailersViewModel> {
  private final Provider<RetailersRepository> retailersRepositoryProvider;

  private RetailersViewModel_Factory(
      Provider<RetailersRepository> retailersRepositoryProvider) {
    this.retailersRepositoryProvider = retailersRepositoryProvider;
  }

  /**
   * Each call asks the provider for a repository and wraps it in a new view model.
   */
  @Override
  public RetailersViewModel get() {
    return newInstance(retailersRepositoryProvider.get());
  }

  public static RetailersViewModel_Factory create(
      Provider<RetailersRepository> retailersRepositoryProvider) {
    return new RetailersViewModel_Factory(retailersRepositoryProvider);
  }

  /**
   * Builds the view model straight from a repository, without a provider.
   */
  public static RetailersViewModel newInstance(RetailersRepository retailersRepository) {
    return new RetailersViewModel(retailersRepository);
  }
}
