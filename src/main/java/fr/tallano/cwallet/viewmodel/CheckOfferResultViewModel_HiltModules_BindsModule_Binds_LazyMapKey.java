/*
 * Holds the class name string that serves as the lazy map key for the ViewModel binding.
 */
package fr.tallano.cwallet.viewmodel;

public final class CheckOfferResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CheckOfferResultViewModel keepFieldType;

  public static String lazyClassKeyName = "fr.tallano.cwallet.viewmodel.CheckOfferResultViewModel";
}
