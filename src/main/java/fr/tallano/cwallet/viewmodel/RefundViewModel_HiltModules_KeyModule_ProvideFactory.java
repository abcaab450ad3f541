/*
 * Wraps KeyModule's constant true for RefundViewModel in a Dagger Factory with one shared
 * instance.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;

public final class RefundViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RefundViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RefundViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder builds the instance on first use of create; no state means sharing is harmless.
   */
  private static final class InstanceHolder {
    static final RefundViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RefundViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
