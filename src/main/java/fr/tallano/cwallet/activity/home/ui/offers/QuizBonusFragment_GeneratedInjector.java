/*
 * Hilt entry point tied to QuizBonusFragment and installed in the fragment component; that
 * component implements injectQuizBonusFragment to fill the fragment's injected fields.
 */
package fr.tallano.cwallet.activity.home.ui.offers;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = QuizBonusFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface QuizBonusFragment_GeneratedInjector {
  void injectQuizBonusFragment(QuizBonusFragment quizBonusFragment);
}
