/*
 * Hilt entry point installed in the fragment component; its injectGamesFragment method,
 * implemented by that component, fills a GamesFragment's injected fields.
 */
package fr.tallano.cwallet.activity.home.ui.games;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = GamesFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface GamesFragment_GeneratedInjector {
  void injectGamesFragment(GamesFragment gamesFragment);
}
