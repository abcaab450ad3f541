/*
 * Creates InterstitialRepository objects for Dagger: create captures a Context provider, get pulls
 * a Context from it on each call, and newInstance performs the construction, so the factory itself
 * never reuses an object.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InterstitialRepository_Factory implements Factory<InterstitialRepository> {
  private final Provider<Context> contextProvider;

  private InterstitialRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InterstitialRepository get() {
    return newInstance(contextProvider.get());
  }

  public static InterstitialRepository_Factory create(Provider<Context> contextProvider) {
    return new InterstitialRepository_Factory(contextProvider);
  }

  public static InterstitialRepository newInstance(Context context) {
    return new InterstitialRepository(context);
  }
}
