/*
 * Dagger factory that builds a GainViewModel from a GainRepository provider. create() stores the
 * provider, and each get() fetches a repository from it and constructs the view model through
 * newInstance.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import fr.tallano.cwallet.cwalletsdk.data.repository.GainRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GainViewModel_Factory implements Factory<GainViewModel> {
  private final Provider<GainRepository> gainRepositoryProvider;

  private GainViewModel_Factory(Provider<GainRepository> gainRepositoryProvider) {
    this.gainRepositoryProvider = gainRepositoryProvider;
  }

  @Override
  public GainViewModel get() {
    // The repository is fetched at call time, not at construction, so every call constructs a new
    // GainViewModel.
    return newInstance(gainRepositoryProvider.get());
  }

  public static GainViewModel_Factory create(
      Provider<GainRepository> gainRepositoryProvider) {
    return new GainViewModel_Factory(gainRepositoryProvider);
  }

  public static GainViewModel newInstance(GainRepository gainRepository) {
    return new GainViewModel(gainRepository);
  }
}
