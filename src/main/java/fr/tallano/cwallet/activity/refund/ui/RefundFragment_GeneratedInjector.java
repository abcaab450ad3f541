/*
 * Hilt entry point installed in the fragment component; its injectRefundFragment method,
 * implemented by that component, fills a RefundFragment's injected fields.
 */
package fr.tallano.cwallet.activity.refund.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RefundFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RefundFragment_GeneratedInjector {
  void injectRefundFragment(RefundFragment refundFragment);
}
