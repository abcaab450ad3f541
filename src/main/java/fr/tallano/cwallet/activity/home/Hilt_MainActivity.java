/*
 * Base class for MainActivity that runs Hilt field injection once, as soon as a context is
 * available, by fetching the activity component and calling its MainActivity entry point.
 */
package fr.tallano.cwallet.activity.home;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import fr.tallano.cwallet.activity.CWalletActivity;

public abstract class Hilt_MainActivity extends CWalletActivity {
  /**
   * Keeps inject a no-op after the first injection, however often it is reached.
   */
  private boolean injected = false;

  Hilt_MainActivity() {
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
      ((MainActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectMainActivity(((MainActivity) UnsafeCasts.<Object>unsafeCast(this)));
    }
  }
}
