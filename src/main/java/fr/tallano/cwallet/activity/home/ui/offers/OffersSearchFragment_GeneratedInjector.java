/*
 * Hilt entry point tied to OffersSearchFragment and installed in the fragment component; that
 * component implements injectOffersSearchFragment to fill the fragment's injected fields.
 */
package fr.tallano.cwallet.activity.home.ui.offers;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = OffersSearchFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface OffersSearchFragment_GeneratedInjector {
  void injectOffersSearchFragment(OffersSearchFragment offersSearchFragment);
}
