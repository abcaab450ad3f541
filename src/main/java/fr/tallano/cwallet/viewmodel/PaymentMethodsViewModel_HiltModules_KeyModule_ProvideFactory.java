/*
 * Wraps KeyModule's constant true for PaymentMethodsViewModel in a Dagger Factory whose get always
 * returns that value.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;

public final class PaymentMethodsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the one shared instance; it holds no state, so sharing it between callers changes
   * nothing.
   */
  public static PaymentMethodsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PaymentMethodsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PaymentMethodsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PaymentMethodsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
