/*
 * Hilt entry point tied to InterstitialFragment and installed in the fragment component; that
 * component implements injectInterstitialFragment to fill the fragment's injected fields.
 */
package fr.tallano.cwallet.activity.home.ui.offers;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = InterstitialFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface InterstitialFragment_GeneratedInjector {
  void injectInterstitialFragment(InterstitialFragment interstitialFragment);
}
