/*
 * Hilt entry point tied to LoyaltyCardDetailsFragment and installed in the fragment component,
 * whose implementation of injectLoyaltyCardDetailsFragment fills that fragment's injected fields.
 */
package fr.tallano.cwallet.activity.account.ui.card;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LoyaltyCardDetailsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LoyaltyCardDetailsFragment_GeneratedInjector {
  void injectLoyaltyCardDetailsFragment(LoyaltyCardDetailsFragment loyaltyCardDetailsFragment);
}
