/*
 * Registers GainViewModel with Hilt through two Dagger modules. BindsModule maps the class key to
 * the view model, and KeyModule maps the same key to true.
 */
package fr.tallano.cwallet.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GainViewModel_HiltModules {
  private GainViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GainViewModel.class)
    public abstract ViewModel binds(GainViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GainViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
