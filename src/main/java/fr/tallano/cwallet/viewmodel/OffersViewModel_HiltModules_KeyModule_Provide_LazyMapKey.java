/*
 * Holds OffersViewModel's class name as the string key for KeyModule's entry.
 */
package fr.tallano.cwallet.viewmodel;

public final class OffersViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "fr.tallano.cwallet.viewmodel.OffersViewModel";

  static OffersViewModel keepFieldType;
}
