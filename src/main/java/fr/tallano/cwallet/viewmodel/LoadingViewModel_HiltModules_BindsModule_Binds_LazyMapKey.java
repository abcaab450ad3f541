/*
 * Ties the LoadingViewModel type to its fully qualified name, which serves as the map key.
 */
package fr.tallano.cwallet.viewmodel;

public final class LoadingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LoadingViewModel keepFieldType;

  public static String lazyClassKeyName = "fr.tallano.cwallet.viewmodel.LoadingViewModel";
}
