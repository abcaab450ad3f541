/*
 * Builds OffersSearchViewModel instances for Dagger. create stores the offers and basket
 * repository providers, get draws one repository from each per call, and newInstance passes them
 * to the constructor, offers first.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import fr.tallano.cwallet.cwalletsdk.data.repository.BasketRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.OffersRepository;

public final class OffersSearchViewModel_Factory implements Factory<OffersSearchViewModel> {
  private final Provider<OffersRepository> offersRepositoryProvider;

  private final Provider<BasketRepository> basketRepositoryProvider;

  private OffersSearchViewModel_Factory(Provider<OffersRepository> offersRepositoryProvider,
      Provider<BasketRepository> basketRepositoryProvider) {
    this.offersRepositoryProvider = offersRepositoryProvider;
    this.basketRepositoryProvider = basketRepositoryProvider;
  }

  @Override
  public OffersSearchViewModel get() {
    // Both providers are read at call time, offers before basket, so creating or failing to create
    // a repository happens here rather than in create.
    return newInstance(offersRepositoryProvider.get(), basketRepositoryProvider.get());
  }

  public static OffersSearchViewModel_Factory create(
      Provider<OffersRepository> offersRepositoryProvider,
      Provider<BasketRepository> basketRepositoryProvider) {
    return new OffersSearchViewModel_Factory(offersRepositoryProvider, basketRepositoryProvider);
  }

  /**
   * Builds the ViewModel from ready repositories without going through the providers.
   */
  public static OffersSearchViewModel newInstance(OffersRepository offersRepository,
      BasketRepository basketRepository) {
    return new OffersSearchViewModel(offersRepository, basketRepository);
  }
}
