/*
 * Shared base for the app's screens. On creation it sends the user back to SplashActivity when the
 * application object has no stamp, and it copies any Firebase dynamic link into the launch
 * intent's data. Subclasses get helpers for alerts, a single progress dialog and slide
 * transitions. They also get a listener for the in-app "account_created" broadcast, which is
 * unregistered in both finish and onDestroy. After a successful REQUEST_SEND_TICKET result that is
 * not a resubmission, it may show an app-rating popup, limited through shared preferences to once
 * per 30 days and never shown again once refused.
 */
package fr.tallano.cwallet.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import fr.tallano.couponnetwork.cwallet.sdk.LogApp;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.componentview.CustomAlertVerticalDialog;
import fr.tallano.cwallet.componentview.CustomProgressDialog;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.SharedPreferencesHelper;
import fr.tallano.cwallet.tools.Tools;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.Timer;

/**
 * Parent of the app's activities, including SplashActivity and HomeActivity, which it checks for
 * by type.
 */
public class CwalletActivity extends FragmentActivity {

    public static final String TAG = "CWallet";

    /**
     * Request codes shared across screens; of these, only REQUEST_SEND_TICKET is acted on here, in
     * onActivityResult.
     */
    public static final int REQUEST_CONNECTION = 25;
    public static final int REQUEST_QUIZZ_VALIDATE = 100;
    public static final int REQUEST_VIDEO_VALIDATE = 101;
    public static final int REQUEST_BASKET = 102;
    public static final int REQUEST_SCAN_CANCELED = 103;
    public static final int REQUEST_CARD_EDITED = 104;
    public static final int REQUEST_SEND_TICKET = 105;
    public static final int REQUEST_PERMISSION_CAMERA = 106;
    public static final int REQUEST_PERMISSION_GALLERY = 107;
    public static final int REQUEST_OFFER_DETAILS = 108;
    public static final int REQUEST_WALLET = 109;
    public static final int REQUEST_CARD_SCAN = 110;
    public static final int REQUEST_CAPTAIN_CAUSE_SUBSCRIPTION = 111;

    public static final int RESULT_TRUE = 1;
    public static final int RESULT_FALSE = 0;

    /**
     * RESULT_OK has the same value as Activity.RESULT_OK (-1), and RESULT_KO the same as
     * Activity.RESULT_CANCELED (0), so framework result codes can be compared against them
     * directly.
     */
    public static final int RESULT_SHOW_CARDS = 10;
    public static final int RESULT_OK = -1;
    public static final int RESULT_KO = 0;

    /**
     * Once this preference is true, showRatePopupIfNecessary never shows the rating popup again.
     */
    private static final String K_S_SHARED_PREF_REFUSED_RATE = "K_S_SHARED_PREF_REFUSED_RATE";

    /**
     * The one progress dialog of this screen; non-null means it is showing, and both showProgress
     * and hideProgress read and write it on the UI thread.
     */
    protected CustomProgressDialog dialog = null;
    /**
     * Cancelled and purged by hideProgress when non-null.
     */
    private Timer mTimeOut;
    private BroadcastReceiver signupBroadcastReceiver;
    /**
     * Email from the last handled signup broadcast, so a repeated broadcast for the same email
     * neither tracks the event again nor shows a second snackbar.
     */
    private String lastEmailRegistered = "";

    public CwalletApplication cwalletApp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogApp.d(TAG, "onCreate ################################# " + this.getClass().getSimpleName());

        // The cast fails with ClassCastException unless the app's Application class is
        // CwalletApplication.
        cwalletApp = (CwalletApplication) this.getApplication();

        // Application may have restarted
        if (!(this instanceof SplashActivity)
                && cwalletApp.applicationStamp == null) {
            // SplashActivity is excluded so it never restarts itself; onCreate still runs to the
            // end after restart(), because finish only schedules the close.
            this.restart();
        }

        this.dialog = null;


        // Check if there is a dynamic link clicked
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // The link arrives asynchronously and the listener is tied to this
                        // activity, so code reading getIntent().getData() during onCreate may not
                        // see it yet.
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }

                        // Store the deep link in the intent
                        if (deepLink != null) {
                            getIntent().setData(deepLink);
                        }
                    }
                });


    }


    @Override
    protected void onResume() {
        super.onResume();
        LogApp.d(TAG, "onResume ################################# " + this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogApp.d(TAG, "onPause ################################# " + this.getClass().getSimpleName());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every other request code and result is ignored, so subclasses handle their own results
        // after calling super.
        if (requestCode != REQUEST_SEND_TICKET || resultCode != RESULT_OK) {
            return;
        }

        // Home switches to its offers tab after a ticket was sent.
        if (this instanceof HomeActivity) {
            ((HomeActivity) this).showTabOffers();
        }

        // Display rating popup
        if (data != null) {
            // A resubmitted ticket never triggers the rating popup, and neither does a result
            // without extras (data null).
            boolean isResubmission = data.getBooleanExtra("is_resubmission", false);
            if (!isResubmission) {
                showRatePopupIfNecessary();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void setUpSignupBroadcastReceiver(CoordinatorLayout rootView) {

        // The action string must match both here and in the check inside onReceive.
        IntentFilter filter = new IntentFilter("account_created");

        signupBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (Objects.equals(action, "account_created")) {

                    String registeredEmail = intent.getStringExtra("account_created_user_email");
                    // A null email passes this check the first time, because equals on the stored
                    // string returns false for null.
                    if (!lastEmailRegistered.equals(registeredEmail)) {
                        if (intent.getBooleanExtra("account_created_facebook", false)) {
                            // Firebase Facebook subscription
                            CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_subscription_facebook_ok));
                        } else
                            // Firebase email subscription
                            CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_subscription_email_ok));

                        ActivityTools.showSignupSnackbar(CwalletActivity.this, rootView);
                        lastEmailRegistered = intent.getStringExtra("account_created_user_email");
                    }

                }
            }
        };

        // RECEIVER_NOT_EXPORTED means only broadcasts sent from within this app are delivered.
        ContextCompat.registerReceiver(this, signupBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unregisterSignupBroadcastReceiver() {
        // This runs from both finish and onDestroy, and also when setUpSignupBroadcastReceiver was
        // never called, so the second or unneeded unregister throws; that exception is swallowed.
        try {
            unregisterReceiver(signupBroadcastReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSignupBroadcastReceiver();
    }

    @Override
    public void finish() {
        LogApp.d(TAG, "finish ################################# " + this.getClass().getSimpleName());

        unregisterSignupBroadcastReceiver();

        super.finish();
    }

    private void restart() {
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing SplashActivity in the
        // task, so the user lands on a fresh splash.
        Intent intent = new Intent(CwalletActivity.this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
    }

    public void alertDisplay(final String title, final String message) {

        // The overloads below all delegate to ActivityTools, filling an empty negative label and
        // R.string.ok as the positive label where none is given.
        ActivityTools.alertDisplay(this, title, message);

    }

    public void alertDisplay(final String title, final String message, final String positiveText, final CustomAlertDialog.DialogTallanoListener click) {

        ActivityTools.alertDisplay(this, title, message, positiveText, "", click);

    }

    public void alertDisplay(final String title, final String message, final Drawable drawable, final CustomAlertDialog.DialogTallanoListener click) {

        ActivityTools.alertDisplay(this, title, message, getString(R.string.ok), "", drawable, click);

    }

    public void alertDisplay(final String title, final String message, final CustomAlertDialog.DialogTallanoListener click) {

        ActivityTools.alertDisplay(this, title, message, getString(R.string.ok), "", click);

    }

    public void alertDisplayVerticalButton(final String title, final String message, final String subtitle, final String topButtonTitle, final String botButtonTitle, CustomAlertVerticalDialog.DialogTallanoListener click) {

        ActivityTools.alertDisplayVerticalButton(this, title, message, subtitle, topButtonTitle, botButtonTitle, click);

    }

    public void alertDisplay(final String title, final String message, final String positiveText, final String negativeText, final CustomAlertDialog.DialogTallanoListener click) {

        ActivityTools.alertDisplay(this, title, message, positiveText, negativeText, click);

    }

    public void showProgress(int timeOut) {

        // The timeout argument is passed to the three-argument overload, which creates the dialog
        // with empty title and message.
        this.showProgress("", "", timeOut);
    }

    public void showProgress() {

        this.showProgress("", "", 0);
    }

    public void showProgress(final String title, final String message, int timeOut) {

        final Activity ctx = this;
        runOnUiThread(new Runnable() {
            public void run() {

                try {
                    // When a dialog is already showing, nothing happens, so nested calls do not
                    // stack dialogs; one hideProgress closes it.
                    if (dialog == null) {

                        // Init progress dialog
                        if (message.equals("")) {
                            dialog = new CustomProgressDialog(ctx, title, message, true);
                        } else {
                            dialog = new CustomProgressDialog(ctx, title, message, true);
                        }

                        // Not cancelable, so only hideProgress can remove it; every showProgress
                        // needs a matching hideProgress.
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }


    public void hideProgress() {

        try {

            // Posted to the UI thread so SDK callbacks on other threads can call it; when no
            // dialog is showing it does nothing.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (dialog != null) {
                        if (mTimeOut != null) {
                            mTimeOut.purge();
                            mTimeOut.cancel();
                        }
                        dialog.dismiss();
                        // Cleared so the next showProgress creates a new dialog.
                        dialog = null;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * These take effect when called right after startActivity or finish, as
     * overridePendingTransition requires.
     */
    public void startSlideIn() {
        this.overridePendingTransition(R.anim.slide_in_lr, R.anim.slide_out_lr);
    }

    public void startSlideOut() {
        this.overridePendingTransition(R.anim.slide_in_rl, R.anim.slide_out_rl);
    }

    public void startSlideFromBottomIn() {
        this.overridePendingTransition(R.anim.slide_in_tb, R.anim.slide_out_tb);
    }

    public void startSlideFromBottomOut() {
        this.overridePendingTransition(R.anim.slide_in_bt, R.anim.slide_out_bt);
    }

    private void showRatePopUp() {

        // The timestamp is saved when the popup is shown, before any button is pressed, so the
        // 30-day wait counts from display.
        SharedPreferencesHelper.put(this, "last_time_show_rate_popup", Calendar.getInstance().getTimeInMillis());

        CustomAlertVerticalDialog.DialogTallanoListener click = new CustomAlertVerticalDialog.DialogTallanoListener() {
            @Override
            public void topButtonClick(DialogInterface dialog) {

                // Opens the app's store page.
                Tools.goToMarketPage(CwalletActivity.this);
            }

            @Override
            public void midButtonClick(DialogInterface dialog) {

                // need to reset this
                SharedPreferencesHelper.put(CwalletActivity.this, "nbLaunch", -1);
            }

            @Override
            public void botButtonClick(DialogInterface dialog) {

                // Should save a value to know not to display the popup again
                SharedPreferencesHelper.put(CwalletActivity.this, "nbLaunch", 0);
                // With this flag set, the popup is never offered again.
                SharedPreferencesHelper.put(CwalletActivity.this, K_S_SHARED_PREF_REFUSED_RATE, true);
            }
        };

        alertDisplayVerticalButton(getString(R.string.rate_app_popup_title)
                , getString(R.string.rate_app_popup_message)
                , getString(R.string.rate_app_popup_subtitle)
                , getString(R.string.rate_app_popup_remind_me)
                , getString(R.string.rate_app_popup_no_thx)
                , click);

    }

    public void showRatePopupIfNecessary() {

        // A stored 0 (the default) means the popup was never shown.
        long lastDateInMillis = SharedPreferencesHelper.getLong(getApplicationContext(), "last_time_show_rate_popup", 0);

        Date lastPopupShowDate = null;
        if (lastDateInMillis > 0) {
            lastPopupShowDate = new Date(lastDateInMillis);
        }

        // A day count of 30 does not qualify but 31 does; for example, last shown 31 days ago and
        // never refused shows the popup.
        if ((lastPopupShowDate == null || Tools.getDaysCount(lastPopupShowDate, new Date()) > 30)
                && !SharedPreferencesHelper.getBoolean(getApplicationContext(), K_S_SHARED_PREF_REFUSED_RATE, false)) {
            showRatePopUp();
        }

    }

}
