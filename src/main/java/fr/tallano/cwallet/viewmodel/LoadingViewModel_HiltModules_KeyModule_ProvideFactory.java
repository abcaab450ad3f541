/*
 * Exposes the KeyModule flag as a Dagger Factory whose get boxes the result of KeyModule.provide.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;

public final class LoadingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LoadingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the same instance on every call; holder class initialization creates it lazily, once
    // and thread-safely.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LoadingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LoadingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoadingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
