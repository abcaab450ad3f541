/*
 * Holds PaymentMethodsViewModel's class name as the string key for KeyModule's entry.
 */
package fr.tallano.cwallet.viewmodel;

public final class PaymentMethodsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "fr.tallano.cwallet.viewmodel.PaymentMethodsViewModel";

  static PaymentMethodsViewModel keepFieldType;
}
