/*
 * Class name string used as the lazy map key for the EventDetailsViewModel binding.
 */
package fr.tallano.cwallet.viewmodel;

public final class EventDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static EventDetailsViewModel keepFieldType;

  public static String lazyClassKeyName = "fr.tallano.cwallet.viewmodel.EventDetailsViewModel";
}
