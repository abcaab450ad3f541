/*
 * Class name string serving as SponsorshipViewModel's lazy map key in the key module.
 */
package fr.tallano.cwallet.viewmodel;

public final class SponsorshipViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SponsorshipViewModel keepFieldType;

  public static String lazyClassKeyName = "fr.tallano.cwallet.viewmodel.SponsorshipViewModel";
}
