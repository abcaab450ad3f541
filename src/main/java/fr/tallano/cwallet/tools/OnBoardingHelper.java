/*
 * Decides when to lay an onboarding overlay over the current activity's content frame, and at
 * which step, from three flags read from shared preferences and from counts that callers push in.
 * One shared instance holds the flags, the counts and the current overlay, and each setter also
 * forwards its count to the overlay when one exists. The overlay is shown only after the
 * spotlights, recent offers and games counts have each been set, since they start at -1. On
 * dismissal, a non-wallet step clears the persisted standard flag, while the wallet step clears
 * the master flag, which ends onboarding.
 */
package fr.tallano.cwallet.tools;

import android.widget.FrameLayout;

import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.activity.CwalletActivity;
import fr.tallano.cwallet.activity.HomeActivity;
import fr.tallano.cwallet.componentview.OnBoardingView;

public class OnBoardingHelper implements OnBoardingView.OnBoardingViewListener  {

    /**
     * Shared across activities; created on the first call to with(), which also rebinds it to a
     * new HomeActivity.
     */
    private static OnBoardingHelper instance;

    private boolean shouldShowOnboardingViews;
    private boolean shouldShowStdOnboardingView;
    private boolean shouldShowFirstClipOnBoardingView;
    private boolean isDisplayingOnboardingViews;

    private int spotlightsCount;
    private int recentOffersCount;
    private int rewardsCount;
    private int gamesCount;
    /**
     * Unlike the other counts, this one has a usable default, so callers need not set it before
     * the overlay can appear.
     */
    private int tabsCount = 5;
    private CwalletActivity activity;
    private OnBoardingView onBoardingView;

    private OnBoardingHelper(CwalletActivity activity) {
        this.activity = activity;

        this.shouldShowOnboardingViews = SharedPreferencesHelper.getBoolean(activity, "ONBOARDING_VIEWS_NEEDS_DISPLAY", false);
        this.shouldShowStdOnboardingView = SharedPreferencesHelper.getBoolean(activity, "ONBOARDING_STD_VIEWS_NEEDS_DISPLAY", false);
        this.shouldShowFirstClipOnBoardingView = SharedPreferencesHelper.getBoolean(activity, "ONBOARDING_FIRST_CLIP_VIEW_NEEDS_DISPLAY",false);
        // -1 means "not yet known"; showOnBoardingViewIfNeeded returns early while any of these
        // three is still -1, whereas rewardsCount keeps its default of 0 and is not part of that
        // check.
        this.spotlightsCount = -1;
        this.recentOffersCount = -1;
        this.gamesCount = -1;
        this.isDisplayingOnboardingViews = false;
    }

    /**
     * The first caller's activity is kept; a later activity is stored if the held one is null,
     * or if it is a different HomeActivity (for example after recreation), dropping the old overlay.
     */
    public static OnBoardingHelper with(CwalletActivity activity) {
        if (instance == null) {
            instance = new OnBoardingHelper(activity);
        } else {
            if (instance.activity == null || (activity instanceof HomeActivity && instance.activity != activity)) {
                instance.activity = activity;
                instance.onBoardingView = null;
            }
        }
        return instance;
    }

    public void showOnBoardingViewIfNeeded() {
        // Every condition must pass. For example, with a current retailer, the master flag true
        // and counts of 3 spotlights and 2 offers but games still -1, it returns without showing
        // anything; a later setGamesCount followed by another call lets it through.
        if (CwalletApplication.getInstance().getCurrentRetailer() == null || !this.shouldShowOnboardingViews || this.spotlightsCount == -1 || this.recentOffersCount == -1 || this.gamesCount == -1 || this.isDisplayingOnboardingViews) return;

        // The standard step takes precedence over the first-clip step; with neither flag set,
        // nothing is shown even when the master flag is true.
        if (this.shouldShowStdOnboardingView) {
            this.showOnBoardingView(OnBoardingView.OnBoardingStep.OffersOnBoardingStep);
        } else if (this.shouldShowFirstClipOnBoardingView) {
            this.showOnBoardingView(OnBoardingView.OnBoardingStep.WalletOnBoardingStep);
        }
    }


    public int getSpotlightsCount() {
        return spotlightsCount;
    }

    public void setSpotlightsCount(int spotlightsCount) {
        this.spotlightsCount = spotlightsCount;
        if (onBoardingView != null) this.onBoardingView.setSpotlightsCount(spotlightsCount);
    }

    public int getRecentOffersCount() {
        return recentOffersCount;
    }

    public void setRecentOffersCount(int recentOffersCount) {
        this.recentOffersCount = recentOffersCount;
        if (onBoardingView != null) this.onBoardingView.setRecentOffersCount(recentOffersCount);
    }

    public int getRewardsCount() {
        return rewardsCount;
    }

    public void setRewardsCount(int rewardsCount) {
        this.rewardsCount = rewardsCount;
        if (onBoardingView != null) this.onBoardingView.setRewardsCount(rewardsCount);

        // Enables the wallet step only in memory; the flag is not written back to preferences, so
        // it lasts only as long as this instance.
        if (rewardsCount > 0 && this.shouldShowOnboardingViews) {
            shouldShowFirstClipOnBoardingView = true;
        }
    }

    public void setGamesCount(int gamesCount) {
        this.gamesCount = gamesCount;
        if (onBoardingView != null) this.onBoardingView.setGamesCount(gamesCount);
    }

    public int getTabsCount() {
        return tabsCount;
    }

    public void setTabsCount(int tabsCount) {
        this.tabsCount = tabsCount;
        if (onBoardingView != null) this.onBoardingView.setTabsCount(tabsCount);
    }

    ////// Delegates //////

    @Override
    public void didRequestDismiss() {

        // The step is read from the view, so onBoardingView must be non-null here; the branch
        // decides which persisted flag to clear.
        if (this.onBoardingView.getOnBoardingStep() != OnBoardingView.OnBoardingStep.WalletOnBoardingStep) {
            this.shouldShowStdOnboardingView = false;
            SharedPreferencesHelper.put(activity,"ONBOARDING_STD_VIEWS_NEEDS_DISPLAY", false);
        } else {
            this.shouldShowOnboardingViews = false;
            SharedPreferencesHelper.put(activity,"ONBOARDING_VIEWS_NEEDS_DISPLAY", false);
        }

        hideOnBoardingView();
        this.isDisplayingOnboardingViews = false;

        // The step is read again before the view reference is dropped below; this cast requires
        // the held activity to be a HomeActivity whenever a non-wallet step is dismissed.
        if (this.onBoardingView.getOnBoardingStep() != OnBoardingView.OnBoardingStep.WalletOnBoardingStep) ((HomeActivity)activity).showOnboardingSnackbar();

        // Dropping the view means the next showOnBoardingView builds a fresh one, seeded with the
        // current counts.
        this.onBoardingView = null;

    }

    private void showOnBoardingView(OnBoardingView.OnBoardingStep onBoardingStep) {
        FrameLayout rootView = (FrameLayout)activity.findViewById(android.R.id.content);

        // A new view gets this helper as its listener and all five stored counts; a reused view is
        // first detached, because Android rejects addView for a child that already has a parent.
        if (this.onBoardingView == null) {
            this.onBoardingView = new OnBoardingView(this.activity);
            this.onBoardingView.listener = this;

            this.onBoardingView.setSpotlightsCount(this.spotlightsCount);
            this.onBoardingView.setRecentOffersCount(this.recentOffersCount);
            this.onBoardingView.setRewardsCount(this.rewardsCount);
            this.onBoardingView.setGamesCount(this.gamesCount);
            this.onBoardingView.setTabsCount(this.tabsCount);
        } else {
            if (this.onBoardingView.getParent() != null) rootView.removeView(this.onBoardingView);
        }

        rootView.addView(this.onBoardingView);
        // The step is applied after the view is attached, so a reused view switches to the
        // requested step.
        onBoardingView.setOnBoardingStep(onBoardingStep);
    }

    private void hideOnBoardingView() {
        FrameLayout rootView = (FrameLayout)activity.findViewById(android.R.id.content);
        // Safe to call when no overlay exists or when it is already detached.
        if (this.onBoardingView != null && this.onBoardingView.getParent() != null) rootView.removeView(this.onBoardingView);
    }

}
