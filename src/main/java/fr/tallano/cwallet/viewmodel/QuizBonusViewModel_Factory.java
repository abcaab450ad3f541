/*
 * Builds QuizBonusViewModel for Dagger from three repository providers (bonus, offers and basket).
 * The providers are kept at creation and resolved on every get call, so each call yields a new
 * view model.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import fr.tallano.cwallet.cwalletsdk.data.repository.BasketRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.BonusRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.OffersRepository;

public final class QuizBonusViewModel_Factory implements Factory<QuizBonusViewModel> {
  private final Provider<BonusRepository> bonusRepositoryProvider;

  private final Provider<OffersRepository> offerRepositoryProvider;

  private final Provider<BasketRepository> basketRepositoryProvider;

  /**
   * Private; create is the entry point and must pass the providers in the same bonus, offers,
   * basket order.
   */
  private QuizBonusViewModel_Factory(Provider<BonusRepository> bonusRepositoryProvider,
      Provider<OffersRepository> offerRepositoryProvider,
      Provider<BasketRepository> basketRepositoryProvider) {
    this.bonusRepositoryProvider = bonusRepositoryProvider;
    this.offerRepositoryProvider = offerRepositoryProvider;
    this.basketRepositoryProvider = basketRepositoryProvider;
  }

  /**
   * Resolves the bonus, offers and then basket repositories in that order and passes them to
   * newInstance; an exception from any provider leaves no view model built.
   */
  @Override
  public QuizBonusViewModel get() {
    return newInstance(bonusRepositoryProvider.get(), offerRepositoryProvider.get(), basketRepositoryProvider.get());
  }

  public static QuizBonusViewModel_Factory create(
      Provider<BonusRepository> bonusRepositoryProvider,
      Provider<OffersRepository> offerRepositoryProvider,
      Provider<BasketRepository> basketRepositoryProvider) {
    return new QuizBonusViewModel_Factory(bonusRepositoryProvider, offerRepositoryProvider, basketRepositoryProvider);
  }

  /**
   * Direct constructor call for callers that already hold the three repositories.
   */
  public static QuizBonusViewModel newInstance(BonusRepository bonusRepository,
      OffersRepository offerRepository, BasketRepository basketRepository) {
    return new QuizBonusViewModel(bonusRepository, offerRepository, basketRepository);
  }
}
