/*
 * Builds RetailersRepository objects for Dagger from two providers, a Context and a
 * RetailersLocalStorage; get reads both on each call and passes them to newInstance, so every call
 * yields a new repository wrapping whatever storage the provider returns.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import fr.tallano.cwallet.cwalletsdk.data.local.RetailersLocalStorage;

public final class RetailersRepository_Factory implements Factory<RetailersRepository> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies the local storage; whether several repositories share one storage object depends on
   * this provider, not on this factory.
   */
  private final Provider<RetailersLocalStorage> localStorageProvider;

  private RetailersRepository_Factory(Provider<Context> contextProvider,
      Provider<RetailersLocalStorage> localStorageProvider) {
    this.contextProvider = contextProvider;
    this.localStorageProvider = localStorageProvider;
  }

  @Override
  public RetailersRepository get() {
    return newInstance(contextProvider.get(), localStorageProvider.get());
  }

  public static RetailersRepository_Factory create(Provider<Context> contextProvider,
      Provider<RetailersLocalStorage> localStorageProvider) {
    return new RetailersRepository_Factory(contextProvider, localStorageProvider);
  }

  public static RetailersRepository newInstance(Context context,
      RetailersLocalStorage localStorage) {
    return new RetailersRepository(context, localStorage);
  }
}
