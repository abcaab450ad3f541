/*
 * Exposes the VideoBonus key module's constant true as a Dagger factory. create() hands out one
 * shared instance, created on first use by the holder class, and get() boxes the static provide()
 * result.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;

public final class VideoBonusViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VideoBonusViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VideoBonusViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final VideoBonusViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoBonusViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
