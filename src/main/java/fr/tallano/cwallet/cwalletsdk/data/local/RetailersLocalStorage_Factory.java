/*
 * Builds RetailersLocalStorage objects for Dagger: create wraps a Context provider, and each get
 * call reads a Context from it and hands it to newInstance, so nothing is cached and every call
 * yields a new object.
 */
package fr.tallano.cwallet.cwalletsdk.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RetailersLocalStorage_Factory implements Factory<RetailersLocalStorage> {
  private final Provider<Context> contextProvider;

  private RetailersLocalStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RetailersLocalStorage get() {
    return newInstance(contextProvider.get());
  }

  public static RetailersLocalStorage_Factory create(Provider<Context> contextProvider) {
    return new RetailersLocalStorage_Factory(contextProvider);
  }

  public static RetailersLocalStorage newInstance(Context context) {
    return new RetailersLocalStorage(context);
  }
}
