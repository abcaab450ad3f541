/*
 * Builds SponsorshipViewModel for Dagger from one SponsorshipRepository provider, which is kept at
 * creation and resolved again on each get call.
 */
package fr.tallano.cwallet.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import fr.tallano.cwallet.cwalletsdk.data.repository.SponsorshipRepository;

public final class SponsorshipViewModel_Factory implements Factory<SponsorshipViewModel> {
  private final Provider<SponsorshipRepository> sponsorshipRepositoryProvider;

  private SponsorshipViewModel_Factory(
      Provider<SponsorshipRepository> sponsorshipRepositoryProvider) {
    this.sponsorshipRepositoryProvider = sponsorshipRepositoryProvider;
  }

  /**
   * Every call produces a new view model around whatever repository the provider returns at that
   * moment.
   */
  @Override
  public SponsorshipViewModel get() {
    return newInstance(sponsorshipRepositoryProvider.get());
  }

  public static SponsorshipViewModel_Factory create(
      Provider<SponsorshipRepository> sponsorshipRepositoryProvider) {
    return new SponsorshipViewModel_Factory(sponsorshipRepositoryProvider);
  }

  /**
   * Builds the view model directly from a repository already in hand.
   */
  public static SponsorshipViewModel newInstance(SponsorshipRepository sponsorshipRepository) {
    return new SponsorshipViewModel(sponsorshipRepository);
  }
}
