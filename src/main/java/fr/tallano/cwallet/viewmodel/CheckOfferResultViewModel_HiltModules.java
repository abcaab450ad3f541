/*
 * Groups the two Dagger modules that register CheckOfferResultViewModel with Hilt. One binds the
 * view model into a ViewModel map keyed by its class, and the other adds a true entry under the
 * same class key.
 */
package fr.tallano.cwallet.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CheckOfferResultViewModel_HiltModules {
  private CheckOfferResultViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CheckOfferResultViewModel.class)
    public abstract ViewModel binds(CheckOfferResultViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CheckOfferResultViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
