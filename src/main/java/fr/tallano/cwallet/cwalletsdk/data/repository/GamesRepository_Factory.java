/*
 * Produces GamesRepository objects for Dagger from a single Context provider; each get fetches the
 * Context and delegates to newInstance.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GamesRepository_Factory implements Factory<GamesRepository> {
  private final Provider<Context> contextProvider;

  private GamesRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GamesRepository get() {
    // No instance is kept, so every get call constructs a new repository.
    return newInstance(contextProvider.get());
  }

  public static GamesRepository_Factory create(Provider<Context> contextProvider) {
    return new GamesRepository_Factory(contextProvider);
  }

  public static GamesRepository newInstance(Context context) {
    return new GamesRepository(context);
  }
}
