/*
 * Builds OffersRepository objects for Dagger from two providers, one for a Context and one for a
 * StringProvider, both read on every get call.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import fr.tallano.cwallet.utils.StringProvider;

public final class OffersRepository_Factory implements Factory<OffersRepository> {
  private final Provider<Context> contextProvider;

  /**
   * Second dependency, held apart from the Context provider so each is resolved on its own.
   */
  private final Provider<StringProvider> stringProvider;

  private OffersRepository_Factory(Provider<Context> contextProvider,
      Provider<StringProvider> stringProvider) {
    this.contextProvider = contextProvider;
    this.stringProvider = stringProvider;
  }

  @Override
  public OffersRepository get() {
    // Resolves the Context first and the StringProvider second, then constructs, in the parameter
    // order of newInstance.
    return newInstance(contextProvider.get(), stringProvider.get());
  }

  public static OffersRepository_Factory create(Provider<Context> contextProvider,
      Provider<StringProvider> stringProvider) {
    return new OffersRepository_Factory(contextProvider, stringProvider);
  }

  public static OffersRepository newInstance(Context context, StringProvider stringProvider) {
    return new OffersRepository(context, stringProvider);
  }
}
