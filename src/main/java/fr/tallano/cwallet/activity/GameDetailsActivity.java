/*
 * Shows one game's details screen. The game is read from local storage by the id passed in the
 * intent, drawn at once, then refreshed by the SDK's findGame call; when the SDK reports offline
 * games, a games-subscription sync runs first. For subscribed games of type "associative" it also
 * loads campaign, project and user-donation data, which feed the donation figures and the header
 * logo. A bottom subscribe sheet appears once the scroll passes a threshold. Tapping it, or
 * subscribing from the details view, routes by game type through login, adult-confirmation,
 * coverage and email checks, and the results that come back from other activities trigger reloads.
 */
package fr.tallano.cwallet.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.appsflyer.AppsFlyerLib;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.cptcause.listeners.GetCaptainCauseCampaignListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.cptcause.listeners.GetCaptainCauseProjectListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.cptcause.listeners.GetCaptainCauseUserDonationListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners.FindGameListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners.GameSubscriptionListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners.SynchronyGamesSubscriptionListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseCampaign;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseProject;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseUserDonation;
import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.couponnetwork.cwallet.sdk.model.Games;
import fr.tallano.couponnetwork.cwallet.sdk.service.cptcause.StorageCaptainCauseCampaignService;
import fr.tallano.couponnetwork.cwallet.sdk.service.cptcause.StorageCaptainCauseProjectDetailsService;
import fr.tallano.couponnetwork.cwallet.sdk.service.game.StorageGamesService;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.GDPRHelper;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.componentview.gameDetails.GameDetailsView;
import fr.tallano.cwallet.componentview.gameDetails.GameInstructionsView;
import fr.tallano.cwallet.componentview.gameDetails.GamePolicyView;
import fr.tallano.cwallet.componentview.gameDetails.GameSubscribeSheet;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.MetricsHelper;
import fr.tallano.cwallet.tools.Tools;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the listener for the offline games-subscription sync and for subscription requests
 * raised by GameDetailsView, so both paths end in the same joinGame routing.
 */
public class GameDetailsActivity extends CwalletActivity
        implements SynchronyGamesSubscriptionListener, GameDetailsView.OnGameSubscriptionListener {

    /**
     * Scroll distance in dp, converted to pixels per device by MetricsHelper.dpToPx. While the
     * scroll view's scrollY stays below it, the subscribe sheet is kept hidden.
     */
    private static final float GAME_SUBSCRIBE_SHEET_Y_THREHOLD_DP = 440f;
    /**
     * Passed to the cashback scanner as its request code; onActivityResult matches it to reload
     * the game after a code has been entered.
     */
    public static final int CASHBACK_SCANNER_REQUEST_CODE = 72;

    private CoordinatorLayout rootLayout;
    private ImageView logoImageView;
    private GameDetailsView gameDetailsView;
    private GameInstructionsView gameInstructionsView;
    private GamePolicyView gamePolicyView;
    private GameSubscribeSheet gameSubscribeSheet;
    /**
     * Controls the subscribe sheet's hidden or expanded state; obtained in bindViews, so
     * refreshSubscribeSheetVisibility must not run before bindViews.
     */
    private BottomSheetBehavior gameSubscribeSheetBehavior;

    /**
     * Taken from the "gameId" intent extra and reused by every findGame reload.
     */
    private String gameId;
    /**
     * May be null until storage or the network provides it; every view refresh and subscription
     * path checks it first.
     */
    private Game game;
    /**
     * The campaign, project and user donation are cached for the activity's life. Null means not
     * loaded yet, and loadCptCauseDataIfNeeded fetches only the ones still null.
     */
    private CaptainCauseCampaign campaign;
    private CaptainCauseProject project;
    private CaptainCauseUserDonation userDonation;

    private NestedScrollView scrollView;

    // MARK: Main life cycle

    private boolean didFireScreenEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before any data loads, because loadGame and refreshAllViews write
        // straight into the bound views.
        setContentView(R.layout.a_game_details);
        bindViews();

        this.gameId = getIntent().getStringExtra("gameId");
        // The stored copy lets the screen render immediately; it may be null when the game was
        // never cached, in which case loadGame shows progress.
        this.game = StorageGamesService.load(this).getGameById(gameId);

        // When games were handled offline, a subscription sync is started. Its success callback
        // reloads the game and its failure callback only refreshes the views.
        if (CwalletFrSDK.with(cwalletApp).isHasGamesOffLine())
            CwalletFrSDK.with(cwalletApp).synchronyGamesSubscription(this);

        /*loading game*/
        loadGame();
        refreshAllViews();

        // The flag keeps findGame's success callback from sending a second screen event. The event
        // is sent here only when a cached game has no project id; games with a project are
        // reported later, with the organization name, once the project loads.
        this.didFireScreenEvent = false;
        if (null != game && null == game.getCptCauseProjectId()) {
            CwalletApplication params = CwalletApplication.getInstance();
            Bundle t_params = new Bundle();
            t_params.putString(params.getString(R.string.firebase_params_page), params.getString(R.string.firebase_page_name_games));
            t_params.putString(params.getString(R.string.firebase_params_game), this.game.getDescription());
            params.gaTracker.trackFirebaseEvent(params.getString(R.string.firebase_event_screen_game), t_params);
            this.didFireScreenEvent = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back navigation and the header back button both end in finish, so the exit transition
        // lives in one place.
        goBack();
    }

    private void goBack() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so every way of leaving this screen also calls startSlideOut.
        startSlideOut();
    }

    // MARK: View management

    private void refreshSubscribeSheetVisibility() {
        // The order of checks matters: a missing game, then a subscribed non-cashback game, then a
        // short scroll. For example, a subscribed cashback game scrolled past the threshold still
        // shows the sheet, because joinGame sends subscribed cashback games to the wallet.
        if (game == null) {
            gameSubscribeSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else if (game.getHasSubscribed() && !game.getType().equalsIgnoreCase("cashback")) {
            gameSubscribeSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else if (scrollView.getScrollY() < MetricsHelper.dpToPx(GAME_SUBSCRIBE_SHEET_Y_THREHOLD_DP, this)) {
            gameSubscribeSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            gameSubscribeSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void bindViews() {
        rootLayout = findViewById(R.id.gameDetailsRootLayout);
        logoImageView = findViewById(R.id.gameDetailsLogoImageView);

        findViewById(R.id.gameDetailsBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        findViewById(R.id.gameDetailsShareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareGame();
            }
        });

        scrollView = findViewById(R.id.gameDetailsScrollView);
        // Every scroll change re-evaluates the sheet, so it expands or hides as the user crosses
        // the threshold.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                refreshSubscribeSheetVisibility();
            }
        });

        gameDetailsView = findViewById(R.id.gameDetailsView);
        gameDetailsView.setOnGameSubscriptionListener(this);

        gameInstructionsView = findViewById(R.id.gameDetailsInstructionsView);

        gamePolicyView = findViewById(R.id.gameDetailsPolicyView);

        gameSubscribeSheet = findViewById(R.id.gameDetailsSubscribeSheet);
        // Taps are ignored while no game is loaded, since joinGame and its helpers all read the
        // game's type and flags.
        gameSubscribeSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != game) {
                    onSubscriptionRequest();
                }
            }
        });
        gameSubscribeSheetBehavior = BottomSheetBehavior.from(gameSubscribeSheet);
        // Starts hidden; refreshAllViews decides the real state once a game is known.
        gameSubscribeSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        gameSubscribeSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Pads the scroll content by the sheet height scaled by slideOffset + 1, so the
                // last content stays reachable above the sheet. BottomSheetBehavior gives offsets
                // from -1 when hidden to 1 when expanded; with a 200 px sheet that gives padding
                // of 0, 200 and 400 px at -1, 0 and 1.
                scrollView.setPadding(0, 0, 0, (int) (gameSubscribeSheet.getHeight() * (slideOffset + 1)));
            }
        });
    }

    private void shareGame() {
        // Sharing does nothing until a game is loaded.
        if (this.game != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // "associative" games share a different text and log a separate analytics event with
            // no parameters. Every other type logs the share-game event with the game description.
            if (this.game.getType().equals("associative")) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.captain_cause_share));
                CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_share_cpt_cause));
            } else {
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.game_share));
                Bundle temp_params = new Bundle();
                temp_params.putString(getString(R.string.firebase_params_game), this.game.getDescription());
                CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_share_game), temp_params);
            }
            startActivity(shareIntent);
            // Called right after launching the share chooser; startSlideFromBottomIn is a helper
            // this activity inherits.
            startSlideFromBottomIn();
        }

    }


    /**
     * Pushes the current game, which may be null, into every section and then re-evaluates the
     * sheet. It is safe to call repeatedly, and it runs after each load, failure or sync result.
     */
    private void refreshAllViews() {
        gameDetailsView.setGame(this.game);

        refreshHeaderLogo();

        if (this.game != null) {
            // The instructions and policy sections are shown only when their text is non-empty;
            // with no game, both are hidden.
            if (this.game.getAvailableCondition().length() > 0) {
                gameInstructionsView.setVisibility(View.VISIBLE);
                gameInstructionsView.setGame(this.game);
            } else {
                gameInstructionsView.setVisibility(View.GONE);
            }

            if (this.game.getCondition().length() > 0) {
                gamePolicyView.setVisibility(View.VISIBLE);
                gamePolicyView.setGame(this.game);
            } else {
                gamePolicyView.setVisibility(View.GONE);
            }
        } else {
            gameInstructionsView.setVisibility(View.GONE);
            gamePolicyView.setVisibility(View.GONE);
        }

        // The sheet gets the game before its visibility is recomputed, so it never expands showing
        // a previous game's content.
        gameSubscribeSheet.setGame(this.game);
        refreshSubscribeSheetVisibility();
    }

    private void refreshHeaderLogo() {
        // The logo source is chosen in order: the game's own header logo URL, then the loaded
        // project's organization logo, and otherwise the image is cleared. It is called again once
        // the project arrives, so an organization logo can replace an empty header.
        if (this.game != null) {
            if (!TextUtils.isEmpty(this.game.getHeaderLogoUrl())) {
                Ugarit.instance(this)
                        .from(this.game.getHeaderLogoUrl())
                        .target(logoImageView);
            } else if (this.project != null && this.project.getOrganization() != null &&
                    !TextUtils.isEmpty(this.project.getOrganization().getLogoUrl())) {
                Ugarit.instance(this)
                        .from(this.project.getOrganization().getLogoUrl())
                        .target(logoImageView);
            } else {
                logoImageView.setImageDrawable(null);
            }
        } else {
            logoImageView.setImageDrawable(null);
        }
    }

    /**
     * Missing donation or campaign data count as 0. For example, with no user donation and a
     * campaign that collected 120.5, the view receives setDonations(0, 120.5).
     */
    private void refreshDonations() {
        double userDonationAmount
                = userDonation != null && userDonation.getDonation() != null ? userDonation.getDonation().getAmount() : 0;
        double campaignCollectedAmount
                = campaign != null && campaign.getAmountCollected() != null ? campaign.getAmountCollected().getAmount() : 0;

        gameDetailsView.setDonations(userDonationAmount, campaignCollectedAmount);
    }

    // MARK: Networking

    private void loadGame() {
        // The cpt-cause data is started from the cached game before the network call, so figures
        // and logo can appear early.
        loadCptCauseDataIfNeeded();
        if (game == null) {
            // Progress is shown only when nothing was cached; with a cached game the screen stays
            // usable while it refreshes.
            showProgress();
        }

        CwalletFrSDK
                .with(cwalletApp)
                .findGame(gameId, new FindGameListener() {
                    @Override
                    public void onFindGameSucceed(Game game) {
                        hideProgress();
                        // Uses TextUtils.isEmpty, so an empty project id counts as no project
                        // here, while onCreate tests only for null.
                        if (!didFireScreenEvent && TextUtils.isEmpty(game.getCptCauseProjectId())) {
                            CwalletApplication params = CwalletApplication.getInstance();
                            Bundle t_params = new Bundle();
                            t_params.putString(params.getString(R.string.firebase_params_page), params.getString(R.string.firebase_page_name_games));
                            t_params.putString(params.getString(R.string.firebase_params_game), game.getDescription());
                            params.gaTracker.trackFirebaseEvent(params.getString(R.string.firebase_event_screen_game), t_params);
                            didFireScreenEvent = true;
                        }

                        GameDetailsActivity.this.game = game;
                        // Runs again with the fresh game, because the subscription state may have
                        // changed. Pieces already loaded are skipped, since they are no longer
                        // null.
                        loadCptCauseDataIfNeeded();
                        refreshAllViews();
                    }

                    @Override
                    public void onFindGameFailed(Game game, CWalletException exception) {
                        hideProgress();
                        // The failure callback can still hand back a game, and it replaces the
                        // current one. An alert is shown, and closing it leaves the screen, only
                        // when no game is available at all.
                        GameDetailsActivity.this.game = game;
                        refreshAllViews();

                        if (game == null) {
                            alertDisplay(
                                    "", exception.getMessage(),
                                    new CustomAlertDialog.DialogTallanoListener() {
                                        @Override
                                        public void rightButtonClick(DialogInterface dialog) {
                                            dialog.dismiss();
                                            onBackPressed();
                                        }

                                        @Override
                                        public void leftButtonClick(DialogInterface dialog) {
                                        }
                                    });
                        }
                    }
                });
    }

    private void loadCptCauseDataIfNeeded() {
        // cpt-cause data is needed only for subscribed games of type "associative"; any other game
        // loads none of it.
        if (game != null && game.getType().equals("associative") && this.game.getHasSubscribed()) {
            if (campaign == null) {
                loadCptCauseCampaign();
            }

            if (project == null) {
                loadCptCauseProject();
            }

            if (userDonation == null) {
                loadCptCauseUserDonations();
            }
        }
    }

    private void loadCptCauseCampaign() {
        if (game != null && !TextUtils.isEmpty(game.getCptCauseCampaignId())) {
            // The stored campaign is shown first. The network result then overwrites it, and a
            // failed request leaves the stored copy in place.
            campaign = StorageCaptainCauseCampaignService.loadCampaignDetails(this, game.getCptCauseCampaignId());
            refreshDonations();

            CwalletFrSDK
                    .with(cwalletApp)
                    .getCaptainCauseCampaign(game.getCptCauseCampaignId(),
                            new GetCaptainCauseCampaignListener() {
                                @Override
                                public void onGetCampaignSucceed(CaptainCauseCampaign campaign) {
                                    GameDetailsActivity.this.campaign = campaign;
                                    refreshDonations();
                                }

                                @Override
                                public void onGetCampaignFailed(CWalletException exception) {
                                }
                            });
        }
    }

    private void loadCptCauseProject() {
        // Both ids are required because the project request is addressed by campaign and project
        // together.
        if (game != null && !TextUtils.isEmpty(game.getCptCauseCampaignId()) && !TextUtils.isEmpty(game.getCptCauseProjectId())) {
            project = StorageCaptainCauseProjectDetailsService.loadProjectDetails(this, game.getCptCauseProjectId());
            refreshHeaderLogo();

            CwalletFrSDK
                    .with(cwalletApp)
                    .getCaptainCauseProject(
                            game.getCptCauseCampaignId(),
                            game.getCptCauseProjectId(),
                            new GetCaptainCauseProjectListener() {
                                @Override
                                public void onGetProjectSucceed(CaptainCauseProject project) {
                                    GameDetailsActivity.this.project = project;
                                    refreshHeaderLogo();
                                    // Sends a screen event that includes the organization name.
                                    // This path does not check didFireScreenEvent; it only sets
                                    // it.
                                    if (null != game && null != project && null != project.getOrganization()) {
                                        CwalletApplication params = CwalletApplication.getInstance();
                                        Bundle t_params = new Bundle();
                                        t_params.putString(params.getString(R.string.firebase_params_page), params.getString(R.string.firebase_page_name_games));
                                        t_params.putString(params.getString(R.string.firebase_params_game), game.getDescription());
                                        t_params.putString(params.getString(R.string.firebase_params_cpt_cause_ngo), project.getOrganization().getName());
                                        params.gaTracker.trackFirebaseEvent(params.getString(R.string.firebase_event_screen_game), t_params);
                                        didFireScreenEvent = true;
                                    }
                                }

                                @Override
                                public void onGetProjectFailed(CWalletException exception) {
                                }
                            });
        }
    }

    private void loadCptCauseUserDonations() {
        // User donations have no stored copy, so the figure stays at 0 until this request
        // succeeds.
        if (game != null && !TextUtils.isEmpty(game.getCptCauseCampaignId())) {
            CwalletFrSDK
                    .with(cwalletApp)
                    .getCaptainCauseUserDonation(game.getCptCauseCampaignId(),
                            new GetCaptainCauseUserDonationListener() {
                                @Override
                                public void onGetUserDonationSucceed(CaptainCauseUserDonation donation) {
                                    GameDetailsActivity.this.userDonation = donation;
                                    refreshDonations();
                                }

                                @Override
                                public void onGetUserDonationFailed(CWalletException exception) {
                                }
                            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a cashback code has been entered, only the game is reloaded; cached cpt-cause data
        // is kept.
        if (requestCode == CASHBACK_SCANNER_REQUEST_CODE && resultCode == RESULT_OK) {
            // We entered a cashback code
            this.loadGame();
        } else if (requestCode == REQUEST_CAPTAIN_CAUSE_SUBSCRIPTION && resultCode == RESULT_OK) {
            // Reload everything
            game = null;
            // After a cpt-cause subscription, every cached piece is cleared, so loadGame and
            // loadCptCauseDataIfNeeded fetch all of them again instead of skipping non-null ones.
            campaign = null;
            project = null;
            userDonation = null;
            loadGame();
        }
    }

    // MARK: SynchronyGamesSubscriptionListener

    @Override
    public void onSynchronyGamesSubscriptionSucceed() {
        // A successful sync may have changed subscription states, so the game is fetched again.
        hideProgress();
        loadGame();
    }

    @Override
    public void onSynchronyGamesSubscriptionFailed(CWalletException exception) {
        hideProgress();
        // On a failed sync the views are redrawn from whatever game is already held.
        refreshAllViews();
    }

    // MARK: Game subscription

    @Override
    public void onSubscriptionRequest() {
        // Called by both the details view and the subscribe sheet tap.
        joinGame();
    }

    private void joinGame() {
        if (game == null) {
            return;
        }

        // Routes by type string: "gaming", "cashback" and "promocode" go through their own join
        // flows, and "associative" opens the project list. A subscribed cashback game opens the
        // wallet in offers mode instead, and any other type does nothing.
        switch (game.getType()) {
            case "gaming":
                joinGamingGame();
                break;
            case "cashback":
                if (!game.getHasSubscribed()) {
                    joinCashbackGame();
                } else {
                    ActivityTools.showWalletActivity(GameDetailsActivity.this, WalletActivity.DisplayMode.OffersMode, false);
                }
                break;
            case "promocode":
                joinPromocodeGame();
                break;
            case "associative":
                ActivityTools.showCptCauseProjectsActivity(this, game);
                break;
            default:
                break;
        }
    }

    private void joinGamingGame() {
        // Every path below runs only once the application reports a logged-in user.
        // Adult-restricted games first ask for confirmation, and cancelling does nothing.
        cwalletApp.performBlockWhenUserIsLoggedIn(this, new Runnable() {
            @Override
            public void run() {
                if (game.getAdultRestricted()) {
                    ActivityTools.alertDisplay(GameDetailsActivity.this,
                            getString(R.string.game_details_adult_confirmation_title),
                            getString(R.string.game_details_adult_confirmation_message),
                            getString(R.string.game_details_adult_confirmation_validation),
                            getString(R.string.cancel), new CustomAlertDialog.DialogTallanoListener() {
                                @Override
                                public void rightButtonClick(DialogInterface dialog) {
                                    // For gaming games, missing coverage only produces an alert;
                                    // subscribeToGame still runs and may finish through the SDK's
                                    // offline-success callback.
                                    if (!Tools.checkCoverage(GameDetailsActivity.this)) {
                                        ActivityTools.alertDisplay(GameDetailsActivity.this, "", getString(R.string.game_gaming_offline_alert));
                                    }
                                    subscribeToGame();
                                }

                                @Override
                                public void leftButtonClick(DialogInterface dialog) {

                                }
                            });
                } else {
                    if (!Tools.checkCoverage(GameDetailsActivity.this)) {
                        ActivityTools.alertDisplay(GameDetailsActivity.this, "", getString(R.string.game_gaming_offline_alert));
                    }
                    subscribeToGame();
                }
            }
        });
    }

    private void joinCashbackGame() {
        // Cashback has no coverage check; after the optional adult confirmation, it goes straight
        // to the scanner.
        cwalletApp.performBlockWhenUserIsLoggedIn(this, new Runnable() {
            @Override
            public void run() {
                if (game.getAdultRestricted()) {
                    ActivityTools.alertDisplay(GameDetailsActivity.this,
                            getString(R.string.game_details_adult_confirmation_title),
                            getString(R.string.game_details_adult_confirmation_message),
                            getString(R.string.game_details_adult_confirmation_validation),
                            getString(R.string.cancel), new CustomAlertDialog.DialogTallanoListener() {
                                @Override
                                public void rightButtonClick(DialogInterface dialog) {
                                    startCashbackScanner();
                                }

                                @Override
                                public void leftButtonClick(DialogInterface dialog) {

                                }
                            });
                } else {
                    startCashbackScanner();
                }
            }
        });
    }

    private void startCashbackScanner() {
        // The scanner opens only for a user with a confirmed email; its result returns through
        // onActivityResult with CASHBACK_SCANNER_REQUEST_CODE.
        cwalletApp.performBlockWhenUserEmailConfirmed(this, new Runnable() {
            @Override
            public void run() {
                CashbackScannerActivity.displayActivityWithCode(GameDetailsActivity.this, game, CASHBACK_SCANNER_REQUEST_CODE);
            }
        });
    }

    private void joinPromocodeGame() {
        cwalletApp.performBlockWhenUserIsLoggedIn(this, new Runnable() {
            @Override
            public void run() {
                if (game.getAdultRestricted()) {
                    ActivityTools.alertDisplay(GameDetailsActivity.this,
                            getString(R.string.game_details_adult_confirmation_title),
                            getString(R.string.game_details_adult_confirmation_message),
                            getString(R.string.game_details_adult_confirmation_validation),
                            getString(R.string.cancel), new CustomAlertDialog.DialogTallanoListener() {
                                @Override
                                public void rightButtonClick(DialogInterface dialog) {
                                    // Unlike gaming, promocode subscription is blocked when there
                                    // is no coverage: only the alert is shown.
                                    if (!Tools.checkCoverage(GameDetailsActivity.this)) {
                                        ActivityTools.alertDisplay(GameDetailsActivity.this, "", getString(R.string.game_promocode_offline_alert));
                                    } else {
                                        subscribeToGame();
                                    }
                                }

                                @Override
                                public void leftButtonClick(DialogInterface dialog) {

                                }
                            });
                } else {
                    if (!Tools.checkCoverage(GameDetailsActivity.this)) {
                        ActivityTools.alertDisplay(GameDetailsActivity.this, "", getString(R.string.game_promocode_offline_alert));
                    } else {
                        subscribeToGame();
                    }
                }
            }
        });
    }

    private void subscribeToGame() {
        // Subscribing requires a confirmed email. Progress stays visible until one of the three
        // SDK callbacks hides it.
        cwalletApp.performBlockWhenUserEmailConfirmed(this, new Runnable() {
            @Override
            public void run() {
                showProgress();
                CwalletFrSDK
                        .with(GameDetailsActivity.this)
                        .gameSubscription(game, null, new GameSubscriptionListener() {
                            @Override
                            public void onGameSubscriptionSucceed() {
                                CwalletApplication params = CwalletApplication.getInstance();
                                Bundle t_params = new Bundle();
                                t_params.putString(params.getString(R.string.firebase_params_page), params.getString(R.string.firebase_page_name_games));
                                t_params.putString(params.getString(R.string.firebase_params_game), game.getDescription());
                                params.gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_join_game), t_params);

                                // The AppsFlyer event is sent only when the GDPR helper allows
                                // that SDK. Any exception is printed and ignored, so tracking
                                // never stops the subscription flow.
                                GDPRHelper.performBlockIfSdkActivated(GameDetailsActivity.this, GDPRHelper.ConfigurableSDK.AppsFlyer, new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            Map<String, Object> eventValue = new HashMap<>();
                                            eventValue.put("name", game.getDescription());
                                            eventValue.put("id", game.getId());
                                            AppsFlyerLib.getInstance().logEvent(getApplicationContext(), getString(R.string.appsflyer_event_game_subscribtion), eventValue);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // For promocode games the promocode photo is loaded before
                                // progress is hidden. A null bitmap shows a generic error, but the
                                // game is reloaded in both cases.
                                if ("promocode".equals(game.getType())) {
                                    Ugarit.instance(GameDetailsActivity.this).loadPhoto(game.getPromocode())
                                            .target(new CallBackListener() {
                                                @Override
                                                public void callBack(Object o, Bitmap bitmap) {
                                                    if (null == bitmap) {
                                                        ActivityTools.alertDisplay(GameDetailsActivity.this, "", getString(R.string.generic_error));
                                                    }
                                                    hideProgress();
                                                    loadGame();
                                                }
                                            });
                                } else {
                                    hideProgress();
                                    loadGame();
                                }
                            }

                            @Override
                            public void onGameSubscriptionFailed(CWalletException exception) {
                                hideProgress();
                                // On failure the SDK message is shown and the views are redrawn,
                                // so the sheet reflects the unchanged subscription state.
                                ActivityTools.alertDisplay(GameDetailsActivity.this, "", exception.getLocalizedMessage());
                                refreshAllViews();
                            }

                            @Override
                            public void onGameSubscriptionOffLineSucceed(Games games) {
                                hideProgress();
                                loadGame();
                            }
                        });
            }
        });
    }
}
