/*
 * Lists the charity projects of a game's CaptainCause campaign and lets the user choose one to
 * join. onCreate needs a serialized Game extra and fetches the campaign's projects through
 * CwalletFrSDK. The screen keeps two lists: projects holds everything loaded, and filteredProjects
 * is the subset shown by ProjectsAdapter, chosen by the category tabs of HorizontalMenuView.
 * Joining starts at the adapter callback and passes through a confirmation dialog into
 * subscribeToSelectedProject. That method first makes sure the user is logged in with a confirmed
 * email, may re-fetch the game, then calls the SDK subscription and opens the subscribed screen.
 * When that screen returns RESULT_OK, this one passes RESULT_OK on and closes.
 */
package fr.tallano.cwallet.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.cptcause.listeners.GetCaptainCauseProjectsListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners.FindGameListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners.GameSubscriptionListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseProject;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseProjects;
import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.couponnetwork.cwallet.sdk.model.Games;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.adapters.cptcause.ProjectsAdapter;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.componentview.HorizontalMenuView;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.Tools;

import java.util.ArrayList;

public class CptCauseProjectsActivity extends CwalletActivity implements ProjectsAdapter.ProjectSelectionListener, View.OnClickListener, HorizontalMenuView.OnMenuItemSelectedListener {

    /**
     * Set from the intent, then replaced by the fresh copy from findGame when the user logs in
     * during subscription; its id, campaign id, colour and subscription flag drive this screen.
     */
    private Game game;
    /**
     * Every project from the last successful load; the source for both the category menu and the
     * filter.
     */
    private CaptainCauseProjects projects = new CaptainCauseProjects();
    /**
     * Subset currently displayed; this exact instance is handed to ProjectsAdapter, so it is only
     * cleared and refilled, never reassigned.
     */
    private CaptainCauseProjects filteredProjects = new CaptainCauseProjects();

    private RecyclerView projectsRecyclerView;
    private ProjectsAdapter projectsAdapter;

    /**
     * Kept as a field because the subscription may finish only after login, email confirmation and
     * a game reload.
     */
    private CaptainCauseProject selectedProject;
    private HorizontalMenuView projectsMenuView;
    /**
     * Tab labels in display order: index 0 is the upper-cased "all" label, then each distinct
     * upper-cased category in the order first met.
     */
    private ArrayList<String> menuItems = new ArrayList<>();
    private FrameLayout projectsMenuBackground;
    /**
     * Index into menuItems of the active tab; 0 means no category filter.
     */
    private int selectedMenuItemIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_cpt_cause_projects);

        // With no game there is nothing to list and initViews reads its colour, so the screen
        // closes before any view is wired.
        game = (Game) getIntent().getSerializableExtra("game");
        if (game == null) {
            finish();
            return;
        }

        // Views must be bound before initViews configures them, and the adapter must exist before
        // loadProjects refreshes it.
        bindViews();

        initViews();

        loadProjects();

        CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_screen_cpt_causes));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This is taken to be the request code of the subscribed screen; OK is passed on so the
        // caller knows the subscription went through.
        if (requestCode == REQUEST_CAPTAIN_CAUSE_SUBSCRIPTION && resultCode == Activity.RESULT_OK) {
            // the project has been subscribed, dismiss the current activity
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        finish();
    }

    @Override
    public void finish() {
        // Every exit passes here: the back button, the back arrow, the error and
        // already-subscribed dialogs, and a successful subscription result. So the slide-out
        // transition starts after each one.
        super.finish();
        startSlideOut();
    }


    //-----------------------------------------------
    //             Initialisations
    //-----------------------------------------------

    private void bindViews() {
        projectsRecyclerView = findViewById(R.id.projectsRecyclerView);
        projectsMenuView = findViewById(R.id.projectsMenuView);
        projectsMenuBackground = findViewById(R.id.projectsBackgroundLayout);
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        projectsRecyclerView.setLayoutManager(layoutManager);
        projectsRecyclerView.setBackgroundColor(game.getBackgroundColor());
        // The adapter starts on an empty filteredProjects until loadProjects fills it.
        projectsAdapter = new ProjectsAdapter(filteredProjects, this);
        projectsRecyclerView.setAdapter(projectsAdapter);

        findViewById(R.id.projectsBackButton).setOnClickListener(this);
        findViewById(R.id.projectsShareButton).setOnClickListener(this);
        projectsMenuView.setSelectionListener(this);
        projectsMenuBackground.setBackgroundColor(game.getBackgroundColor());
    }


    //-----------------------------------------------
    //              Private Methods
    //-----------------------------------------------

    private void showError(String message) {

        // Confirming closes the screen with RESULT_OK, the same result the caller sees after a
        // subscription; the left button does nothing.
        alertDisplay("", message, new CustomAlertDialog.DialogTallanoListener() {
            @Override
            public void leftButtonClick(DialogInterface dialog) {

            }

            @Override
            public void rightButtonClick(DialogInterface dialog) {
                dialog.dismiss();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    private void showAlreadySubscribedAlert() {

        // Reached when the reloaded game shows the user has already joined; confirming ends the
        // screen with RESULT_OK, as a finished subscription would.
        alertDisplay("", getString(R.string.captain_cause_already_subscribed_alert_msg), new CustomAlertDialog.DialogTallanoListener() {
            @Override
            public void leftButtonClick(DialogInterface dialog) {

            }

            @Override
            public void rightButtonClick(DialogInterface dialog) {
                dialog.dismiss();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }


    //-----------------------------------------------
    //               List Methods
    //-----------------------------------------------

    private void setProjects(CaptainCauseProjects projects) {
        // A null result leaves the current lists and menu untouched.
        if (projects != null) {
            // Both lists are refilled in place, so the adapter keeps the same filteredProjects
            // object; the filter resets to all projects to match the menu reset below.
            this.projects.clear();
            this.projects.addAll(projects);
            this.filteredProjects.clear();
            this.filteredProjects.addAll(projects);

            resetMenuView();

            projectsAdapter.notifyDataSetChanged();
        }
    }

    private void resetMenuView() {
        this.menuItems.clear();
        // Example: categories "Health", "health", null and "Education" give [ALL label, "HEALTH",
        // "EDUCATION"]. Case differences collapse into one tab, and empty or null categories get
        // no tab.
        menuItems.add(getString(R.string.all).toUpperCase());
        for (CaptainCauseProject project : projects) {
            if (!TextUtils.isEmpty(project.getCategory()) && !(menuItems.contains(project.getCategory().toUpperCase()))) {
                menuItems.add(project.getCategory().toUpperCase());
            }
        }
        // A reload always returns to the unfiltered tab, matching filteredProjects holding every
        // project.
        selectedMenuItemIndex = 0;
        projectsMenuView.setMenuItems(menuItems, selectedMenuItemIndex);
    }

    private void filterProjects() {

        // An index beyond the current items leaves the displayed list as it is.
        if (selectedMenuItemIndex < menuItems.size()) {

            this.filteredProjects.clear();

            if (selectedMenuItemIndex == 0) { // first item is "All"
                this.filteredProjects.addAll(projects);
            } else {
                for (CaptainCauseProject project : projects) {
                    // Matching uses the upper-cased category, the same form used for the tab
                    // labels. With the example above, tab 1 keeps both the "Health" and "health"
                    // projects. Projects with no category appear only under tab 0.
                    if (project.getCategory() != null && project.getCategory().toUpperCase().equals(menuItems.get(selectedMenuItemIndex))) {
                        filteredProjects.add(project);
                    }
                }
            }

            projectsAdapter.notifyDataSetChanged();
        }
    }


    //-----------------------------------------------
    //             Webservices methods
    //-----------------------------------------------

    private void loadProjects() {

        // With no campaign id, no request is made, no progress is shown and the list stays empty.
        if (TextUtils.isEmpty(game.getCptCauseCampaignId())) {
            return;
        }

        showProgress();
        CwalletFrSDK.with(cwalletApp).getCaptainCauseProjects(game.getCptCauseCampaignId(), new GetCaptainCauseProjectsListener() {

            @Override
            public void onGetProjectsSucceed(CaptainCauseProjects projects) {
                hideProgress();
                setProjects(projects);
            }

            @Override
            public void onGetProjectsFailed(CWalletException exception) {
                hideProgress();

                alertDisplay("", exception.getMessage(), new CustomAlertDialog.DialogTallanoListener() {
                    @Override
                    public void leftButtonClick(DialogInterface dialog) {

                    }

                    @Override
                    public void rightButtonClick(DialogInterface dialog) {
                        dialog.dismiss();
                        // A failed load closes the screen through the same path as the hardware
                        // back button.
                        onBackPressed();
                    }
                });
            }
        });
    }

    /**
     * Re-fetches the game so its subscription flag reflects the user who has just logged in.
     */
    private void reloadGameAndSubScribe() {
        if (TextUtils.isEmpty(game.getId())) {
            return;
        }

        showProgress();
        CwalletFrSDK.with(cwalletApp).findGame(game.getId(), new FindGameListener() {
            @Override
            public void onFindGameSucceed(Game game) {

                // The stored game is swapped for the fresh one first, so gameSubscription sends
                // current data.
                CptCauseProjectsActivity.this.game = game;
                if (!game.getHasSubscribed()) {
                    // Progress stays visible here; the second pass through
                    // subscribeToSelectedProject either hides it or shows it again.
                    subscribeToSelectedProject();
                } else {
                    hideProgress();
                    showAlreadySubscribedAlert();
                }
            }

            @Override
            public void onFindGameFailed(Game game, CWalletException exception) {
                hideProgress();
                showError(exception.getMessage());
            }
        });
    }

    private void subscribeToSelectedProject() {

        // Captured before the login step, because a game loaded while logged out may not match the
        // account. Trace: logged out gives true; after login and email confirmation,
        // reloadGameAndSubScribe calls findGame and then this method again. Now logged in, the
        // flag is false and the subscription request is sent.
        final Boolean gameNeedsRefresh = !CwalletFrSDK.with(this).isLogged();
        cwalletApp.performBlockWhenUserIsLoggedIn(this, new Runnable() {
            @Override
            public void run() {
                cwalletApp.performBlockWhenUserEmailConfirmed(CptCauseProjectsActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        if (gameNeedsRefresh) {
                            reloadGameAndSubScribe();
                        } else {
                            // Subscribing needs a connection; without one only an alert is shown
                            // and selectedProject stays set.
                            if (!Tools.checkCoverage(CptCauseProjectsActivity.this)) {
                                hideProgress();
                                ActivityTools.alertDisplay(CptCauseProjectsActivity.this, "", getString(R.string.game_captain_cause_offline_alert));
                            } else {
                                showProgress();
                                CwalletFrSDK.with(CptCauseProjectsActivity.this).gameSubscription(game, selectedProject.getProjectId(), new GameSubscriptionListener() {

                                    @Override
                                    public void onGameSubscriptionSucceed() {
                                        hideProgress();
                                        // The subscribed screen returns RESULT_OK, which
                                        // onActivityResult turns into closing this screen.
                                        ActivityTools.showCptCauseSubscribedActivity(CptCauseProjectsActivity.this, game, selectedProject);
                                    }

                                    @Override
                                    public void onGameSubscriptionOffLineSucceed(Games offLineSubscribedGames) {
                                        // Only the progress indicator is cleared; no screen opens
                                        // and this activity stays visible.
                                        hideProgress();
                                    }

                                    @Override
                                    public void onGameSubscriptionFailed(CWalletException exception) {
                                        hideProgress();
                                        // The error is shown and the screen stays open, so the
                                        // user can pick a project again.
                                        alertDisplay("", exception.getMessage(), new CustomAlertDialog.DialogTallanoListener() {
                                            @Override
                                            public void leftButtonClick(DialogInterface dialog) {

                                            }

                                            @Override
                                            public void rightButtonClick(DialogInterface dialog) {
                                                dialog.dismiss();
                                            }
                                        });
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
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is a fixed string resource and does not depend on the game or the
        // selected project.
        intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.captain_cause_share));
        startActivity(intent);
        startSlideFromBottomIn();
        CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_share_cpt_cause));
    }


    //-----------------------------------------------
    //            Click Listener interface
    //-----------------------------------------------

    @Override
    public void onClick(View v) {

        // switch on the clicked view id
        switch (v.getId()) {

            case R.id.projectsBackButton:
                goBack();
                break;

            case R.id.projectsShareButton:
                shareCaptainCause();
                break;

            default:
                break;
        }
    }


    //-----------------------------------------------
    //          PROJECT SELECTION LISTENER
    //-----------------------------------------------

    @Override
    public void didRequestProjectDetails(CaptainCauseProject project) {
        // Details open with the game and project id, on top of this screen.
        ActivityTools.showCptCauseProjectDetailsActivity(this, game, project.getProjectId());
    }

    @Override
    public void didRequestProjectSubscribtion(CaptainCauseProject project) {
        // Stored before the confirmation so the callbacks chained from subscribeToSelectedProject
        // can read it.
        selectedProject = project;

        Bundle params = new Bundle();
        // The analytics event records the organization name as soon as join is tapped, before the
        // user confirms.
        params.putString(getString(R.string.firebase_params_cpt_cause_ngo), selectedProject.getOrganization().getName());
        CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_join_cpt_cause_1), params);
        ActivityTools.alertDisplay(this, null, getString(R.string.captain_cause_subscribe_alert_msg), getString(R.string.validate), getString(R.string.cancel), new CustomAlertDialog.DialogTallanoListener() {

            @Override
            public void leftButtonClick(DialogInterface dialog) {
            }

            @Override
            public void rightButtonClick(DialogInterface dialog) {
                // Only the right (validate) button starts the subscription; cancel leaves
                // selectedProject set and does nothing else.
                subscribeToSelectedProject();
            }
        });
    }


    //-----------------------------------------------
    //            MENU ITEM SELECTED
    //-----------------------------------------------

    @Override
    public void onMenuItemSelected(final int menuItemIndex) {
        // Selecting the tab that is already active neither re-filters nor logs an event.
        if (selectedMenuItemIndex != menuItemIndex) {
            selectedMenuItemIndex = menuItemIndex;
            filterProjects();

            Bundle params = new Bundle();
            params.putString(getString(R.string.firebase_params_cpt_cause_ngo_category), menuItems.get(menuItemIndex));
            CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_cpt_cause_filter), params);
        }
    }

}
