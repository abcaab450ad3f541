/*
 * Holds OffersViewModel's class name as a string, serving as its lazy map key.
 */
package fr.tallano.cwallet.viewmodel;

public final class OffersViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "fr.tallano.cwallet.viewmodel.OffersViewModel";

  static OffersViewModel keepFieldType;
}
