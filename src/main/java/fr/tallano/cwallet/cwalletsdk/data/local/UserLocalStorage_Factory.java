/*
 * Builds UserLocalStorage objects for Dagger: create stores a Context provider, and each get call
 * fetches a Context from it and passes it to newInstance, which calls the constructor, so every
 * get returns a new instance.
 */
package fr.tallano.cwallet.cwalletsdk.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserLocalStorage_Factory implements Factory<UserLocalStorage> {
  private final Provider<Context> contextProvider;

  private UserLocalStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserLocalStorage get() {
    return newInstance(contextProvider.get());
  }

  public static UserLocalStorage_Factory create(Provider<Context> contextProvider) {
    return new UserLocalStorage_Factory(contextProvider);
  }

  public static UserLocalStorage newInstance(Context context) {
    return new UserLocalStorage(context);
  }
}
