/*
 * Creates SponsorshipRepository objects for Dagger: create captures a Context provider, and get
 * asks it for a Context on each call and delegates to newInstance, so this factory never reuses a
 * repository.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SponsorshipRepository_Factory implements Factory<SponsorshipRepository> {
  private final Provider<Context> contextProvider;

  private SponsorshipRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SponsorshipRepository get() {
    return newInstance(contextProvider.get());
  }

  public static SponsorshipRepository_Factory create(Provider<Context> contextProvider) {
    return new SponsorshipRepository_Factory(contextProvider);
  }

  public static SponsorshipRepository newInstance(Context context) {
    return new SponsorshipRepository(context);
  }
}
