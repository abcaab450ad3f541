/*
 * Supplies BrandsRepository objects through Dagger's Factory interface, taking the single
 * dependency, a Context, from the provider given to create.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BrandsRepository_Factory implements Factory<BrandsRepository> {
  private final Provider<Context> contextProvider;

  private BrandsRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BrandsRepository get() {
    // The provider is queried per call, so repeated get calls return distinct repositories.
    return newInstance(contextProvider.get());
  }

  public static BrandsRepository_Factory create(Provider<Context> contextProvider) {
    return new BrandsRepository_Factory(contextProvider);
  }

  public static BrandsRepository newInstance(Context context) {
    return new BrandsRepository(context);
  }
}
