/*
 * Builds GamesViewModel instances for Dagger. create wraps a GamesRepository provider, and each
 * get call asks that provider for a repository and passes it to newInstance, which calls the
 * constructor.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import fr.tallano.cwallet.cwalletsdk.data.repository.GamesRepository;

public final class GamesViewModel_Factory implements Factory<GamesViewModel> {
  private final Provider<GamesRepository> gamesRepositoryProvider;

  private GamesViewModel_Factory(Provider<GamesRepository> gamesRepositoryProvider) {
    this.gamesRepositoryProvider = gamesRepositoryProvider;
  }

  @Override
  public GamesViewModel get() {
    return newInstance(gamesRepositoryProvider.get());
  }

  public static GamesViewModel_Factory create(Provider<GamesRepository> gamesRepositoryProvider) {
    return new GamesViewModel_Factory(gamesRepositoryProvider);
  }

  /**
   * Constructs the ViewModel directly from a ready repository, without any provider.
   */
  public static GamesViewModel newInstance(GamesRepository gamesRepository) {
    return new GamesViewModel(gamesRepository);
  }
}
