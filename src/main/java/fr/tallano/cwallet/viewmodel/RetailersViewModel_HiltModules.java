/*
 * Registers RetailersViewModel with Hilt: BindsModule maps its lazy class key to the view model as
 * a ViewModel, and KeyModule maps that key to true.
 */
package fr.tallano.cwallet.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RetailersViewModel_HiltModules {
  private RetailersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger supplies the injected RetailersViewModel here, so no body is written.
     */
    @Binds
    @IntoMap
    @LazyClassKey(RetailersViewModel.class)
    public abstract ViewModel binds(RetailersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RetailersViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
