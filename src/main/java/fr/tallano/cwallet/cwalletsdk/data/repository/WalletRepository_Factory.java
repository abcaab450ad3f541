/*
 * Supplies WalletRepository objects to Dagger: create holds a Context provider, and get fetches a
 * Context from it every call and passes it to newInstance, which constructs a new repository each
 * time.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WalletRepository_Factory implements Factory<WalletRepository> {
  private final Provider<Context> contextProvider;

  private WalletRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WalletRepository get() {
    return newInstance(contextProvider.get());
  }

  public static WalletRepository_Factory create(Provider<Context> contextProvider) {
    return new WalletRepository_Factory(contextProvider);
  }

  public static WalletRepository newInstance(Context context) {
    return new WalletRepository(context);
  }
}
