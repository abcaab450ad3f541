/*
 * Holds QuizBonusViewModel's class name as the string key for KeyModule's entry.
 */
package fr.tallano.cwallet.viewmodel;

public final class QuizBonusViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "fr.tallano.cwallet.viewmodel.QuizBonusViewModel";

  static QuizBonusViewModel keepFieldType;
}
