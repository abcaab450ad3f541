/*
 * Contributes VideoBonusViewModel to two Dagger multibinding maps keyed by class name. KeyModule
 * puts a constant true under the class key, and BindsModule maps the same key to the injected
 * instance typed as ViewModel.
 */
package fr.tallano.cwallet.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VideoBonusViewModel_HiltModules {
  private VideoBonusViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VideoBonusViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VideoBonusViewModel.class)
    public abstract ViewModel binds(VideoBonusViewModel viewModel);
  }
}
