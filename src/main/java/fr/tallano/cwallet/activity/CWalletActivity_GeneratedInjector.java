/*
 * Hilt entry point installed in the activity component, which implements it; injectCWalletActivity
 * fills the given activity's injected fields from that component's bindings.
 */
package fr.tallano.cwallet.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CWalletActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface CWalletActivity_GeneratedInjector {
  void injectCWalletActivity(CWalletActivity cWalletActivity);
}
