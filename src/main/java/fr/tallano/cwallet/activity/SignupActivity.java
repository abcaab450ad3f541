/*
 * Runs the account-creation screen for either an email-and-password signup or a Facebook signup,
 * the mode being chosen by whether the launching intent carries a "facebookEmail" extra. onCreate
 * wires the views and tracking, and onResume applies the mode, restores the notification switch
 * and registers a local receiver for referral codes. Referral codes from that receiver or from the
 * static field are validated through the SDK before being stored in the shared static and shown.
 * Pressing signup builds a Customer and calls createAccount; on success the email is validated,
 * the result code is set, the screen closes and an "account_created" broadcast goes out.
 */
package fr.tallano.cwallet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.appsflyer.AppsFlyerLib;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.wonderpush.sdk.WonderPush;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.CreateAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.ValidateEmailListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.sponsorship.listener.GetReferCodeValidationListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.cwallet.Constants;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.GDPRHelper;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.PasswordView;
import fr.tallano.cwallet.componentview.ReferringDialog;
import fr.tallano.cwallet.componentview.RoundedFrameLayout;
import fr.tallano.cwallet.listeners.ReferCodeListener;
import fr.tallano.cwallet.tools.ClickSpan;
import fr.tallano.cwallet.tools.NotificationsUtils;
import fr.tallano.cwallet.tools.ProfileHelper;
import fr.tallano.cwallet.tools.SharedPreferencesHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as its own SDK account-creation listener, referral-code listener, password-change listener,
 * email text watcher and click handler, so every callback below reads and writes this activity's
 * fields directly.
 */
public class SignupActivity extends CwalletActivity implements CreateAccountListener, ReferCodeListener, PasswordView.OnPasswordChangeListener, TextWatcher, View.OnClickListener {
    /**
     * Action the nested ReferCodeBroadcastReceiver filters on; a sender must put the code in a
     * "referCode" extra.
     */
    public static final String ACTION_REFER_CODE_RECEIVED = "ACTION_REFER_CODE_RECEIVED";
    /**
     * Static, so it outlives this activity and is shared by every instance: it is set only after
     * SDK validation succeeds, becomes null when validation fails, and is attached to any account
     * created while it is non-empty.
     */
    public static String referCode = "";
    /**
     * Same key as the "referCodeUsed" literal read in initReferCodeTextEdit; once true, the
     * referral field stays hidden on later visits.
     */
    public static final String PREF_REFER_CODE_USED = "referCodeUsed";

    private EditText emailEditText;
    private PasswordView passwordView;
    private SwitchMaterial notificationOptinSwitch;
    private MaterialButton signupButton;
    private SwitchMaterial newsletterOptinSwitch;
    private SwitchMaterial personalisedOffersOptinSwitch;
    private ReferCodeBroadcastReceiver referCodeBroadcastReceiver;

    /**
     * Read from the launching intent in onResume, so these three stay null for an email signup and
     * are not yet set while onCreate runs.
     */
    private String facebookEmail;
    private String facebookId;
    private String facebookToken;
    /**
     * Set when the user turns the notification switch on while notifications are disabled at
     * system level, so the next onResume can read back the real permission state after any prompt.
     */
    private boolean didRequestNotifications;
    private RoundedFrameLayout personalizedOffersOptinView;

    /**
     * Checks only that the key is present, unlike updateSignupButton and the signup click, which
     * test the stored email for being non-empty.
     */
    private boolean isFacebookLogin() {
        return getIntent().hasExtra("facebookEmail");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        if (isFacebookLogin()) {
            CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_screen_createform_facebook));
        } else {
            CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_screen_createform));
        }

        // Runs before the stored code is revalidated, so the field can be hidden first and then
        // shown again by setReferCode if the code still passes.
        initReferCodeTextEdit();
        if (StringUtils.isNotEmpty(referCode)) {
            onReferCodeReceived(referCode);
        }

        findViewById(R.id.signupBackButton).setOnClickListener(this);
        signupButton = findViewById(R.id.signupButton);
        signupButton.setOnClickListener(this);
        findViewById(R.id.signupSigninLayout).setOnClickListener(this);
        findViewById(R.id.signupTermsTextView).setOnClickListener(this);

        TextInputLayout emailTextInputLayout = findViewById(R.id.signupEmailInputLayout);
        emailEditText = emailTextInputLayout.getEditText();
        emailEditText.addTextChangedListener(this);

        passwordView = findViewById(R.id.signupPasswordView);

        notificationOptinSwitch = findViewById(R.id.signupNotificationSwitch);
        notificationOptinSwitch.setOnClickListener(this);
        newsletterOptinSwitch = findViewById(R.id.signupNewletterSwitch);
        newsletterOptinSwitch.setOnClickListener(this);
        personalisedOffersOptinSwitch = findViewById(R.id.signupPersonalisedOffersSwitch);
        personalisedOffersOptinSwitch.setOnClickListener(this);

        // For UAT_IT and PROD_IT the personalised-offers row is hidden, yet the switch's state is
        // still read into the Customer on signup.
        CWalletEnvironment environment = CwalletFrSDK.with(this).getEnvironment();
        if (environment == CWalletEnvironment.UAT_IT || environment == CWalletEnvironment.PROD_IT) {
            findViewById(R.id.signupPersonalisedOffersLayout).setVisibility(View.GONE);
        }

        TextView termsTextView = findViewById(R.id.signupTermsTextView);
        termsTextView.setText(getString(R.string.signup_terms));

        // Makes the given substring of the terms text clickable in the given colour; each of the
        // two spans opens InfosActivity with a different "what" extra.
        ClickSpan.clickify(termsTextView, getString(R.string.signup_terms_policy), getResources().getColor(R.color.ceruleanBlue), true, new ClickSpan.OnClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(SignupActivity.this, InfosActivity.class);
                intent.putExtra("from", "settings");
                intent.putExtra("what", "terms");
                startActivity(intent);
            }
        });

        ClickSpan.clickify(termsTextView, getString(R.string.signup_terms_cn_charter), getResources().getColor(R.color.ceruleanBlue), true, new ClickSpan.OnClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(SignupActivity.this, InfosActivity.class);
                intent.putExtra("from", "settings");
                intent.putExtra("what", "policy");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Done on each resume rather than in onCreate, so the mode always follows the current
        // intent's extras.
        if (getIntent().hasExtra("facebookEmail")) {
            facebookEmail = getIntent().getStringExtra("facebookEmail");
            emailEditText.setText(facebookEmail);
            emailEditText.setEnabled(false);

            // With the listener detached and the view hidden, password edits no longer call
            // updateSignupButton, which in Facebook mode needs only a non-empty email.
            passwordView.onPasswordChangeListener = null;
            passwordView.setVisibility(View.GONE);

            findViewById(R.id.signupSigninLayout).setVisibility(View.GONE);
        } else {
            emailEditText.setEnabled(true);

            passwordView.setVisibility(View.VISIBLE);
            // Email mode re-attaches this activity as listener so each password change
            // re-evaluates the signup button.
            passwordView.enablePasswordCheck(true);
            passwordView.onPasswordChangeListener = this;

            findViewById(R.id.signupSigninLayout).setVisibility(View.VISIBLE);
        }

        // Called after the email text is set, since setText also fires afterTextChanged but the
        // button rule depends on facebookEmail, assigned just before.
        updateSignupButton();

        if (getIntent().hasExtra("facebookId")) {
            facebookId = getIntent().getStringExtra("facebookId");
        }

        if (getIntent().hasExtra("facebookToken")) {
            facebookToken = getIntent().getStringExtra("facebookToken");
        }

        // Unless a notification request was started from this screen, the switch is reset to off
        // on every resume; after a request it mirrors whether notifications are now enabled.
        if (didRequestNotifications) {
            if (NotificationsUtils.isNotificationEnabled(this)) {
                notificationOptinSwitch.setChecked(true);
            } else {
                notificationOptinSwitch.setChecked(false);
            }
        } else {
            notificationOptinSwitch.setChecked(false);
        }
        // Cleared so that a later resume, not caused by the permission flow, resets the switch
        // again.
        didRequestNotifications = false;

        // Called on every resume, and setBroadcastReceiver unregisters the previous receiver
        // first, so at most one receiver is registered.
        setBroadcastReceiver();

    }

    private void updateSignupButton() {
        if (facebookEmail != null && facebookEmail.length() > 0) {
            if (emailEditText.getText().toString().length() > 0) {
                signupButton.setEnabled(true);
            } else {
                signupButton.setEnabled(false);
            }
        } else {
            if (emailEditText.getText().toString().length() > 0 && passwordView.isPasswordValid()) {
                signupButton.setEnabled(true);
            } else {
                signupButton.setEnabled(false);
            }
        }
    }

    private void initReferCodeTextEdit() {
        TextInputLayout signupSponsorshipInputLayout = findViewById(R.id.signupSponsorshipInputLayout);
        EditText sponsorshipEditText = signupSponsorshipInputLayout.getEditText();
        // Hidden when a referral code was already used on this device or when no sponsorship
        // campaign is flagged as available; both flags default to false when absent.
        if (SharedPreferencesHelper.getBoolean(this, "referCodeUsed", false)
                || !SharedPreferencesHelper.getBoolean(this, "SPONSORSHIP_CAMPAIGN_AVAILABLE", false)) {
            signupSponsorshipInputLayout.setVisibility(View.GONE);
        }

        // Tapping the field opens ReferringDialog through the signupSponsorshipEditText case in
        // onClick, so the field acts as a button.
        sponsorshipEditText.setOnClickListener(this);
    }

    private void setReferCode() {
        TextInputLayout signupSponsorshipInputLayout = findViewById(R.id.signupSponsorshipInputLayout);
        EditText sponsorshipEditText = signupSponsorshipInputLayout.getEditText();
        // Shows the field even if initReferCodeTextEdit hid it, because a validated code should be
        // visible to the user.
        if (sponsorshipEditText != null && StringUtils.isNotEmpty(referCode)) {
            signupSponsorshipInputLayout.setVisibility(View.VISIBLE);
            sponsorshipEditText.setText(referCode);
        }
    }

    @Override
    public void onBackPressed() {
        // finish and startSlideOut run after the default back handling so this screen closes with
        // the slide-out transition.
        super.onBackPressed();
        finish();
        startSlideOut();
    }

    @Override
    public void onClick(View view) {
        // Switch cases on view ids; ids of views with no listener here simply never reach their
        // case.
        switch (view.getId()) {
            case R.id.connectionSigninLayout:
                // Request code 0; onActivityResult passes the done result codes from the
                // login screen on to this screen's caller.
                startActivityForResult(new Intent(this, LoginActivity.class), 0);
                startSlideIn();
                break;

            case R.id.signupBackButton:
                finish();
                startSlideOut();
                break;

            case R.id.signupButton: {
                hideKeyboard();

                if (isFacebookLogin()) {
                    CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_subscription_facebook));
                } else {
                    CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_subscription_email));
                }

                // The branch depends on the email stored in onResume: a non-empty one sends the
                // Facebook id and token with no password, otherwise the password from PasswordView
                // is sent.
                if (facebookEmail != null && !facebookEmail.isEmpty()) {
                    // Facebook
                    Customer customer = new Customer();

                    customer.setEmail(emailEditText.getText().toString().toLowerCase());
                    customer.setFaceBookId(facebookId);
                    customer.setFaceBookToken(facebookToken);
                    customer.setOptInNewsletter(newsletterOptinSwitch.isChecked());
                    customer.setOptInPersonalisedOffers(personalisedOffersOptinSwitch.isChecked());
                    customer.setOptInPushNews(notificationOptinSwitch.isChecked());
                    // A single switch drives both push opt-ins, news and refund.
                    customer.setOptInPushRefund(notificationOptinSwitch.isChecked());

                    // Null or empty codes are skipped, so a code that failed validation is never
                    // sent.
                    if (StringUtils.isNotEmpty(referCode)) {
                        customer.setRefererSponsoringCode(referCode);
                    }

                    showProgress();
                    // showProgress is called first; hideProgress follows in onCreateAccountSucceed
                    // or onCreateAccountFailed.
                    CwalletFrSDK.with(this).createAccount(customer, this);
                } else {
                    // Email account
                    Customer customer = new Customer();

                    customer.setEmail(emailEditText.getText().toString().toLowerCase());
                    customer.setPassword(passwordView.getPassword());
                    customer.setOptInNewsletter(newsletterOptinSwitch.isChecked());
                    customer.setOptInPersonalisedOffers(personalisedOffersOptinSwitch.isChecked());
                    customer.setOptInPushNews(notificationOptinSwitch.isChecked());
                    customer.setOptInPushRefund(notificationOptinSwitch.isChecked());
                    if (StringUtils.isNotEmpty(referCode)) {
                        customer.setRefererSponsoringCode(referCode);
                    }

                    showProgress();
                    CwalletFrSDK.with(this).createAccount(customer, this);
                }
                break;
            }

            case R.id.signupNewletterLayout:
                // The layout click flips the switch itself, so the opt-in event is tracked when
                // the switch goes from off to on.
                if (!newsletterOptinSwitch.isChecked()) {
                    CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_opt_in));
                }

                newsletterOptinSwitch.setChecked(!newsletterOptinSwitch.isChecked());
                break;
            case R.id.signupNewletterSwitch:
                // A direct tap has already toggled the switch before this listener runs, so
                // isChecked here is the new state.
                if (newsletterOptinSwitch.isChecked()) {
                    CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_opt_in));
                }
                break;

            case R.id.signupNotificationSwitch:
                // The subscription request is made only when the switch is on and notifications
                // are off at system level; the switch's final state is settled in onResume.
                if (notificationOptinSwitch.isChecked()) {
                    if (!NotificationsUtils.isNotificationEnabled(this)) {
                        didRequestNotifications = true;
                        WonderPush.subscribeToNotifications(true);
                    }
                } else {
                    didRequestNotifications = false;
                }

                break;

            case R.id.signupSigninLayout:
                startActivityForResult(new Intent(this, LoginActivity.class), 0);
                startSlideIn();
                break;

            case R.id.signupSponsorshipEditText: {
                // The dialog is shown under its class name as fragment tag.
                openReferPopup();
                break;
            }

            case R.id.signupTermsTextView: {
                Intent intent = new Intent(this, InfosActivity.class);
                intent.putExtra("what", "terms");
                startActivity(intent);
                startSlideIn();
                break;
            }
        }
    }

    private void openReferPopup() {
        // Create and show the dialog.
        ReferringDialog newFragment = new ReferringDialog();
        newFragment.show(getSupportFragmentManager(), ReferringDialog.class.toString());
    }

    private void hideKeyboard() {
        // Check if a view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    @Override
    public void onCreateAccountSucceed(Customer customer) {
        hideProgress();

        // update user property in WonderPush
        ProfileHelper.updateWonderPush(customer);

        // Marks the code as used only when one was attached to the created account.
        if (!StringUtils.isEmpty(SignupActivity.referCode)) {
            SharedPreferencesHelper.put(SignupActivity.this, SignupActivity.PREF_REFER_CODE_USED, true);
        }
        // The AppsFlyer registration event is logged only through GDPRHelper's gating for that
        // SDK.
        GDPRHelper.performBlockIfSdkActivated(SignupActivity.this, GDPRHelper.ConfigurableSDK.AppsFlyer, new Runnable() {
            @Override
            public void run() {
                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), getString(R.string.appsflyer_event_registration), null);
            }
        });
        // Email validation follows account creation; its success is what closes this screen. The
        // raw text is sent here, not the lower-cased email used for the account.
        CwalletFrSDK.with(this)
                .validateMemberEmail(emailEditText.getText().toString(), new ValidateEmailListener() {
                    @Override
                    public void onValidateEmailSucceed() {
                        hideProgress();

                        // Tells the caller an account was created; the broadcast is still
                        // sent after finish.
                        setResult(Constants.K_I_RESULT_CODE_CREATE_ACCOUNT_DONE);
                        finish();

                        Intent intent = new Intent("account_created");
                        intent.setPackage(getPackageName());
                        intent.putExtra("account_created_user_email", emailEditText.getText().toString());
                        // True only when a Facebook token came with the intent, so receivers can
                        // tell the two signup kinds apart.
                        intent.putExtra("account_created_facebook", facebookToken != null);
                        try {
                            sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onValidateEmailFailed(CWalletException e) {
                        e.printStackTrace();
                        CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_popup_subscribe_ko));
                        hideProgress();
                        alertDisplay("", e.getMessage());
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These results from the login screen close this screen too and reach the caller
        // unchanged.
        if (resultCode == Constants.K_I_RESULT_CODE_LOGIN_DONE || resultCode == Constants.K_I_RESULT_CODE_CREATE_ACCOUNT_DONE) {
            // The chain is LoginActivity, then this screen, then its caller, so a login made from
            // here finishes this screen as well.
            setResult(resultCode);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreateAccountFailed(CWalletException e) {
        // Shows the SDK's message in an alert and keeps the form filled so the user can correct it
        // and retry.
        e.printStackTrace();
        CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_popup_subscribe_ko));
        hideProgress();
        alertDisplay("", e.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the last receiver registered in onResume.
        this.unregisterReceiver(referCodeBroadcastReceiver);
    }

    // PASSWORD VALIDITY

    @Override
    public void onPasswordChanged(String password) {
        // Called only in email mode, since onResume detaches the listener in Facebook mode.
        updateSignupButton();
    }

    @Override
    public void onReferCodeReceived(String referCode) {
        // The parameter shadows the static field; the static is set only in the callbacks, so an
        // unvalidated code never reaches a signup.
        CwalletFrSDK.with(this).getReferCodeValidation(new GetReferCodeValidationListener() {
            @Override
            public void onGetReferCodeValidationSucceed() {
                // Stores the accepted code for createAccount and for later instances, then shows
                // it in the field.
                SignupActivity.referCode = referCode;
                setReferCode();
            }

            @Override
            public void onGetReferCodeValidationFailed(CWalletException e) {
                // Cleared so createAccount skips the refer field; the alert names the rejected
                // code and offers a continue button with no action.
                SignupActivity.referCode = null;
                alertDisplay("", getString(R.string.signup_invalid_referral_code, referCode), getString(R.string.signup_continue), null);
            }
        }, referCode);
    }

    private void setBroadcastReceiver() {
        // onResume runs more than once; drop the receiver registered before
        if (referCodeBroadcastReceiver != null) {
            // Skipping this would leave the previous receiver registered and a code would be
            // delivered once per registration.
            unregisterReceiver(referCodeBroadcastReceiver);
        }
        referCodeBroadcastReceiver = new ReferCodeBroadcastReceiver(this);
        // Not exported, so only broadcasts from this app or the system can reach it.
        ContextCompat.registerReceiver(this, referCodeBroadcastReceiver, new IntentFilter(SignupActivity.ACTION_REFER_CODE_RECEIVED), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    // TextWatcher

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-evaluates the button after every email edit, including the setText done in onResume.
        updateSignupButton();
    }

    /**
     * Static nested class holding only the listener given to it, so it works with any
     * ReferCodeListener, not just this activity.
     */
    public static class ReferCodeBroadcastReceiver extends BroadcastReceiver {
        private final ReferCodeListener referCodeListener;

        public ReferCodeBroadcastReceiver(ReferCodeListener referCodeListener) {
            this.referCodeListener = referCodeListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both the action and a "referCode" extra are required; other intents are ignored
            // without calling the listener.
            if (intent.getAction() != null && intent.getAction().equals(SignupActivity.ACTION_REFER_CODE_RECEIVED)) {
                if (intent.hasExtra("referCode")) {
                    referCodeListener.onReferCodeReceived(intent.getStringExtra("referCode"));
                }
            }
        }
    }
}
