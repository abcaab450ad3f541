/*
 * Wraps the Sponsorship key module's boolean as a Dagger Factory<Boolean>, whose get() boxes the
 * static provide() result.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;

public final class SponsorshipViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SponsorshipViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SponsorshipViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class defers building the shared instance until create() first reads it.
   */
  private static final class InstanceHolder {
    static final SponsorshipViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SponsorshipViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
