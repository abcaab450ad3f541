/*
 * Supplies the KeyModule flag through Dagger's Factory interface. get delegates to
 * KeyModule.provide and boxes the primitive result as a Boolean.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;

public final class OffersSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OffersSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance. The holder class is initialized on first access, and the JVM
    // does that only once and thread-safely.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OffersSearchViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final OffersSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OffersSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
