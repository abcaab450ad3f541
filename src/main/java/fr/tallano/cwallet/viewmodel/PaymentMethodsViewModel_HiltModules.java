/*
 * Registers PaymentMethodsViewModel with Hilt: BindsModule maps its lazy class key to the injected
 * view model as a ViewModel, and KeyModule maps the same key to true.
 */
package fr.tallano.cwallet.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PaymentMethodsViewModel_HiltModules {
  private PaymentMethodsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PaymentMethodsViewModel.class)
    public abstract ViewModel binds(PaymentMethodsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    /**
     * Private constructor: provide is static, so the module is never instantiated.
     */
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PaymentMethodsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
