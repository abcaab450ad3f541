/*
 * Holds SponsorshipViewModel's class name as a string, serving as its lazy map key.
 */
package fr.tallano.cwallet.viewmodel;

public final class SponsorshipViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "fr.tallano.cwallet.viewmodel.SponsorshipViewModel";

  static SponsorshipViewModel keepFieldType;
}
