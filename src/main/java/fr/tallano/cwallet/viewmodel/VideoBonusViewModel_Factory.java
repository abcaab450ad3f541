/*
 * Builds VideoBonusViewModel instances for Dagger from bonus, offers and basket repository
 * providers. create() keeps the three providers, and each get() pulls one instance from each and
 * hands them, in that order, to newInstance, which calls the constructor.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import fr.tallano.cwallet.cwalletsdk.data.repository.BasketRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.BonusRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.OffersRepository;

public final class VideoBonusViewModel_Factory implements Factory<VideoBonusViewModel> {
  private final Provider<BonusRepository> bonusRepositoryProvider;

  private final Provider<OffersRepository> offerRepositoryProvider;

  private final Provider<BasketRepository> basketRepositoryProvider;

  private VideoBonusViewModel_Factory(Provider<BonusRepository> bonusRepositoryProvider,
      Provider<OffersRepository> offerRepositoryProvider,
      Provider<BasketRepository> basketRepositoryProvider) {
    this.bonusRepositoryProvider = bonusRepositoryProvider;
    this.offerRepositoryProvider = offerRepositoryProvider;
    this.basketRepositoryProvider = basketRepositoryProvider;
  }

  /**
   * Each call yields a fresh view model. The three repository types differ, so if the
   * constructor's parameter order changes, this call stops compiling.
   */
  @Override
  public VideoBonusViewModel get() {
    return newInstance(bonusRepositoryProvider.get(), offerRepositoryProvider.get(), basketRepositoryProvider.get());
  }

  public static VideoBonusViewModel_Factory create(
      Provider<BonusRepository> bonusRepositoryProvider,
      Provider<OffersRepository> offerRepositoryProvider,
      Provider<BasketRepository> basketRepositoryProvider) {
    return new VideoBonusViewModel_Factory(bonusRepositoryProvider, offerRepositoryProvider, basketRepositoryProvider);
  }

  /**
   * Lets callers that already hold the three repositories build the view model without going
   * through providers.
   */
  public static VideoBonusViewModel newInstance(BonusRepository bonusRepository,
      OffersRepository offerRepository, BasketRepository basketRepository) {
    return new VideoBonusViewModel(bonusRepository, offerRepository, basketRepository);
  }
}
