/*
 * Hilt entry point tied to LoyaltyCardsFragment and installed in the fragment component; that
 * component implements injectLoyaltyCardsFragment to fill the fragment's injected fields.
 */
package fr.tallano.cwallet.activity.account.ui.card;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LoyaltyCardsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LoyaltyCardsFragment_GeneratedInjector {
  void injectLoyaltyCardsFragment(LoyaltyCardsFragment loyaltyCardsFragment);
}
