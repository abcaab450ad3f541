/*
 * Hilt entry point installed in the fragment component; its injectOffersFragment method,
 * implemented by that component, fills an OffersFragment's injected fields.
 */
package fr.tallano.cwallet.activity.home.ui.offers;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = OffersFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface OffersFragment_GeneratedInjector {
  void injectOffersFragment(OffersFragment offersFragment);
}
