/*
 * Wraps KeyModule's constant true for QuizBonusViewModel in a Dagger Factory, shared through one
 * instance.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;

public final class QuizBonusViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QuizBonusViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QuizBonusViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Created lazily when create is first called; it holds no state, so one copy serves everyone.
   */
  private static final class InstanceHolder {
    static final QuizBonusViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuizBonusViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
