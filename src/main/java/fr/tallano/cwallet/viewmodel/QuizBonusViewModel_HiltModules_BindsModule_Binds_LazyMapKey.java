/*
 * Holds QuizBonusViewModel's class name as a string, serving as its lazy map key.
 */
package fr.tallano.cwallet.viewmodel;

public final class QuizBonusViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "fr.tallano.cwallet.viewmodel.QuizBonusViewModel";

  static QuizBonusViewModel keepFieldType;
}
