/*
 * Hilt entry point tied to EventDetailsFragment and installed in the fragment component; that
 * component implements injectEventDetailsFragment to fill the fragment's injected fields.
 */
package fr.tallano.cwallet.activity.home.ui.games;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = EventDetailsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface EventDetailsFragment_GeneratedInjector {
  void injectEventDetailsFragment(EventDetailsFragment eventDetailsFragment);
}
