/*
 * Dagger factory for the GainViewModel KeyModule entry. It returns the module's constant true,
 * boxed in get() and unboxed in provide().
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GainViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GainViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GainViewModel_HiltModules.KeyModule.provide();
  }

  // Single shared factory, initialized lazily by the JVM the first time create() reads it.
  private static final class InstanceHolder {
    static final GainViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GainViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
