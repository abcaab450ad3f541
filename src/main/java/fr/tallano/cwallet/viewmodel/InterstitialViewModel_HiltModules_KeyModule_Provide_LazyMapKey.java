/*
 * Holds the string key for the KeyModule flag, matching InterstitialViewModel's fully qualified
 * class name.
 */
package fr.tallano.cwallet.viewmodel;

public final class InterstitialViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static InterstitialViewModel keepFieldType;

  public static String lazyClassKeyName = "fr.tallano.cwallet.viewmodel.InterstitialViewModel";
}
