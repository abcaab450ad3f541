/*
 * Contributes OffersSearchViewModel to two class-keyed Dagger maps. BindsModule exposes the
 * instance as a ViewModel entry, and KeyModule adds a true flag under the same class key.
 */
package fr.tallano.cwallet.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OffersSearchViewModel_HiltModules {
  private OffersSearchViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(OffersSearchViewModel.class)
    public abstract ViewModel binds(OffersSearchViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(OffersSearchViewModel.class)
    public static boolean provide() {
      // Always true, so this entry's value never varies and only its class key identifies it.
      return true;
    }
  }
}
