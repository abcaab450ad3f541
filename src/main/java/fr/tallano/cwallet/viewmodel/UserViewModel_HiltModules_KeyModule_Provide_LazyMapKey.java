/*
 * Class name string serving as UserViewModel's lazy map key in KeyModule.
 */
package fr.tallano.cwallet.viewmodel;

public final class UserViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static UserViewModel keepFieldType;

  public static String lazyClassKeyName = "fr.tallano.cwallet.viewmodel.UserViewModel";
}
