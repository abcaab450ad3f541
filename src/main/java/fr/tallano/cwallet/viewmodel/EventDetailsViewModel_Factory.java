/*
 * Dagger factory that builds an EventDetailsViewModel from a GamesRepository provider. create()
 * wraps the provider, and each get() asks it for a repository and passes that to newInstance.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import fr.tallano.cwallet.cwalletsdk.data.repository.GamesRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EventDetailsViewModel_Factory implements Factory<EventDetailsViewModel> {
  private final Provider<GamesRepository> gamesRepositoryProvider;

  private EventDetailsViewModel_Factory(Provider<GamesRepository> gamesRepositoryProvider) {
    this.gamesRepositoryProvider = gamesRepositoryProvider;
  }

  @Override
  public EventDetailsViewModel get() {
    // The provider is queried on every call, and newInstance always uses the constructor, so each
    // get() yields a fresh view model.
    return newInstance(gamesRepositoryProvider.get());
  }

  public static EventDetailsViewModel_Factory create(
      Provider<GamesRepository> gamesRepositoryProvider) {
    return new EventDetailsViewModel_Factory(gamesRepositoryProvider);
  }

  public static EventDetailsViewModel newInstance(GamesRepository gamesRepository) {
    return new EventDetailsViewModel(gamesRepository);
  }
}
