/*
 * Registers SponsorshipViewModel with Hilt: BindsModule maps its lazy class key to the view model
 * as a ViewModel, and KeyModule maps the same key to true.
 */
package fr.tallano.cwallet.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SponsorshipViewModel_HiltModules {
  private SponsorshipViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SponsorshipViewModel.class)
    public abstract ViewModel binds(SponsorshipViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Static and constant, so no module instance is needed; only the presence of the key matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SponsorshipViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
