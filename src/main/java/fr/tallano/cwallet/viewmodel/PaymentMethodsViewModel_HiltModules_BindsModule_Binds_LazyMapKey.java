/*
 * Holds PaymentMethodsViewModel's class name as a string, serving as its lazy map key.
 */
package fr.tallano.cwallet.viewmodel;

public final class PaymentMethodsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "fr.tallano.cwallet.viewmodel.PaymentMethodsViewModel";

  static PaymentMethodsViewModel keepFieldType;
}
