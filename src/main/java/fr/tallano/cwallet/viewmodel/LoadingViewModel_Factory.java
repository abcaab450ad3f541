/*
 * Builds LoadingViewModel instances for Dagger from four repository providers: retailers, user,
 * brands and sponsorship. create stores the providers, get pulls one repository from each on every
 * call, and newInstance passes them to the constructor in that order.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import fr.tallano.cwallet.cwalletsdk.data.repository.BrandsRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.RetailersRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.SponsorshipRepository;
import fr.tallano.cwallet.cwalletsdk.data.repository.UserRepository;

public final class LoadingViewModel_Factory implements Factory<LoadingViewModel> {
  private final Provider<RetailersRepository> retailersRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<BrandsRepository> brandsRepositoryProvider;

  private final Provider<SponsorshipRepository> sponsorshipRepositoryProvider;

  /**
   * Private, so instances are only created through create.
   */
  private LoadingViewModel_Factory(Provider<RetailersRepository> retailersRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<BrandsRepository> brandsRepositoryProvider,
      Provider<SponsorshipRepository> sponsorshipRepositoryProvider) {
    this.retailersRepositoryProvider = retailersRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.brandsRepositoryProvider = brandsRepositoryProvider;
    this.sponsorshipRepositoryProvider = sponsorshipRepositoryProvider;
  }

  @Override
  public LoadingViewModel get() {
    // Each provider is asked in argument order at call time. A provider that builds its value
    // lazily, or fails, does so here, before the ViewModel is constructed.
    return newInstance(retailersRepositoryProvider.get(), userRepositoryProvider.get(), brandsRepositoryProvider.get(), sponsorshipRepositoryProvider.get());
  }

  /**
   * Wraps the providers without calling them, so no repository is obtained until get runs.
   */
  public static LoadingViewModel_Factory create(
      Provider<RetailersRepository> retailersRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<BrandsRepository> brandsRepositoryProvider,
      Provider<SponsorshipRepository> sponsorshipRepositoryProvider) {
    return new LoadingViewModel_Factory(retailersRepositoryProvider, userRepositoryProvider, brandsRepositoryProvider, sponsorshipRepositoryProvider);
  }

  /**
   * Constructs the ViewModel directly from ready repositories, without the providers. The argument
   * order matches the constructor: retailers, user, brands, then sponsorship.
   */
  public static LoadingViewModel newInstance(RetailersRepository retailersRepository,
      UserRepository userRepository, BrandsRepository brandsRepository,
      SponsorshipRepository sponsorshipRepository) {
    return new LoadingViewModel(retailersRepository, userRepository, brandsRepository, sponsorshipRepository);
  }
}
