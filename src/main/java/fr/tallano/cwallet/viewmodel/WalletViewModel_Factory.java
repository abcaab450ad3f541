/*
 * Builds WalletViewModel instances for Dagger from basket, wallet, retailers and gain repository
 * providers. create() stores the four providers, and each get() draws one instance from each, in
 * that order, and passes them to newInstance, which calls the constructor directly.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import fr.tallano.cwallet.cwalletsdk.data.repository.BasketRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.GainRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.RetailersRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.WalletRepository;

public final class WalletViewModel_Factory implements Factory<WalletViewModel> {
  /**
   * Providers are kept instead of instances, so repositories are obtained only at the moment a
   * view model is built.
   */
  private final Provider<BasketRepository> basketRepositoryProvider;

  private final Provider<WalletRepository> walletRepositoryProvider;

  private final Provider<RetailersRepository> retailersRepositoryProvider;

  private final Provider<GainRepository> gainRepositoryProvider;

  private WalletViewModel_Factory(Provider<BasketRepository> basketRepositoryProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<RetailersRepository> retailersRepositoryProvider,
      Provider<GainRepository> gainRepositoryProvider) {
    this.basketRepositoryProvider = basketRepositoryProvider;
    this.walletRepositoryProvider = walletRepositoryProvider;
    this.retailersRepositoryProvider = retailersRepositoryProvider;
    this.gainRepositoryProvider = gainRepositoryProvider;
  }

  /**
   * Builds a new view model per call. Java evaluates the four provider calls left to right, so if
   * one provider throws, the providers after it are never asked and no view model is built.
   */
  @Override
  public WalletViewModel get() {
    return newInstance(basketRepositoryProvider.get(), walletRepositoryProvider.get(), retailersRepositoryProvider.get(), gainRepositoryProvider.get());
  }

  public static WalletViewModel_Factory create(
      Provider<BasketRepository> basketRepositoryProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<RetailersRepository> retailersRepositoryProvider,
      Provider<GainRepository> gainRepositoryProvider) {
    return new WalletViewModel_Factory(basketRepositoryProvider, walletRepositoryProvider, retailersRepositoryProvider, gainRepositoryProvider);
  }

  /**
   * Takes no Dagger types, so callers holding the four repositories can construct the view model
   * directly.
   */
  public static WalletViewModel newInstance(BasketRepository basketRepository,
      WalletRepository walletRepository, RetailersRepository retailersRepository,
      GainRepository gainRepository) {
    return new WalletViewModel(basketRepository, walletRepository, retailersRepository, gainRepository);
  }
}
