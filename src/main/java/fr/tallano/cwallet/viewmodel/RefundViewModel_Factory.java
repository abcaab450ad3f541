/*
 * Builds RefundViewModel for Dagger from a basket repository provider and an offers repository
 * provider, resolving both on each get call so every call yields a new view model.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import fr.tallano.cwallet.cwalletsdk.data.repository.BasketRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.OffersRepository;

public final class RefundViewModel_Factory implements Factory<RefundViewModel> {
  private final Provider<BasketRepository> basketRepositoryProvider;

  private final Provider<OffersRepository> offersRepositoryProvider;

  /**
   * Private; instances come only from create, with the providers in basket, offers order.
   */
  private RefundViewModel_Factory(Provider<BasketRepository> basketRepositoryProvider,
      Provider<OffersRepository> offersRepositoryProvider) {
    this.basketRepositoryProvider = basketRepositoryProvider;
    this.offersRepositoryProvider = offersRepositoryProvider;
  }

  /**
   * Basket is resolved before offers, following the constructor's parameter order.
   */
  @Override
  public RefundViewModel get() {
    return newInstance(basketRepositoryProvider.get(), offersRepositoryProvider.get());
  }

  public static RefundViewModel_Factory create(
      Provider<BasketRepository> basketRepositoryProvider,
      Provider<OffersRepository> offersRepositoryProvider) {
    return new RefundViewModel_Factory(basketRepositoryProvider, offersRepositoryProvider);
  }

  /**
   * Lets callers that already have both repositories skip the providers.
   */
  public static RefundViewModel newInstance(BasketRepository basketRepository,
      OffersRepository offersRepository) {
    return new RefundViewModel(basketRepository, offersRepository);
  }
}
