/*
 * Hilt entry point installed in the activity component, which implements injectRefundActivity to
 * fill a RefundActivity's injected fields from its bindings.
 */
package fr.tallano.cwallet.activity.refund;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RefundActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface RefundActivity_GeneratedInjector {
  void injectRefundActivity(RefundActivity refundActivity);
}
