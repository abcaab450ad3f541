/*
 * Supplies BasketRepository objects to Dagger by pairing a Context provider, captured in create,
 * with the constructor called in newInstance.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BasketRepository_Factory implements Factory<BasketRepository> {
  private final Provider<Context> contextProvider;

  private BasketRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BasketRepository get() {
    // Reads the provider on every call and caches nothing, so each get builds a separate
    // repository.
    return newInstance(contextProvider.get());
  }

  public static BasketRepository_Factory create(Provider<Context> contextProvider) {
    return new BasketRepository_Factory(contextProvider);
  }

  public static BasketRepository newInstance(Context context) {
    return new BasketRepository(context);
  }
}
