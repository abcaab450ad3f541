/*
 * Shows the details of one Captain Cause project tied to a game and lets the user subscribe the
 * game to that project. onCreate reads the game and project id from the intent and draws any
 * project returned by StorageCaptainCauseProjectDetailsService right away. loadProject then
 * fetches a fresh copy through the SDK and redraws with it. Subscribing goes through a
 * confirmation dialog, then login and email-confirmation gates; if the user was logged out when
 * the flow began, the game is reloaded first to check whether it is already subscribed. A
 * successful subscription opens a follow-up screen whose OK result is passed on to this screen's
 * caller.
 */
package fr.tallano.cwallet.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.google.android.material.button.MaterialButton;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.cptcause.listeners.GetCaptainCauseProjectListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners.FindGameListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners.GameSubscriptionListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseProject;
import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.couponnetwork.cwallet.sdk.model.Games;
import fr.tallano.couponnetwork.cwallet.sdk.service.cptcause.StorageCaptainCauseProjectDetailsService;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.Tools;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

public class CptCauseProjectDetailsActivity extends CwalletActivity implements View.OnClickListener {

    /**
     * Required intent extra. reloadGameAndSubScribe replaces it with the game fetched from the
     * server, so later subscription calls use that fresh copy.
     */
    private Game game;
    private String projectId;
    /**
     * Stays null until the stored copy or the SDK fetch supplies one. While it is null,
     * refreshViews draws nothing and taps on the subscribe button are ignored.
     */
    private CaptainCauseProject project;

    //Header
    private ImageView headerLogoImageView;

    //Project
    private FrameLayout projectBackgroundLayout;
    private ImageView projectImageView;
    private ProgressBar projectImageProgressView;
    private ImageView organizationImageView;
    private ProgressBar organizationImageProgressView;
    private TextView organisationNameTextView;
    private TextView projectNameTextView;
    private MaterialButton subscribeButton;
    private TextView projectInfoTextView;
    private LinearLayout projectPitchLayout;
    private TextView projectPitchTextView;
    private LinearLayout projectGoalLayout;
    private TextView projectGoalTextView;
    private LinearLayout projectRecentResultLayout;
    private TextView projectRecentResultTextView;

    /*****************************
     ***** Activity lifecycle*****
     *****************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_cpt_cause_project_details);
        bindViews();
        initViews();
        game = (Game) getIntent().getSerializableExtra("game");
        projectId = getIntent().getStringExtra("project_id");
        // Views are bound before this check, but nothing is drawn if either extra is missing,
        // because the screen closes instead. Every later method can therefore assume game and
        // projectId are non-null.
        if(game == null || projectId == null) {
            finish();
        } else {
            // Drawing the stored copy first lets the screen show content at once. loadProject
            // shows the progress indicator only when no stored copy exists, and setProject
            // replaces the copy when the fetch succeeds.
            project = StorageCaptainCauseProjectDetailsService.loadProjectDetails(this, projectId);
            refreshViews();
            loadProject();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request code is expected from the screen opened after a successful subscription. Its
        // OK result is passed back to our own caller and this screen closes.
        if(requestCode == REQUEST_CAPTAIN_CAUSE_SUBSCRIPTION && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /*****************************
     *****    Navigation      *****
     *****************************/

    @Override
    public void onBackPressed() {
        // The system back press and the header back button both go through goBack, so both end in
        // the overridden finish and its slide-out transition.
        goBack();
    }

    private void goBack() {
        finish();
    }

    @Override
    public void finish() {
        // Every close path runs through here, including back, the error dialog, the
        // already-subscribed alert and the relayed subscription result. The slide-out transition
        // is started after super.finish.
        super.finish();
        startSlideOut();
    }

    /*****************************
     ***** Views initialization***
     *****************************/

    /**
     * Bind views from xml definition.
     */
    private void bindViews() {
        // Header
        headerLogoImageView = findViewById(R.id.projectLogoImageView);

        // Project
        projectBackgroundLayout = findViewById(R.id.projectDetailsBackgroundLayout);
        projectImageView = findViewById(R.id.projectImageView);
        projectImageProgressView = findViewById(R.id.projectImageProgressView);
        organizationImageView = findViewById(R.id.organiztionImageView);
        organizationImageProgressView = findViewById(R.id.organiztionImageProgressView);
        organisationNameTextView = findViewById(R.id.organisationTitleTextView);
        projectNameTextView = findViewById(R.id.projectTitleTextView);
        subscribeButton = findViewById(R.id.subscribeButton);
        projectInfoTextView = findViewById(R.id.projectInfoTextView);
        projectPitchLayout = findViewById(R.id.projectPitchLayout);
        projectPitchTextView = findViewById(R.id.projectPitchTextView);
        projectGoalLayout = findViewById(R.id.projectGoalLayout);
        projectGoalTextView = findViewById(R.id.projectGoalTextView);
        projectRecentResultLayout = findViewById(R.id.projectRecentResultLayout);
        projectRecentResultTextView = findViewById(R.id.projectRecentResultTextView);
    }

    /** Init views */
    private void initViews() {
        // Header
        findViewById(R.id.projectBackButton).setOnClickListener(this);
        findViewById(R.id.projectShareButton).setOnClickListener(this);
        // Subscribe button
        subscribeButton.setOnClickListener(this);
    }

    /** Refresh views */
    private void refreshViews() {
        // Called from onCreate with the stored copy and again after every successful fetch. It
        // redraws every field from scratch, so it is safe to call repeatedly.
        if(project == null) {
            return;
        }
        // Project
        projectBackgroundLayout.setBackgroundColor(game.getBackgroundColor());
        // The placeholder is shown centered until the download returns. It is swapped for a
        // center-cropped bitmap only if one arrives; the progress view is hidden in both cases.
        projectImageView.setScaleType(ImageView.ScaleType.CENTER);
        projectImageView.setImageResource(R.mipmap.product_placeholder);
        Ugarit.instance(this).from(project.getImageUrl()).waitView(projectImageProgressView).target(new CallBackListener() {
            @Override
            public void callBack(Object o, Bitmap bitmap) {
                if(bitmap != null) {
                    projectImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    projectImageView.setImageBitmap(bitmap);
                }
                projectImageProgressView.setVisibility(View.INVISIBLE);
            }
        });
        organizationImageView.setScaleType(ImageView.ScaleType.CENTER);
        organizationImageView.setImageResource(R.mipmap.cell_small_placeholder);
        // When an organization exists, its logo fills both the organization image and the header
        // logo. Without one, the placeholder stays, the progress view is not made visible here,
        // and the name is cleared to null.
        if(project.getOrganization() != null) {
            organizationImageProgressView.setVisibility(View.VISIBLE);
            Ugarit.instance(this).from(project.getOrganization().getLogoUrl()).waitView(organizationImageProgressView).target(new CallBackListener() {
                @Override
                public void callBack(Object o, Bitmap bitmap) {
                    if(bitmap != null) {
                        organizationImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        organizationImageView.setImageBitmap(bitmap);
                        headerLogoImageView.setImageBitmap(bitmap);
                    }
                    organizationImageProgressView.setVisibility(View.INVISIBLE);
                }
            });
            organisationNameTextView.setText(project.getOrganization().getName());
        } else {
            organisationNameTextView.setText(null);
        }

        projectNameTextView.setText(project.getName());
        // The info text shows the goal field, while the goal section below shows getUseOfMoney.
        projectInfoTextView.setText(stringToHtml(project.getGoal()));
        // Each optional section is hidden with GONE when its text is null or empty, so it takes no
        // space. Otherwise it is shown and filled with the HTML-parsed text.
        if(TextUtils.isEmpty(project.getPitch())) {
            projectPitchLayout.setVisibility(View.GONE);
        } else {
            projectPitchLayout.setVisibility(View.VISIBLE);
            projectPitchTextView.setText(stringToHtml(project.getPitch()));
        }
        if(TextUtils.isEmpty(project.getUseOfMoney())) {
            projectGoalLayout.setVisibility(View.GONE);
        } else {
            projectGoalLayout.setVisibility(View.VISIBLE);
            projectGoalTextView.setText(stringToHtml(project.getUseOfMoney()));
        }
        if(TextUtils.isEmpty(project.getRecentResult())) {
            projectRecentResultLayout.setVisibility(View.GONE);
        } else {
            projectRecentResultLayout.setVisibility(View.VISIBLE);
            projectRecentResultTextView.setText(stringToHtml(project.getRecentResult()));
        }
    }

    /*****************************
     *****         Helpers     ***
     *****************************/

    private Spanned stringToHtml(String content) {
        // Parses the server text as HTML in legacy mode, so tags such as paragraphs and line
        // breaks become styled spans for the TextViews.
        return HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Used for fetch and game-reload failures. Confirming the dialog also leaves the screen
     * through onBackPressed, even if a stored copy of the project is on display.
     */
    private void showError(String message) {
        alertDisplay("", message, new CustomAlertDialog.DialogTallanoListener() {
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

    /**
     * Shown when the reloaded game is already subscribed. Confirming it returns RESULT_OK to the
     * caller, the same result as a completed subscription.
     */
    private void showAlreadySubscribedAlert() {
        alertDisplay("", getString(R.string.captain_cause_already_subscribed_alert_msg), new CustomAlertDialog.DialogTallanoListener() {
            @Override
            public void rightButtonClick(DialogInterface dialog) {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void leftButtonClick(DialogInterface dialog) {

            }
        });
    }

    /**
     * Single entry point for a fetched project: it stores the project and redraws at once.
     */
    private void setProject(CaptainCauseProject project) {
        this.project = project;
        refreshViews();
    }

    private void loadProject() {
        // The fetch runs only when both the game's campaign id and the project id are non-empty.
        // Otherwise the screen keeps whatever the stored copy showed, or stays blank.
        if(!TextUtils.isEmpty(game.getCptCauseCampaignId()) && !TextUtils.isEmpty(projectId)) {
            if(project == null) {
                showProgress();
            }
            // On success the progress indicator is hidden, the new project is drawn and a screen
            // event is logged with the organization name. On failure the error dialog closes the
            // screen.
            CwalletFrSDK.with(cwalletApp).getCaptainCauseProject(game.getCptCauseCampaignId(), projectId, new GetCaptainCauseProjectListener() {
                @Override
                public void onGetProjectSucceed(CaptainCauseProject project) {
                    hideProgress();
                    setProject(project);
                    Bundle params = new Bundle();
                    // The server may return a project without an organization; no name is sent
                    // then, as refreshViews does.
                    params.putString(getString(R.string.firebase_params_cpt_cause_ngo), project.getOrganization() != null ? project.getOrganization().getName() : null);
                    CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_screen_cpt_cause), params);
                }

                @Override
                public void onGetProjectFailed(CWalletException e) {
                    hideProgress();
                    showError(e.getMessage());
                }
            });
        }
    }

    /**
     * Does nothing, and shows no progress, when the game has no id. Otherwise the progress
     * indicator stays on through the nested subscribeToSelectedProject call until that path hides
     * it.
     */
    private void reloadGameAndSubScribe() {
        if(TextUtils.isEmpty(game.getId())) {
            return;
        }
        showProgress();
        CwalletFrSDK.with(cwalletApp).findGame(game.getId(), new FindGameListener() {
            @Override
            public void onFindGameSucceed(Game game) {
                CptCauseProjectDetailsActivity.this.game = game;
                // A game that is not yet subscribed runs subscribeToSelectedProject again. That
                // call works out gameNeedsRefresh afresh from the login state at that moment.
                if(!game.getHasSubscribed()) {
                    subscribeToSelectedProject();
                } else {
                    hideProgress();
                    showAlreadySubscribedAlert();
                }
            }

            @Override
            public void onFindGameFailed(Game game, CWalletException e) {
                hideProgress();
                showError(e.getMessage());
            }
        });
    }

    private void subscribeToSelectedProject() {
        // The login state is captured before the gates run. If the user was logged out, the game
        // in hand was loaded before login, so after the gates it is reloaded to refresh its
        // subscription flag instead of subscribing directly.
        final Boolean gameNeedsRefresh = !CwalletFrSDK.with(this).isLogged();

        // The body runs only once the user is logged in and then has a confirmed email. Both
        // checks are delegated to the application object.
        cwalletApp.performBlockWhenUserIsLoggedIn(CptCauseProjectDetailsActivity.this, new Runnable() {
            @Override
            public void run() {
                cwalletApp.performBlockWhenUserEmailConfirmed(CptCauseProjectDetailsActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        if(gameNeedsRefresh) {
                            reloadGameAndSubScribe();
                        } else {
                            // With no coverage, no subscription is attempted; the progress
                            // indicator is hidden and an offline alert is shown instead.
                            if(!Tools.checkCoverage(CptCauseProjectDetailsActivity.this)) {
                                hideProgress();
                                ActivityTools.alertDisplay(CptCauseProjectDetailsActivity.this, "", getString(R.string.game_captain_cause_offline_alert));
                            } else {
                                showProgress();
                                // project is non-null here because onClick refuses the tap while
                                // it is null. The SDK gets the loaded project's own id rather than
                                // the projectId extra.
                                CwalletFrSDK.with(CptCauseProjectDetailsActivity.this).gameSubscription(game, project.getProjectId(), new GameSubscriptionListener() {
                                    @Override
                                    public void onGameSubscriptionSucceed() {
                                        hideProgress();
                                        // The next screen's OK result comes back in
                                        // onActivityResult with REQUEST_CAPTAIN_CAUSE_SUBSCRIPTION and closes this screen.
                                        ActivityTools.showCptCauseSubscribedActivity(CptCauseProjectDetailsActivity.this, game, project);
                                    }

                                    @Override
                                    public void onGameSubscriptionFailed(CWalletException e) {
                                        hideProgress();
                                        // A failed subscription only shows the message. Dismissing
                                        // it leaves the user on this screen so they can try again.
                                        alertDisplay("", e.getMessage(), new CustomAlertDialog.DialogTallanoListener() {

                                            @Override
                                            public void rightButtonClick(DialogInterface dialog) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void leftButtonClick(DialogInterface dialog) {
                                                // Do Nothing
                                            }
                                        });
                                    }

                                    @Override
                                    public void onGameSubscriptionOffLineSucceed(Games games) {
                                        hideProgress();
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });


    }

    private void shareCaptainCause() {
        // A bare ACTION_SEND intent carrying the share text. The slide-from-bottom transition is
        // started right after launching it, and a share event is logged.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.captain_cause_share));
        startActivity(sendIntent);
        startSlideFromBottomIn();

        CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_share_cpt_cause));
    }

    /*****************************
     *****         Click       ***
     *****************************/

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        // Only the three views registered in initViews reach this switch, so any other id falls
        // through with no action.
        switch (v.getId()) {
            // Header
            case R.id.projectBackButton:
                goBack();
                break;
            case R.id.projectShareButton:
                shareCaptainCause();
                break;
            case R.id.subscribeButton:
                // The button is tappable even before the project has loaded. The tap is ignored
                // until a project is shown.
                if(project == null) {
                    break;
                }
                // A join event is logged when the button is tapped, before the user confirms. A
                // second event is logged only if they confirm.
                Bundle params = new Bundle();
                params.putString(getString(R.string.firebase_params_cpt_cause_ngo), project.getOrganization() != null ? project.getOrganization().getName() : null);
                CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_join_cpt_cause_2), params);
                ActivityTools.alertDisplay(CptCauseProjectDetailsActivity.this,
                        null,
                        getString(R.string.captain_cause_subscribe_alert_msg),
                        getString(R.string.validate),
                        getString(R.string.cancel),
                        new CustomAlertDialog.DialogTallanoListener() {

                            @Override
                            public void rightButtonClick(DialogInterface dialog) {
                                // The subscription flow starts first and the confirmation event is
                                // logged afterwards. Cancelling the dialog does nothing.
                                subscribeToSelectedProject();
                                Bundle params = new Bundle();
                                params.putString(getString(R.string.firebase_params_cpt_cause_ngo), project.getOrganization() != null ? project.getOrganization().getName() : null);
                                CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_join_cpt_cause_ok), params);
                            }

                            @Override
                            public void leftButtonClick(DialogInterface dialog) {
                                // Do Nothing
                            }

                        }
                );
                break;
        }
    }

}
