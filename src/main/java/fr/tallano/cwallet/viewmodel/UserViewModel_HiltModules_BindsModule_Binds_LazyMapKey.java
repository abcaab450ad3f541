/*
 * Class name string serving as UserViewModel's lazy map key in BindsModule.
 */
package fr.tallano.cwallet.viewmodel;

public final class UserViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static UserViewModel keepFieldType;

  public static String lazyClassKeyName = "fr.tallano.cwallet.viewmodel.UserViewModel";
}
