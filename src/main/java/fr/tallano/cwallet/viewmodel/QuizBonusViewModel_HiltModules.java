/*
 * Registers QuizBonusViewModel with Hilt: BindsModule maps its lazy class key to the view model as
 * a ViewModel, and KeyModule maps that same key to true.
 */
package fr.tallano.cwallet.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QuizBonusViewModel_HiltModules {
  private QuizBonusViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger supplies the injected QuizBonusViewModel here, so the abstract method needs no body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(QuizBonusViewModel.class)
    public abstract ViewModel binds(QuizBonusViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(QuizBonusViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
