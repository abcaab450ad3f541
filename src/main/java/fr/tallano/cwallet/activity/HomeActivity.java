/*
 * Hosts the home screen: a tab bar and one container that holds the fragment of the selected tab,
 * plus deep-link routing, offline-sync prompts and the start-up checks. Each tab switch goes
 * through a showTab method. That method removes the current fragment, adds a new instance, records
 * the tab in mCurrentFragment and calls updateTabBar to realign the bar's selection. The games and
 * sponsorship tabs start hidden and are revealed by asynchronous SDK checks. A deep link received
 * at creation is held in schemeURL until both checks have answered, then runFromSchemeUrl routes
 * it. A connectivity receiver lives between onResume and onPause and offers to sync basket items
 * or challenges that were stored offline.
 */
package fr.tallano.cwallet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.SynchronyBasketListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.events.listeners.FindEventsListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.gain.listeners.GetGainRewardsListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners.FindGameListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners.FindGamesListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.sponsorship.listener.GetSponsorshipCampaignListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Events;
import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.couponnetwork.cwallet.sdk.model.Games;
import fr.tallano.couponnetwork.cwallet.sdk.model.Quiz;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.RewardsRetailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.SponsorshipCampaign;
import fr.tallano.couponnetwork.cwallet.sdk.model.Video;
import fr.tallano.cwallet.Constants;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.GDPRHelper;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.componentview.TabbarView;
import fr.tallano.cwallet.fragments.GamesFragment;
import fr.tallano.cwallet.fragments.HomeOffersFragment;
import fr.tallano.cwallet.fragments.LoyaltyCardsFragment;
import fr.tallano.cwallet.fragments.ProfileFragment;
import fr.tallano.cwallet.fragments.ProfileFragment.ProfileFragmentChild;
import fr.tallano.cwallet.fragments.SelectRetailerFragment;
import fr.tallano.cwallet.fragments.SponsorshipFragment;
import fr.tallano.cwallet.fragments.TotemFragment;
import fr.tallano.cwallet.listeners.LstOffersListener;
import fr.tallano.cwallet.listeners.OnRetailerSelectedListener;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.NotificationOverlayHelper;
import fr.tallano.cwallet.tools.OnBoardingHelper;
import fr.tallano.cwallet.tools.SharedPreferencesHelper;
import fr.tallano.cwallet.tools.ShowInterstitial;
import fr.tallano.cwallet.tools.Tools;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class HomeActivity extends CwalletActivity implements GetGainRewardsListener, LstOffersListener, TabbarView.OnTabSelectedListener {

    /**
     * Tab identifiers stored in mCurrentFragment and read from the "tab" intent extra in
     * onNewIntent; the switch statements map each one to a fragment field and a TabbarItem.
     */
    public static final int TAB_OFFERS = 1;
    public static final int TAB_CARDS = 2;
    public static final int TAB_GAMES = 3;
    public static final int TAB_ACCOUNT = 4;
    public static final int TAB_SPONSORSHIP = 5;
    public static final int TAB_TOTEM = 6;

    /**
     * Passed to ViewPropertyAnimator.setDuration, so this is 200 milliseconds for the tab bar fade
     * and slide.
     */
    private static final long TAB_ANIMATION_DURATION = 200;

    /**
     * Holds one of the TAB_ constants for the tab now shown; -1 means no tab has been built yet,
     * and getCurrentFragment then returns null.
     */
    private int mCurrentFragment = -1;
    private GamesFragment mTabGames;
    private HomeOffersFragment mTabOffers;
    private ProfileFragment mTabProfile;
    private LoyaltyCardsFragment mTabLoyaltyCards;
    private SponsorshipFragment mTabSponsorship;
    private TotemFragment mTabTotem;

    private ConstraintLayout rootLayout;
    private FrameLayout fragmentContainerLayout;
    private TabbarView tabbarView;

    /**
     * Last visibility applied by setTabBarVisibility, so repeated calls with the same value do
     * nothing.
     */
    private boolean tabbarHidden = false;

    /**
     * Deep link waiting to be routed. It is set in onCreate and consumed and cleared by
     * handleShemeURLIfNeeded once both availability checks have reported.
     */
    private Uri schemeURL;

    /**
     * Each becomes true the first time its availability callback runs. Both must be true before a
     * pending deep link is routed, so the link sees the final tab visibility.
     */
    private boolean sponsorshipAvailabilityChecked, gamesAvailabilityChecked;

    private OnBoardingHelper onBoardingHelper;
    // sync offers
    private BroadcastReceiver receiverNetWork = null;
    /**
     * Set when the sync invitation is shown and kept true when the user declines, so later
     * connectivity changes do not prompt again. Only the sync callbacks reset it to false.
     */
    private boolean isSynchronyBasketRun = false;
    /**
     * Set when a totem request has to wait for login; onResume consumes it and opens the totem tab
     * after a store is selected.
     */
    private boolean shouldShowTotemTab;

    /**
     * Returns a new receiver on each call. It reacts only to CONNECTIVITY_ACTION, and other or
     * null actions are ignored.
     */
    private BroadcastReceiver getBroadcastReceiverNetWork() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null
                        && intent.getAction().equals(
                        ConnectivityManager.CONNECTIVITY_ACTION)) {
                    checkHasBasketOffline();
                }
            }
        };
    }

    /**
     * Does nothing without network coverage. Basket items or challenges stored offline trigger a
     * single invitation dialog, guarded by isSynchronyBasketRun. Offline game subscriptions are
     * synced silently with a null listener on every call, whatever the flag says.
     */
    private void checkHasBasketOffline() {
        if (Tools.checkCoverage(cwalletApp)) {
            if ((CwalletFrSDK.with(cwalletApp).isHasBasketItemsOffLine() || CwalletFrSDK.with(cwalletApp)
                    .isHasChallengesOffLine()) && !isSynchronyBasketRun) {
                isSynchronyBasketRun = true;
                // The right button starts the sync now; the left button declines and leaves the
                // flag set.
                ActivityTools.alertDisplay(this, "", getString(R.string.offer_synchronisation_invitation), new CustomAlertDialog.DialogTallanoListener() {
                    @Override
                    public void rightButtonClick(DialogInterface dialog) {
                        synchronyBasketNow();
                    }

                    @Override
                    public void leftButtonClick(DialogInterface dialog) {
                        isSynchronyBasketRun = true;
                    }
                });
            }
            if(CwalletFrSDK.with(cwalletApp).isHasGamesOffLine()) {
                CwalletFrSDK.with(cwalletApp).synchronyGamesSubscription(null);
            }
        }
    }

    /**
     * Safe to call twice: the field is cleared after unregistering, so a second call finds null
     * and skips.
     */
    public void unregisterReceiverNetWork() {
        if (receiverNetWork != null) {
            this.unregisterReceiver(receiverNetWork);
            receiverNetWork = null;
        }
    }

    private void registerReceiverNetWork() {
        IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        // The null check keeps a second onResume from registering another receiver before onPause
        // removed the first; the receiver is registered as not exported, so it is not reachable by
        // other apps.
        if (receiverNetWork == null) {
            receiverNetWork = getBroadcastReceiverNetWork();
            ContextCompat.registerReceiver(this, receiverNetWork, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * synchronisation des baskets offline
     */
    private void synchronyBasketNow() {
        // The progress indicator shown here is hidden in every path below, both in the SDK
        // callbacks and in the branch without basket items.
        showProgress();
        // The invitation can also come from offline challenges. With no offline basket items, the
        // offers tab is only refreshed, and only when it is the tab currently built.
        if (CwalletFrSDK.with(cwalletApp).isHasBasketItemsOffLine()) {
            CwalletFrSDK.with(this).synchronyBasket(new SynchronyBasketListener() {
                @Override
                public void onSynchronyBasketSucceed() {
                    // The success and failure callbacks both reset the flag, drop the cached
                    // offers and baskets and rebuild the current tab. The next read then fetches
                    // data that reflects the sync. The failure path shows the exception message
                    // instead of the completion text.
                    isSynchronyBasketRun = false;
                    cwalletApp.clearLstAllOffers();
                    cwalletApp.clearLstBaskets();
                    hideProgress();
                    reloadCurrentTab();
                    ActivityTools.alertDisplay(HomeActivity.this, "",
                            getString(R.string.offer_synchronization_completed));
                }

                @Override
                public void onSynchronyBasketFailed(CWalletException exception) {
                    isSynchronyBasketRun = false;
                    cwalletApp.clearLstAllOffers();
                    cwalletApp.clearLstBaskets();
                    reloadCurrentTab();
                    hideProgress();
                    ActivityTools.alertDisplay(HomeActivity.this, "", exception.getMessage());
                }
            });
        } else {
            if (mTabOffers != null) {
                mTabOffers.refreshViews();
            }
            hideProgress();
        }
    }

    /**
     * Rebuilds the shown tab with a fresh fragment instance through its showTab method; with
     * mCurrentFragment at -1 no case matches and nothing happens.
     */
    public void reloadCurrentTab() {
        switch (mCurrentFragment) {
            case TAB_OFFERS:
                showTabOffers();
                break;
            case TAB_CARDS:
                showTabLoyaltyCards();
                break;
            case TAB_ACCOUNT:
                showTabAccount(ProfileFragmentChild.NONE);
                break;
            case TAB_GAMES:
                showTabGames();
                break;
            case TAB_SPONSORSHIP:
                showTabSponsorship();
                break;
            case TAB_TOTEM:
                showTabTotem();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Storing "first_launch" as false on every creation marks that the home screen has been
        // reached at least once.
        onBoardingHelper = OnBoardingHelper.with(this);
        SharedPreferencesHelper.put(getApplicationContext(), "first_launch", false);
        // Registers this activity on the application object so other code can reach the live home
        // screen.
        cwalletApp.homeActivity = this;
        setContentView(R.layout.activity_home);

        rootLayout = findViewById(R.id.homeRootlayout);
        fragmentContainerLayout = findViewById(R.id.fragmentContainerLayout);
        tabbarView = findViewById(R.id.tabbar);

        // Environment sets the fixed tab layout: IT hides Totem, DE hides Totem and Cards, and any
        // other environment shows Totem.
        if (CwalletFrSDK.with(this).getEnvironment() == CWalletEnvironment.UAT_IT ||
                CwalletFrSDK.with(this).getEnvironment() == CWalletEnvironment.PROD_IT) {
            tabbarView.setTabVisibility(TabbarView.TabbarItem.Totem, false);
        } else if (CwalletFrSDK.with(this).getEnvironment() == CWalletEnvironment.UAT_DE
                || CwalletFrSDK.with(this).getEnvironment() == CWalletEnvironment.PROD_DE) {
            tabbarView.setTabVisibility(TabbarView.TabbarItem.Totem, false);
            tabbarView.setTabVisibility(TabbarView.TabbarItem.Cards, false);
        } else {
            tabbarView.setTabVisibility(TabbarView.TabbarItem.Totem, true);
        }

        // Games and Sponsorship start hidden. The two checks below reveal them asynchronously, and
        // their callbacks also release any pending deep link.
        tabbarView.setTabVisibility(TabbarView.TabbarItem.Games, false);
        tabbarView.setTabVisibility(TabbarView.TabbarItem.Sponsorship, false);
        tabbarView.onTabSelectedListener = this;
        checkSponsorshipAvailability();
        checkGamesAvailability();

        // Rewards are only requested for a logged-in user; the result arrives in
        // onGetGainRewardsSucceed or onGetGainRewardsFailed.
        if (CwalletFrSDK.with(this).isLogged()) {
            CwalletFrSDK.with(this).getGainRewards(null, null, null, this);
        }

        // load pop-up interstitiel
        String scheme_url = getIntent().getStringExtra("scheme_url");

        if (scheme_url != null) {
            schemeURL = Uri.parse(scheme_url);
        }
        // Intent data is read after the "scheme_url" extra, so when both are present the intent
        // data wins.
        if (getIntent().getData() != null) {
            schemeURL = getIntent().getData();
        }

        // Without a deep link, the interstitial is requested now and onNewIntent picks the
        // starting tab from the "tab" extra. With a link, no tab is built until
        // handleShemeURLIfNeeded routes it.
        if (schemeURL == null) {
            loadInterstitiel();
            onNewIntent(getIntent());
        }

        cwalletApp.setLstAllOffersListener(this);
        // The cast expects R.id.snackbar_layout to be a CoordinatorLayout in activity_home.
        setUpSignupBroadcastReceiver((CoordinatorLayout) findViewById(R.id.snackbar_layout));
        NotificationOverlayHelper.showNotificationOverlayIfNeeded(this);
    }

    /**
     * Routes and clears the pending link only after both availability callbacks have run. Clearing
     * it means the later calls made from onResume's re-checks find null and do nothing.
     */
    private void handleShemeURLIfNeeded() {
        if (sponsorshipAvailabilityChecked && gamesAvailabilityChecked) {
            if (schemeURL != null) {
                runFromSchemeUrl(schemeURL);
                schemeURL = null;
            }
        }
    }

    private void checkSponsorshipAvailability() {
        CwalletFrSDK.with(this).getSponsorshipCampaign(new GetSponsorshipCampaignListener() {
            @Override
            public void onGetSponsorshipCampaignSucceed(SponsorshipCampaign sponsorshipCampaign) {

                // The tab is offered when the campaign is valid and either nobody is signed in or
                // the signed-in account has a non-empty refer code. A signed-in user with an empty
                // code does not get the tab.
                setSponsorshipAvailability(sponsorshipCampaign.isValidCampaign() && (!AuthenticationManager.with(HomeActivity.this).isAuthenticated()
                        || !StringUtils.isEmpty(CwalletFrSDK.with(HomeActivity.this).getInfoAccount().getReferCode())));

                // Saves the raw campaign validity without the account condition; the "referral"
                // deep link reads it in environments that have no sponsorship tab.
                SharedPreferencesHelper.put(HomeActivity.this, "SPONSORSHIP_CAMPAIGN_AVAILABLE", sponsorshipCampaign.isValidCampaign());
            }

            @Override
            public void onGetSponsorshipCampaignFailed(CWalletException exception) {
                setSponsorshipAvailability(false);
                SharedPreferencesHelper.put(HomeActivity.this, "SPONSORSHIP_CAMPAIGN_AVAILABLE", false);
            }
        });
    }

    /**
     * Only IT and DE environments show or hide the sponsorship tab here. In these, losing
     * availability while the tab is open falls back to offers first. Every environment still
     * updates the onboarding tab count and marks the check as done.
     */
    private void setSponsorshipAvailability(boolean available) {
        CWalletEnvironment environment = CwalletFrSDK.with(this).getEnvironment();
        if (environment == CWalletEnvironment.UAT_IT || environment == CWalletEnvironment.PROD_IT ||
                environment == CWalletEnvironment.UAT_DE || environment == CWalletEnvironment.PROD_DE) {

            if (!available && mCurrentFragment == TAB_SPONSORSHIP) {
                showTabOffers();
            }
            tabbarView.setTabVisibility(TabbarView.TabbarItem.Sponsorship, available);
        }
        onBoardingHelper.setTabsCount(tabbarView.itemsCount());
        sponsorshipAvailabilityChecked = true;
        handleShemeURLIfNeeded();
    }

    private void checkGamesAvailability() {
        // Events are only requested after games succeed, and each result is stored on the
        // application before the tab decision.
        CwalletFrSDK.with(this).findGames(new FindGamesListener() {
            @Override
            public void onFindGamesSucceed(Games lstGames) {
                cwalletApp.setGames(lstGames);

                CwalletFrSDK.with(HomeActivity.this).findEvents(new FindEventsListener() {
                    @Override
                    public void onFindEventsSucceed(Events lstEvents) {
                        cwalletApp.setEvents(lstEvents);
                        // The tab appears when either list has entries, and the badge shows the
                        // sum; for example 2 games and 3 events give a badge of 5.
                        if (lstGames.size() > 0 || lstEvents.size() > 0) {
                            setGamesAvailability(true);
                            tabbarView.setGamesBadge(lstGames.size() + lstEvents.size());
                        } else
                            setGamesAvailability(false);

                        onBoardingHelper.setGamesCount(lstGames.size() + lstEvents.size());
                    }

                    @Override
                    public void onFindEventsFailed(Events lstEvents, CWalletException exception) {
                        cwalletApp.setEvents(lstEvents);
                        // When events fail, only games decide visibility and the badge, while the
                        // onboarding count still adds whatever list the failure returned.
                        if (lstGames.size() > 0) {
                            setGamesAvailability(true);
                            tabbarView.setGamesBadge(lstGames.size());
                        } else
                            setGamesAvailability(false);

                        onBoardingHelper.setGamesCount(lstGames.size() + lstEvents.size());
                    }
                });
            }

            @Override
            public void onFindGamesFailed(Games lstGames, CWalletException exception) {
                // A games failure hides the tab without asking for events.
                cwalletApp.setGames(lstGames);
                setGamesAvailability(false);
                onBoardingHelper.setGamesCount(lstGames.size());
            }
        });

    }

    /**
     * Leaves the games tab for offers before hiding it, so the user is never left on a tab that
     * vanished. Onboarding is shown only after the tab count reflects the new visibility, which
     * makes this the last step of each games check.
     */
    private void setGamesAvailability(boolean available) {
        if (!available && mCurrentFragment == TAB_GAMES) {
            showTabOffers();
        }
        tabbarView.setTabVisibility(TabbarView.TabbarItem.Games, available);
        gamesAvailabilityChecked = true;
        handleShemeURLIfNeeded();
        onBoardingHelper.setTabsCount(tabbarView.itemsCount());
        onBoardingHelper.showOnBoardingViewIfNeeded();
    }

    /**
     * Asks for the "home" interstitial for the current retailer's id, or null when no retailer is
     * set; ShowInterstitial handles the result on this activity.
     */
    private void loadInterstitiel() {
        CwalletFrSDK.with(HomeActivity.this).findInterstitial("", "home", cwalletApp
                        .getCurrentRetailer() == null ? null : cwalletApp
                        .getCurrentRetailer().getRetailerId(),
                new ShowInterstitial(HomeActivity.this));
    }

    /**
     * The uri is logged and tracked before any null test, so callers pass a non-null value.
     */
    public void runFromSchemeUrl(Uri uri) {
        Log.d("runFromSchemeUrl ", uri.toString());
        cwalletApp.gaTracker.trackCampaign(uri.toString());

        boolean isTabOffer = false;

        try {
            // Links carrying a "screen" parameter are routed by its value; the onelink host is
            // unwrapped from its "af_dp" parameter; anything else lands on offers.
            if (uri != null && uri.getQueryParameter("screen") != null) {

                String retailerIdSchemeUrl = uri.getQueryParameter("retailer_id");
                String schemeRedirect = uri.getQueryParameter("screen");
                String offerIdSchemeUrl = uri.getQueryParameter("offer_id");
                String offerAutoClipSchemeUrl = uri.getQueryParameter("auto_clip");
                final String brandIdSchemeUrl = uri.getQueryParameter("brand_id");
                final String refererCodeUrl = uri.getQueryParameter("referer_code");
                Retailer retailer = cwalletApp.getRetailers().getRetailersById(retailerIdSchemeUrl);

                if (schemeRedirect == null) {
                    showTabOffers();
                    isTabOffer = true;
                } else {
                    // The link's retailer becomes current except for totem links, which set it
                    // themselves only for partners, and except for event retailers.
                    if (retailer != null && !schemeRedirect.equals("totem") && !retailer.isEventRetailer()) {
                        cwalletApp.setCurrentRetailer(retailer);
                    }
                    // Account, basket, card, video and quiz targets first show offers as a base.
                    // The target then opens through performBlockWhenUserIsLoggedIn, which makes it
                    // depend on a logged-in user.
                    if (schemeRedirect.equals("account_bank_info")) {
                        showTabOffers();
                        cwalletApp.performBlockWhenUserIsLoggedIn(this, new Runnable() {
                            @Override
                            public void run() {
                                HomeActivity.this.showPaymentInfos();
                            }
                        });
                    } else if (schemeRedirect.equals("basket")) {
                        showTabOffers();
                        cwalletApp.performBlockWhenUserIsLoggedIn(this, new Runnable() {
                            @Override
                            public void run() {
                                ActivityTools.showWalletActivity(HomeActivity.this, WalletActivity.DisplayMode.OffersMode, true);
                            }
                        });
                    } else if (schemeRedirect.equals("account_loyalty_cards")) {
                        showTabOffers();
                        cwalletApp.performBlockWhenUserIsLoggedIn(this, new Runnable() {
                            @Override
                            public void run() {
                                HomeActivity.this.showCards();
                            }
                        });
                    } else if (schemeRedirect.equals("referral")) {
                        // IT and DE use the sponsorship tab unless the activity intent carries
                        // referTab=true or the tab is hidden. Other environments open the
                        // sponsorship child of the profile tab under the same campaign and
                        // refer-code rule as checkSponsorshipAvailability, using the saved flag.
                        CWalletEnvironment environment = CwalletFrSDK.with(this).getEnvironment();
                        if(environment == CWalletEnvironment.UAT_IT || environment == CWalletEnvironment.PROD_IT ||
                                environment == CWalletEnvironment.UAT_DE || environment == CWalletEnvironment.PROD_DE) {
                            if (!getIntent().getBooleanExtra("referTab", false) &&
                                    tabbarView.getTabVisibility(TabbarView.TabbarItem.Sponsorship)) {
                                showTabSponsorship();
                            } else {
                                showTabOffers();
                            }
                        }
                        else if ((Boolean) SharedPreferencesHelper.getBoolean(this, "SPONSORSHIP_CAMPAIGN_AVAILABLE", false) &&
                                (!AuthenticationManager.with(HomeActivity.this).isAuthenticated() ||
                                        !StringUtils.isEmpty(CwalletFrSDK.with(HomeActivity.this).getInfoAccount().getReferCode()))) {
                            showTabAccount(ProfileFragmentChild.SPONSORSHIP);
                        } else {
                            showTabOffers();
                        }
                    } else if (schemeRedirect.equals("game")) {
                        String gameId = uri.getQueryParameter("game_id");
                        if (TextUtils.isEmpty(gameId)) {
                            showTabGames();
                        } else {
                            // With a game id, the game is fetched first. A non-empty interstitial
                            // URL ends on the offers tab with the game interstitial; otherwise, or
                            // when the fetch fails, the games tab stays and the details screen
                            // opens.
                            CwalletFrSDK.with(cwalletApp).findGame(gameId, new FindGameListener() {
                                @Override
                                public void onFindGameSucceed(Game game) {
                                    showTabGames();
                                    if (StringUtils.isNotEmpty(game.getInterstitialURL())) {
                                        showTabOffers();
                                        ActivityTools.showGameInterstitialActivity(HomeActivity.this, gameId);
                                    } else {
                                        showTabGames();
                                        ActivityTools.showGameDetailsActivity(HomeActivity.this, gameId);
                                    }
                                }

                                @Override
                                public void onFindGameFailed(Game game, CWalletException exception) {
                                    showTabGames();
                                    ActivityTools.showGameDetailsActivity(HomeActivity.this, gameId);
                                }
                            });
                        }
                    } else if (schemeRedirect.equals("event")) {
                        String eventId = uri.getQueryParameter("event_id");
                        if (TextUtils.isEmpty(eventId)) {
                            showTabGames();
                        } else {
                            showTabGames();
                            ActivityTools.showEventDetailsActivity(this, eventId);
                        }
                    } else if (schemeRedirect.equals("video")) {

                        showTabOffers();

                        // Only the id from "video_id" is put into the Video model handed to the
                        // player, with an empty offer id.
                        final Intent intent = new Intent(HomeActivity.this, PlayVideoActivity.class);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", uri.getQueryParameter("video_id"));
                        Video video = new Video(jsonObject);
                        intent.putExtra("video", video);
                        intent.putExtra("offer_id", "");
                        cwalletApp.performBlockWhenUserIsLoggedIn(HomeActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                startActivity(intent);
                            }
                        });
                    } else if (schemeRedirect.equals("quizz")) {
                        showTabOffers();
                        final Intent intent = new Intent(HomeActivity.this, QuizzActivity.class);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", uri.getQueryParameter("quizz_id"));
                        Quiz quiz = new Quiz(jsonObject);
                        intent.putExtra("quiz", quiz);
                        cwalletApp.performBlockWhenUserIsLoggedIn(HomeActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                startActivity(intent);
                            }
                        });
                    } else if (schemeRedirect.equals("offer_detail") && offerIdSchemeUrl != null) {
                        // An offer id of "0" or empty cannot be shown, so an alert replaces the
                        // detail screen.
                        if (offerIdSchemeUrl.equals("0") || offerIdSchemeUrl.equals("")) {
                            ActivityTools.alertDisplay(this, "", getString(R.string.content_not_available_error));
                        } else {
                            showTabOfferDetail(offerIdSchemeUrl, offerAutoClipSchemeUrl, retailerIdSchemeUrl);
                        }
                    } else if (schemeRedirect.equals("offer_list")) {
                        // Only the category reaches the fragment; without "category_id" the plain
                        // offers tab is shown.
                        if (uri.getQueryParameter("category_id") != null) {
                            showTabOffers(brandIdSchemeUrl, uri.getQueryParameter("category_id"));
                            Log.e("Scheme", "category_id = " + uri.getQueryParameter("category_id"));
                        } else
                            showTabOffers();
                    } else if (schemeRedirect.equals("subscribe") && refererCodeUrl != null) {
                        showSubscribeScreen(refererCodeUrl);
                        Log.e("Scheme", "referer_code = " + refererCodeUrl);
                    } else if (schemeRedirect.equals("totem")) {
                        showTabOffers();
                        // A logged-out user goes through login first. A partner retailer then
                        // opens the totem tab directly; otherwise shouldShowTotemTab defers it to
                        // onResume, which asks for a store.
                        if (!CwalletFrSDK.with(this).isLogged()) {
                            cwalletApp.performBlockWhenUserIsLoggedIn(this, new Runnable() {
                                @Override
                                public void run() {
                                    if (retailer != null && retailer.getPartner()) {
                                        CwalletApplication.getInstance().setCurrentRetailer(retailer);
                                        showTabTotem();
                                    } else {
                                        shouldShowTotemTab = true;
                                    }
                                }
                            });
                        } else {
                            if (retailer != null && retailer.getPartner()) {
                                CwalletApplication.getInstance().setCurrentRetailer(retailer);
                                showTabTotem();
                            } else {
                                // A logged-in user without a partner retailer must select a store
                                // before the totem tab opens.
                                cwalletApp.performBlockWhenL2CStoreSelected(this, new Runnable() {
                                    @Override
                                    public void run() {
                                        showTabTotem();
                                    }
                                });
                            }
                        }
                    } else {
                        showTabOffers();
                        isTabOffer = true;
                    }
                }
            } else if ("cwallet.onelink.me".equals(uri.getHost())) {
                runFromSchemeUrl(Uri.parse(uri.getQueryParameter("af_dp"))); // On rappelle runFromSchemeUrl avec l'Uri présent dans l'URL
            } else {
                showTabOffers();
                isTabOffer = true;
            }
            // Clearing the data stops this intent from handing the same link to onCreate again; an
            // exception thrown earlier skips this step.
            getIntent().setData(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the fallback routes to offers request the interstitial, so it does not cover a
        // screen opened by the link.
        if (isTabOffer) {
            loadInterstitiel();
        }
    }

    /**
     * Without a favorite retailer the selector comes first and the detail opens once one is
     * picked. An auto_clip of null or "0" opens the offer normally; any other value uses the
     * overload that clips it automatically.
     */
    private void showTabOfferDetail(final String offerIdSchemeUrl, final String offerAutoClipSchemeUrl, final String retailerIdSchemeUrl) {
        if (!cwalletApp.hasFavoriteRetailer()) {
            SelectRetailerFragment.showRetailerSelector(this, new OnRetailerSelectedListener() {
                @Override
                public void onRetailerSelected(Retailer retailer) {
                    showTabOffers();
                    if (offerAutoClipSchemeUrl == null || offerAutoClipSchemeUrl.equals("0"))
                        ActivityTools.showOfferDetailsActivity(HomeActivity.this, offerIdSchemeUrl, "", "", retailerIdSchemeUrl);
                    else {
                        ActivityTools.showOfferDetailsActivity(HomeActivity.this, offerIdSchemeUrl, "", retailerIdSchemeUrl, true);
                    }
                }
            });
        } else {
            showTabOffers();
            if (offerAutoClipSchemeUrl == null || offerAutoClipSchemeUrl.equals("0"))
                ActivityTools.showOfferDetailsActivity(HomeActivity.this, offerIdSchemeUrl, "", "", retailerIdSchemeUrl);
            else {
                ActivityTools.showOfferDetailsActivity(HomeActivity.this, offerIdSchemeUrl, "", retailerIdSchemeUrl, true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes must match the values used by the activity that
        // returns showWeakPasswordSnackbar.
        if (requestCode == REQUEST_CONNECTION &&
                resultCode == Constants.K_I_RESULT_CODE_LOGIN_DONE &&
                data != null && data.hasExtra("showWeakPasswordSnackbar")) {
            ActivityTools.showWeakPasswordSnackbar(this, (ViewGroup) findViewById(R.id.snackbar_layout));
        }
        // Passes every result to the fragment of the visible tab so the tab can react to screens
        // it launched.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private Fragment getCurrentFragment() {
        switch (mCurrentFragment) {
            case TAB_OFFERS:
                return mTabOffers;
            case TAB_CARDS:
                return mTabLoyaltyCards;
            case TAB_GAMES:
                return mTabGames;
            case TAB_ACCOUNT:
                return mTabProfile;
            case TAB_SPONSORSHIP:
                return mTabSponsorship;
            case TAB_TOTEM:
                return mTabTotem;
            default:
                return null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A throwaway WebView provides the device's browser user agent, which is sent with the
        // push token.
        WebView webView = new WebView(this);
        String userAgent = webView.getSettings().getUserAgentString();
        cwalletApp.fcmToken(userAgent);

        // Missing "tab" means offers. A value matching no TAB_ constant shows nothing and leaves
        // the current tab in place.
        int tabIndex = TAB_OFFERS;
        if (intent.hasExtra("tab")) {
            tabIndex = intent.getIntExtra("tab", TAB_OFFERS);
        }
        switch (tabIndex) {
            case TAB_OFFERS:
                showTabOffers();
                break;
            case TAB_CARDS:
                showTabLoyaltyCards();
                break;
            case TAB_GAMES:
                showTabGames();
                break;
            case TAB_ACCOUNT:
                showTabAccount(ProfileFragmentChild.NONE);
                break;
            case TAB_SPONSORSHIP:
                showTabSponsorship();
                break;
            case TAB_TOTEM:
                showTabTotem();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared before the check so the disclaimer is considered only once until the
        // application sets it again.
        if (CwalletApplication.getInstance().shouldCheckGDPRDisclaimer()) {
            CwalletApplication.getInstance().setShouldCheckGDPRDisclaimer(false);
            GDPRHelper.checkShowGDPRDisclaimer(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume re-checks offline data, starts listening for connectivity, refreshes tab
        // availability and shows the tab bar without animation.
        checkHasBasketOffline();
        registerReceiverNetWork();
        checkSponsorshipAvailability();
        checkGamesAvailability();
        setTabBarVisibility(false, false);

        // Completes a totem request that was waiting for login; a store must still be selected
        // before the tab opens.
        if (shouldShowTotemTab) {
            shouldShowTotemTab = false;
            cwalletApp.performBlockWhenL2CStoreSelected(this, new Runnable() {
                @Override
                public void run() {
                    final CwalletApplication app = CwalletApplication.getInstance();
                    app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_tabbar_totem));
                    HomeActivity.this.showTabTotem();
                }
            });
        }

        // A deep link stored on the application is routed once and cleared so the next resume does
        // not route it again.
        if (CwalletApplication.getInstance().appsFlyerDeeplink != null) {
            runFromSchemeUrl(Uri.parse(CwalletApplication.getInstance().appsFlyerDeeplink));
            CwalletApplication.getInstance().appsFlyerDeeplink = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any exception from unregistering is swallowed so pausing always completes.
        try {
            unregisterReceiverNetWork();
        } catch (Exception e) {
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Removes the visible fragment with commitAllowingStateLoss, so a switch made after state was
     * saved still goes through. It then drops the fragment references set to null below and clears
     * the bar's selection; the calling showTab method restores the selection through updateTabBar.
     */
    private void hideCurrentFragment() {
        try {
            if (getCurrentFragment() != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(getCurrentFragment());
                transaction.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        mTabOffers = null;
        mTabGames = null;
        mTabProfile = null;
        mTabLoyaltyCards = null;
        mTabSponsorship = null;
        tabbarView.setSelectedTab(null);
    }

    @Override
    public void onBackPressed() {
        // The offers and totem fragments get the first chance at the back press; a true result
        // means they consumed it and the activity stays.
        if (getCurrentFragment() == mTabOffers && mTabOffers != null) {
            if (mTabOffers.onBackPressed()) {
                return;
            }
        } else if (getCurrentFragment() == mTabTotem && mTabTotem != null) {
            if (mTabTotem.onBackPressed()) {
                return;
            }
        }

        super.onBackPressed();
    }

    public void showTabOffers() {
        // Empty strings stand for no brand and no category.
        showTabOffers("", "");
    }

    public void showTabOffers(String brandId) {
        showTabOffers(brandId, "");
    }

    public void showOnboardingSnackbar() {
        // Only shown when the offers tab is both current and built, since the snackbar is attached
        // to its layout.
        if (getCurrentFragment() == mTabOffers && mTabOffers != null) {
            ActivityTools.showOnboardingSnackbar(this, mTabOffers.getSnackbarLayout());
        }
    }

    /**
     * Has an effect only for unauthenticated users, who are sent to signup after a retailer
     * exists. A refer code already held by SignupActivity is kept, so the first link's code wins.
     * Authenticated users just see offers.
     */
    public void showSubscribeScreen(String refer_code) {
        if (!AuthenticationManager.with(this).isAuthenticated()) {
            if (StringUtils.isEmpty(SignupActivity.referCode)) {
                SignupActivity.referCode = refer_code;
            }
            if (!cwalletApp.hasFavoriteRetailer()) {
                SelectRetailerFragment.showRetailerSelector(this, new OnRetailerSelectedListener() {
                    @Override
                    public void onRetailerSelected(Retailer retailer) {
                        showTabOffers();
                        Intent intent = new Intent(HomeActivity.this, SignupActivity.class);
                        startActivityForResult(intent, 0);
                    }
                });
            } else {
                showTabOffers();
                Intent intent = new Intent(HomeActivity.this, SignupActivity.class);
                startActivityForResult(intent, 0);
            }
        } else {
            showTabOffers();
        }
    }

    public void showTabOffers(String brandId, String categoryId) {
        // Offers need a favorite retailer. Without one, the selector is shown and its listener
        // later calls showTabOffers() with no category, while the current tab stays untouched.
        if (!cwalletApp.hasFavoriteRetailer()) {
            SelectRetailerFragment.showRetailerSelector(this, getSelectedRetailerListener());
            return;
        }

        hideCurrentFragment();
        mTabOffers = new HomeOffersFragment();
        // A null or empty category leaves the fragment unfiltered.
        if (categoryId != null && !categoryId.isEmpty()) {
            mTabOffers.setCategoryId(categoryId);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragmentContainerLayout, mTabOffers);
        transaction.commitAllowingStateLoss();
        mCurrentFragment = TAB_OFFERS;
        updateTabBar();
    }

    private OnRetailerSelectedListener getSelectedRetailerListener() {

        return new OnRetailerSelectedListener() {
            @Override
            public void onRetailerSelected(Retailer retailer) {
                showTabOffers();
            }
        };
    }

    private OnRetailerSelectedListener getSelectedRetailerListenerBasket() {

        return new OnRetailerSelectedListener() {
            @Override
            public void onRetailerSelected(Retailer retailer) {
                showTabLoyaltyCards();
            }
        };
    }

    public void showTabGames() {
        hideCurrentFragment();
        mTabGames = new GamesFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragmentContainerLayout, mTabGames);
        transaction.commitAllowingStateLoss();
        mCurrentFragment = TAB_GAMES;
        updateTabBar();
    }

    public void showTabSponsorship() {
        hideCurrentFragment();
        mTabSponsorship = new SponsorshipFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Unlike the other tabs this uses replace, which also removes any other fragment still in
        // the container.
        transaction.replace(R.id.fragmentContainerLayout, mTabSponsorship);
        transaction.commitAllowingStateLoss();
        mCurrentFragment = TAB_SPONSORSHIP;
        updateTabBar();
    }

    public void showTabTotem() {
        hideCurrentFragment();
        mTabTotem = new TotemFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragmentContainerLayout, mTabTotem);
        transaction.commitAllowingStateLoss();
        mCurrentFragment = TAB_TOTEM;
        updateTabBar();
    }

    public void showTabLoyaltyCards() {
        hideCurrentFragment();
        mTabLoyaltyCards = new LoyaltyCardsFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragmentContainerLayout, mTabLoyaltyCards);
        transaction.commitAllowingStateLoss();
        mCurrentFragment = TAB_CARDS;
        updateTabBar();
    }

    /**
     * The child value picks the profile section opened first, such as BANK for payment details or
     * SPONSORSHIP for referral.
     */
    private void showTabAccount(ProfileFragmentChild profileFragmentChild) {
        hideCurrentFragment();
        mTabProfile = new ProfileFragment();
        mTabProfile.init(profileFragmentChild);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragmentContainerLayout, mTabProfile);
        transaction.commitAllowingStateLoss();
        mCurrentFragment = TAB_ACCOUNT;
        updateTabBar();
    }

    public void showCards() {
        showTabLoyaltyCards();
    }

    public void showPaymentInfos() {
        showTabAccount(ProfileFragmentChild.BANK);
    }

    /**
     * Mirrors mCurrentFragment onto the tab bar; with no tab built (-1) the selection is left as
     * is.
     */
    public void updateTabBar() {
        switch (mCurrentFragment) {
            case TAB_OFFERS:
                tabbarView.setSelectedTab(TabbarView.TabbarItem.Offers);
                break;
            case TAB_CARDS:
                tabbarView.setSelectedTab(TabbarView.TabbarItem.Cards);
                break;
            case TAB_GAMES:
                tabbarView.setSelectedTab(TabbarView.TabbarItem.Games);
                break;
            case TAB_ACCOUNT:
                tabbarView.setSelectedTab(TabbarView.TabbarItem.Profile);
                break;
            case TAB_SPONSORSHIP:
                tabbarView.setSelectedTab(TabbarView.TabbarItem.Sponsorship);
                break;
            case TAB_TOTEM:
                tabbarView.setSelectedTab(TabbarView.TabbarItem.Totem);
                break;
        }
    }

    public void setTabBarVisibility(boolean hidden, boolean animated) {
        // Hiding fades the bar and slides it down by its background height, and it removes the
        // container's bottom margin so the fragment fills the space. Showing reverses both using
        // the home bottom margin.
        if (tabbarHidden != hidden) {
            tabbarHidden = hidden;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) fragmentContainerLayout.getLayoutParams();
            if (tabbarHidden) {
                tabbarView.animate().setDuration(TAB_ANIMATION_DURATION).alpha(0f).translationY(getResources().getDimensionPixelSize(R.dimen.tabbar_background_height)).start();
                layoutParams.setMargins(0, 0, 0, 0);
                fragmentContainerLayout.setLayoutParams(layoutParams);
            } else {
                tabbarView.animate().setDuration(TAB_ANIMATION_DURATION).alpha(1f).translationY(0).start();
                layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.tabbar_home_margin_bottom));
                fragmentContainerLayout.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onTabSelected(TabbarView.TabbarItem tabbarItem) {
        final CwalletApplication app = CwalletApplication.getInstance();
        switch (tabbarItem) {
            case Offers:
                app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_tabbar_offers));
                showTabOffers();
                break;
            case Totem:
                // A logged-out user only arms shouldShowTotemTab after login, and onResume
                // completes it; a logged-in user must pick a store first.
                if (!CwalletFrSDK.with(this).isLogged()) {
                    cwalletApp.performBlockWhenUserIsLoggedIn(this, new Runnable() {
                        @Override
                        public void run() {
                            HomeActivity.this.shouldShowTotemTab = true;
                        }
                    });
                } else {
                    cwalletApp.performBlockWhenL2CStoreSelected(this, new Runnable() {
                        @Override
                        public void run() {
                            app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_tabbar_totem));
                            HomeActivity.this.showTabTotem();
                        }
                    });
                }
                break;
            case Cards:
                // Cards require login, and the tab only changes once the block runs.
                cwalletApp.performBlockWhenUserIsLoggedIn(this, new Runnable() {
                    @Override
                    public void run() {
                        app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_tabbar_cards));
                        HomeActivity.this.showTabLoyaltyCards();
                    }
                });
                break;
            case Games:
                app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_tabbar_games));
                showTabGames();
                break;
            case Sponsorship:
                app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_tabbar_sponsorship));
                showTabSponsorship();
                break;
            case Profile:
                app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_tabbar_profile));
                showTabAccount(ProfileFragmentChild.NONE);
                break;
        }
        // Realigns the bar with the tab actually shown. If Cards is tapped while logged out and
        // login has not happened yet, mCurrentFragment is unchanged, so the previous tab is
        // selected again.
        updateTabBar();
    }

    @Override
    public void finish() {
        // Leaving the home screen also exits the application through cwalletApp.exitApp.
        super.finish();
        cwalletApp.exitApp();
    }

    @Override
    public void onGetGainRewardsSucceed(RewardsRetailer rewards) {
        // Stores the rewards on the application. A reminder asks for a payment method when a
        // refund is waiting and the customer has none.
        cwalletApp.rewardsRetailer = rewards;
        // get waiting refund
        if (cwalletApp.userHasWaitingRefund() && !cwalletApp.getCustomer().isHaveModePayment()) {
            ActivityTools.showReminderPaymentDialog(this, cwalletApp.getValidatedPayementTime());
        }
    }

    @Override
    public void onGetGainRewardsFailed(CWalletException exception) {

    }

    @Override
    public void onListUpdated() {
        // A change in the offer list only refreshes the tab bar selection here.
        updateTabBar();
    }

}
