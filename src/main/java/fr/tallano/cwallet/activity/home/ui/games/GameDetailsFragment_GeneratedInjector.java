/*
 * Hilt entry point tied to GameDetailsFragment and installed in the fragment component; that
 * component implements injectGameDetailsFragment to fill the fragment's injected fields.
 */
package fr.tallano.cwallet.activity.home.ui.games;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = GameDetailsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface GameDetailsFragment_GeneratedInjector {
  void injectGameDetailsFragment(GameDetailsFragment gameDetailsFragment);
}
