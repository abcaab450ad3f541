/*
 * Builds OfferDetailsViewModel instances for Dagger from four repository providers: offers, user,
 * basket and interstitial. create stores the providers, get obtains one repository from each per
 * call, and newInstance hands them to the constructor in that order.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import fr.tallano.cwallet.cwalletsdk.data.repository.BasketRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.InterstitialRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.OffersRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.UserRepository;

public final class OfferDetailsViewModel_Factory implements Factory<OfferDetailsViewModel> {
  private final Provider<OffersRepository> offersRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<BasketRepository> basketRepositoryProvider;

  private final Provider<InterstitialRepository> interstitialRepositoryProvider;

  /**
   * Private, so instances are only created through create.
   */
  private OfferDetailsViewModel_Factory(Provider<OffersRepository> offersRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<BasketRepository> basketRepositoryProvider,
      Provider<InterstitialRepository> interstitialRepositoryProvider) {
    this.offersRepositoryProvider = offersRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.basketRepositoryProvider = basketRepositoryProvider;
    this.interstitialRepositoryProvider = interstitialRepositoryProvider;
  }

  @Override
  public OfferDetailsViewModel get() {
    // The providers are queried in argument order every time get runs. Any lazy creation or
    // failure inside a provider happens here, before the ViewModel constructor is reached.
    return newInstance(offersRepositoryProvider.get(), userRepositoryProvider.get(), basketRepositoryProvider.get(), interstitialRepositoryProvider.get());
  }

  /**
   * Stores the providers without calling them, so no repository is obtained until get.
   */
  public static OfferDetailsViewModel_Factory create(
      Provider<OffersRepository> offersRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<BasketRepository> basketRepositoryProvider,
      Provider<InterstitialRepository> interstitialRepositoryProvider) {
    return new OfferDetailsViewModel_Factory(offersRepositoryProvider, userRepositoryProvider, basketRepositoryProvider, interstitialRepositoryProvider);
  }

  /**
   * Constructs the ViewModel directly from ready repositories, skipping the providers. The
   * argument order is offers, user, basket, then interstitial, as the constructor expects.
   */
  public static OfferDetailsViewModel newInstance(OffersRepository offersRepository,
      UserRepository userRepository, BasketRepository basketRepository,
      InterstitialRepository interstitialRepository) {
    return new OfferDetailsViewModel(offersRepository, userRepository, basketRepository, interstitialRepository);
  }
}
