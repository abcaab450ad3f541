/*
 * Registers RefundViewModel with Hilt: BindsModule maps its lazy class key to the view model as a
 * ViewModel, and KeyModule maps the same key to true.
 */
package fr.tallano.cwallet.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RefundViewModel_HiltModules {
  private RefundViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RefundViewModel.class)
    public abstract ViewModel binds(RefundViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true carries nothing beyond marking that RefundViewModel's key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(RefundViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
