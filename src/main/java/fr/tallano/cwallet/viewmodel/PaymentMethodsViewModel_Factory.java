/*
 * Builds PaymentMethodsViewModel for Dagger from a user repository provider and a retailers
 * repository provider, resolving both afresh on each get call.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import fr.tallano.cwallet.cwalletsdk.data.repository.RetailersRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.UserRepository;

public final class PaymentMethodsViewModel_Factory implements Factory<PaymentMethodsViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<RetailersRepository> retailersRepositoryProvider;

  /**
   * Private, so factories come only from create, which keeps the two providers in the same order.
   */
  private PaymentMethodsViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<RetailersRepository> retailersRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.retailersRepositoryProvider = retailersRepositoryProvider;
  }

  /**
   * Each call returns a new view model; the user repository is resolved before the retailers
   * repository, following the constructor order.
   */
  @Override
  public PaymentMethodsViewModel get() {
    return newInstance(userRepositoryProvider.get(), retailersRepositoryProvider.get());
  }

  public static PaymentMethodsViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<RetailersRepository> retailersRepositoryProvider) {
    return new PaymentMethodsViewModel_Factory(userRepositoryProvider, retailersRepositoryProvider);
  }

  /**
   * Builds the view model directly from ready instances, without going through providers.
   */
  public static PaymentMethodsViewModel newInstance(UserRepository userRepository,
      RetailersRepository retailersRepository) {
    return new PaymentMethodsViewModel(userRepository, retailersRepository);
  }
}
