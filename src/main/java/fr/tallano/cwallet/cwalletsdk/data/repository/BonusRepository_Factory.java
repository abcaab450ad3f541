/*
 * Creates BonusRepository objects for Dagger; create keeps the Context provider and get resolves
 * it anew on each call.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BonusRepository_Factory implements Factory<BonusRepository> {
  private final Provider<Context> contextProvider;

  private BonusRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BonusRepository get() {
    return newInstance(contextProvider.get());
  }

  public static BonusRepository_Factory create(Provider<Context> contextProvider) {
    return new BonusRepository_Factory(contextProvider);
  }

  /**
   * Direct construction path that skips the provider, used by get once it has a Context.
   */
  public static BonusRepository newInstance(Context context) {
    return new BonusRepository(context);
  }
}
