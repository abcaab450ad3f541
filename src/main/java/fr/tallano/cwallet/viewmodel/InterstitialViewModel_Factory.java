/*
 * Builds InterstitialViewModel instances for Dagger. create stores an InterstitialRepository
 * provider, and get fetches a repository from it on each call and hands it to newInstance, which
 * invokes the constructor.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import fr.tallano.cwallet.cwalletsdk.data.repository.InterstitialRepository;

public final class InterstitialViewModel_Factory implements Factory<InterstitialViewModel> {
  private final Provider<InterstitialRepository> interstitialRepositoryProvider;

  private InterstitialViewModel_Factory(
      Provider<InterstitialRepository> interstitialRepositoryProvider) {
    this.interstitialRepositoryProvider = interstitialRepositoryProvider;
  }

  @Override
  public InterstitialViewModel get() {
    // The provider is queried at call time, so whether two ViewModels share a repository depends
    // on the provider's scope, not on this factory.
    return newInstance(interstitialRepositoryProvider.get());
  }

  public static InterstitialViewModel_Factory create(
      Provider<InterstitialRepository> interstitialRepositoryProvider) {
    return new InterstitialViewModel_Factory(interstitialRepositoryProvider);
  }

  public static InterstitialViewModel newInstance(
      InterstitialRepository interstitialRepository) {
    return new InterstitialViewModel(interstitialRepository);
  }
}
