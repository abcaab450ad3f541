/*
 * Class name string serving as WalletViewModel's lazy map key in BindsModule.
 */
package fr.tallano.cwallet.viewmodel;

public final class WalletViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static WalletViewModel keepFieldType;

  public static String lazyClassKeyName = "fr.tallano.cwallet.viewmodel.WalletViewModel";
}
