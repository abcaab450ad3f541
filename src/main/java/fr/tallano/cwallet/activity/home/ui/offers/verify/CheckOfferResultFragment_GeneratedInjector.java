/*
 * Hilt entry point tied to CheckOfferResultFragment and installed in the fragment component; that
 * component implements injectCheckOfferResultFragment to fill the result fragment's injected
 * fields.
 */
package fr.tallano.cwallet.activity.home.ui.offers.verify;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CheckOfferResultFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface CheckOfferResultFragment_GeneratedInjector {
  void injectCheckOfferResultFragment(CheckOfferResultFragment checkOfferResultFragment);
}
