/*
 * Holds RefundViewModel's class name as a string, serving as its lazy map key.
 */
package fr.tallano.cwallet.viewmodel;

public final class RefundViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "fr.tallano.cwallet.viewmodel.RefundViewModel";

  static RefundViewModel keepFieldType;
}
