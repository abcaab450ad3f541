/*
 * Hilt entry point tied to ScanOfferBarcodeFragment and installed in the fragment component; that
 * component implements injectScanOfferBarcodeFragment to fill the scanning fragment's injected
 * fields.
 */
package fr.tallano.cwallet.activity.home.ui.offers.verify;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ScanOfferBarcodeFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ScanOfferBarcodeFragment_GeneratedInjector {
  void injectScanOfferBarcodeFragment(ScanOfferBarcodeFragment scanOfferBarcodeFragment);
}
