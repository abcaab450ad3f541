/*
 * Base class for RefundActivity that runs Hilt field injection once, as soon as a context is
 * available, by fetching the activity component and calling its RefundActivity entry point.
 */
package fr.tallano.cwallet.activity.refund;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import fr.tallano.cwallet.activity.CWalletActivity;

public abstract class Hilt_RefundActivity extends CWalletActivity {
  /**
   * Keeps inject a no-op after the first injection, however often it is reached.
   */
  private boolean injected = false;

  Hilt_RefundActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Deferred to a listener because the activity component cannot be reached before a context
    // exists.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((RefundActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectRefundActivity(((RefundActivity) UnsafeCasts.<Object>unsafeCast(this)));
    }
  }
}
