/*
 * Confirmation screen for a joined CaptainCause project: it reads the Game and project from the
 * intent, colours the background, shows the organization name and donation amount, and plays a
 * Lottie animation. It sets RESULT_OK at creation, so the caller receives OK however it closes. It
 * logs a subscription event to AppsFlyer only when GDPRHelper reports that SDK activated.
 */
package fr.tallano.cwallet.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.appsflyer.AppsFlyerLib;

import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseProject;
import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.cwallet.GDPRHelper;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.NumberTools;

import java.util.HashMap;
import java.util.Map;

public class CptCauseSubscribedActivity extends CwalletActivity {

    private Game game;
    private CaptainCauseProject project;

    private FrameLayout backgroundLayout;
    private LottieAnimationView animationView;
    private TextView organizationNameTextView;
    private TextView donationTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_cpt_cause_subscribed);

        bindViews();

        initViews();

        // Both extras are read with no null check, so callers must supply a "game" and a "project"
        // extra.
        game = (Game) getIntent().getSerializableExtra("game");
        project = (CaptainCauseProject) getIntent().getSerializableExtra("project");

        // Runs after bindViews and initViews because it writes into the bound views.
        refreshViews();

        // Set now rather than on close, so the back button, the close button and any other finish
        // all return OK.
        setResult(Activity.RESULT_OK);


        //----------------------------------------    ACTIVATE APPS FLYER PER CPT CAUSE SUBSCRIBTION EVENT     -------------------------------------------------------
        GDPRHelper.performBlockIfSdkActivated(this, GDPRHelper.ConfigurableSDK.AppsFlyer, new Runnable() {
            @Override
            public void run() {
                // Any exception while building or logging the event is printed and swallowed, so
                // the screen still opens.
                try {
                    Map<String, Object> eventValue = new HashMap<>();
                    eventValue.put("name", game.getDescription());
                    eventValue.put("id", game.getId());
                    eventValue.put("id", project.getOrganization().getName());
                    AppsFlyerLib.getInstance().logEvent(getApplicationContext(), getString(R.string.appsflyer_event_cpt_cause_subscribtion), eventValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Started in onResume, so the animation plays again each time the screen comes back to the
        // foreground.
        animationView.playAnimation();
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
        super.finish();
        startSlideFromBottomOut();
    }


    //-----------------------------------------------
    //               INITIALISATIONS
    //-----------------------------------------------

    private void bindViews() {
        backgroundLayout = findViewById(R.id.projectSubscribedBackgroundLayout);
        animationView = findViewById(R.id.projectSubscribedAnimation);
        organizationNameTextView = findViewById(R.id.projectSubscribedOrganizationNameTextView);
        donationTextView = findViewById(R.id.projectSubscribedDonationTextView);
    }

    private void initViews() {
        // Lottie loads this animation from the app's assets by file name.
        animationView.setAnimation("cptCauseSubscribed.json");

        findViewById(R.id.projectSubscribedCloseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void refreshViews() {

        backgroundLayout.setBackgroundColor(game.getBackgroundColor());

        organizationNameTextView.setText(getString(R.string.captain_cause_grats_project, project.getOrganization().getName()));

        // Example: if numberToString gives "2", the text is "2 €", which is formatted with the
        // organization name into the donation string resource.
        String donation = NumberTools.numberToString(game.getCptCauseDonation()) + " €";
        String orgaName = project.getOrganization().getName();
        donationTextView.setText(getString(R.string.captain_cause_grats_donation, donation, orgaName));
    }

}
