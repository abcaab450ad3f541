/*
 * Hilt entry point installed in the fragment component, which implements it; injectCWalletFragment
 * fills the given fragment's injected fields from the bindings visible to fragments.
 */
package fr.tallano.cwallet.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CWalletFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface CWalletFragment_GeneratedInjector {
  void injectCWalletFragment(CWalletFragment cWalletFragment);
}
