/*
 * Dagger factory that builds a GameDetailsViewModel from a GamesRepository provider. create()
 * wraps the provider, and each get() takes a repository from it and forwards that to newInstance,
 * which calls the constructor.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import fr.tallano.cwallet.cwalletsdk.data.repository.GamesRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GameDetailsViewModel_Factory implements Factory<GameDetailsViewModel> {
  private final Provider<GamesRepository> gamesRepositoryProvider;

  private GameDetailsViewModel_Factory(Provider<GamesRepository> gamesRepositoryProvider) {
    this.gamesRepositoryProvider = gamesRepositoryProvider;
  }

  @Override
  public GameDetailsViewModel get() {
    // The provider is consulted at every call, so each get() returns a newly constructed view
    // model.
    return newInstance(gamesRepositoryProvider.get());
  }

  public static GameDetailsViewModel_Factory create(
      Provider<GamesRepository> gamesRepositoryProvider) {
    return new GameDetailsViewModel_Factory(gamesRepositoryProvider);
  }

  // Static path that skips the provider and takes a repository directly.
  public static GameDetailsViewModel newInstance(GamesRepository gamesRepository) {
    return new GameDetailsViewModel(gamesRepository);
  }
}
