/*
 * Hilt entry point tied to CheckOfferFragment and installed in the fragment component; that
 * component implements injectCheckOfferFragment to fill the fragment's injected fields.
 */
package fr.tallano.cwallet.activity.home.ui.offers.verify;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CheckOfferFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface CheckOfferFragment_GeneratedInjector {
  void injectCheckOfferFragment(CheckOfferFragment checkOfferFragment);
}
