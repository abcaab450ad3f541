/*
 * Wraps KeyModule's constant true for RetailersViewModel in a Dagger Factory, shared through a
 * single instance.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;

public final class RetailersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RetailersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RetailersViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Created on the first call to create; holding no state, one instance serves every caller.
   */
  private static final class InstanceHolder {
    static final RetailersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RetailersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
