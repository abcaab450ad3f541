/*
 * Holds RetailersViewModel's class name as the string key for KeyModule's entry.
 */
package fr.tallano.cwallet.viewmodel;

public final class RetailersViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "fr.tallano.cwallet.viewmodel.RetailersViewModel";

  static RetailersViewModel keepFieldType;
}
