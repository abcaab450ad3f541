/*
 * Class name string serving as VideoBonusViewModel's lazy map key in BindsModule.
 */
package fr.tallano.cwallet.viewmodel;

public final class VideoBonusViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static VideoBonusViewModel keepFieldType;

  public static String lazyClassKeyName = "fr.tallano.cwallet.viewmodel.VideoBonusViewModel";
}
