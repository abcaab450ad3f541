/*
 * Builds OffersViewModel instances for Dagger by taking each of seven dependencies from its own
 * Provider at the moment a view model is requested. A factory is made once through create and
 * keeps the providers. Each get call resolves them and hands the results to newInstance, which
 * calls the constructor. Whether repositories are shared between view models depends on how each
 * Provider is bound, not on this class.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import fr.tallano.cwallet.cwalletsdk.data.repository.BasketRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.GainRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.InterstitialRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.OffersRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.RetailersRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.UserRepository;
import fr.tallano.cwallet.utils.StringProvider;

public final class OffersViewModel_Factory implements Factory<OffersViewModel> {
  /**
   * Providers are stored rather than their values, so resolution is put off until get and repeated
   * on each call.
   */
  private final Provider<OffersRepository> offersRepositoryProvider;

  private final Provider<RetailersRepository> retailersRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<BasketRepository> basketRepositoryProvider;

  private final Provider<InterstitialRepository> interstitialRepositoryProvider;

  private final Provider<GainRepository> gainRepositoryProvider;

  private final Provider<StringProvider> stringProvider;

  /**
   * Private, so create is the only way to build a factory; the argument order must match the
   * parameter order that get passes on to newInstance.
   */
  private OffersViewModel_Factory(Provider<OffersRepository> offersRepositoryProvider,
      Provider<RetailersRepository> retailersRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<BasketRepository> basketRepositoryProvider,
      Provider<InterstitialRepository> interstitialRepositoryProvider,
      Provider<GainRepository> gainRepositoryProvider, Provider<StringProvider> stringProvider) {
    this.offersRepositoryProvider = offersRepositoryProvider;
    this.retailersRepositoryProvider = retailersRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.basketRepositoryProvider = basketRepositoryProvider;
    this.interstitialRepositoryProvider = interstitialRepositoryProvider;
    this.gainRepositoryProvider = gainRepositoryProvider;
    this.stringProvider = stringProvider;
  }

  /**
   * Each call returns a new OffersViewModel; the providers are read left to right in constructor
   * order, and a provider that throws stops construction before the view model exists.
   */
  @Override
  public OffersViewModel get() {
    return newInstance(offersRepositoryProvider.get(), retailersRepositoryProvider.get(), userRepositoryProvider.get(), basketRepositoryProvider.get(), interstitialRepositoryProvider.get(), gainRepositoryProvider.get(), stringProvider.get());
  }

  public static OffersViewModel_Factory create(
      Provider<OffersRepository> offersRepositoryProvider,
      Provider<RetailersRepository> retailersRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<BasketRepository> basketRepositoryProvider,
      Provider<InterstitialRepository> interstitialRepositoryProvider,
      Provider<GainRepository> gainRepositoryProvider, Provider<StringProvider> stringProvider) {
    return new OffersViewModel_Factory(offersRepositoryProvider, retailersRepositoryProvider, userRepositoryProvider, basketRepositoryProvider, interstitialRepositoryProvider, gainRepositoryProvider, stringProvider);
  }

  /**
   * Needs no providers when all seven dependencies are already at hand, for example a test that
   * passes fakes straight to the constructor.
   */
  public static OffersViewModel newInstance(OffersRepository offersRepository,
      RetailersRepository retailersRepository, UserRepository userRepository,
      BasketRepository basketRepository, InterstitialRepository interstitialRepository,
      GainRepository gainRepository, StringProvider stringProvider) {
    return new OffersViewModel(offersRepository, retailersRepository, userRepository, basketRepository, interstitialRepository, gainRepository, stringProvider);
  }
}
