/*
 * Dagger factory that builds a CheckOfferResultViewModel from three repository providers. create()
 * wraps the providers once. Each get() then pulls one value from every provider, in the order
 * offers, retailers, basket, and hands them to newInstance, which calls the constructor directly.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import fr.tallano.cwallet.cwalletsdk.data.repository.BasketRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.OffersRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.RetailersRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CheckOfferResultViewModel_Factory implements Factory<CheckOfferResultViewModel> {
  private final Provider<OffersRepository> offersRepositoryProvider;

  private final Provider<RetailersRepository> retailersRepositoryProvider;

  private final Provider<BasketRepository> basketRepositoryProvider;

  // Private, so instances come only from create().
  private CheckOfferResultViewModel_Factory(Provider<OffersRepository> offersRepositoryProvider,
      Provider<RetailersRepository> retailersRepositoryProvider,
      Provider<BasketRepository> basketRepositoryProvider) {
    this.offersRepositoryProvider = offersRepositoryProvider;
    this.retailersRepositoryProvider = retailersRepositoryProvider;
    this.basketRepositoryProvider = basketRepositoryProvider;
  }

  @Override
  public CheckOfferResultViewModel get() {
    // The providers are resolved on each call rather than at construction. Every get() therefore
    // builds a new view model from whatever the providers return at that moment.
    return newInstance(offersRepositoryProvider.get(), retailersRepositoryProvider.get(), basketRepositoryProvider.get());
  }

  public static CheckOfferResultViewModel_Factory create(
      Provider<OffersRepository> offersRepositoryProvider,
      Provider<RetailersRepository> retailersRepositoryProvider,
      Provider<BasketRepository> basketRepositoryProvider) {
    return new CheckOfferResultViewModel_Factory(offersRepositoryProvider, retailersRepositoryProvider, basketRepositoryProvider);
  }

  // Static path that bypasses the providers. The argument order must match the view model
  // constructor.
  public static CheckOfferResultViewModel newInstance(OffersRepository offersRepository,
      RetailersRepository retailersRepository, BasketRepository basketRepository) {
    return new CheckOfferResultViewModel(offersRepository, retailersRepository, basketRepository);
  }
}
