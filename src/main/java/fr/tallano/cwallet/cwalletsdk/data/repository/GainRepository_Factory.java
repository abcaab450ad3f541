/*
 * Builds GainRepository objects for Dagger: the private constructor forces callers through create,
 * which captures the Context provider that get reads each time before delegating to newInstance.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GainRepository_Factory implements Factory<GainRepository> {
  private final Provider<Context> contextProvider;

  private GainRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GainRepository get() {
    return newInstance(contextProvider.get());
  }

  public static GainRepository_Factory create(Provider<Context> contextProvider) {
    return new GainRepository_Factory(contextProvider);
  }

  /**
   * Returns a new repository on every call.
   */
  public static GainRepository newInstance(Context context) {
    return new GainRepository(context);
  }
}
