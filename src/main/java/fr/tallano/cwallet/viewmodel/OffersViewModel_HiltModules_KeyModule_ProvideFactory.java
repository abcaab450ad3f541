/*
 * Wraps KeyModule's constant true for OffersViewModel in a Dagger Factory, with one instance
 * shared by every caller.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;

public final class OffersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OffersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OffersViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder creates that single instance only when create first runs.
   */
  private static final class InstanceHolder {
    static final OffersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OffersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
