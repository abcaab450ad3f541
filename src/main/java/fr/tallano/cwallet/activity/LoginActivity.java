/*
 * Signs a user in either with an email and password or through Facebook, and closes once the
 * account is ready. On the email path, the sign-in button calls the SDK login, then onLoginSucceed
 * loads retailers and baskets. On the Facebook path, loginViaFacebook gets a token and then the
 * profile email and id, and calls loginWithFacebook. If no account is found, the email is checked
 * and the user is offered a password sign-in or signup. Both paths end in the retailers callbacks,
 * which call loginDone and goTo to set the result and finish. The Facebook email, id and token
 * fields are shared between these steps, and they can also arrive as intent extras read in
 * onResume.
 */
package fr.tallano.cwallet.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.EmailValideAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.LoginAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.LoginWithFacebookAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.GetBasketListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.retailers.listeners.FindAllRetailersListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Baskets;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Events;
import fr.tallano.couponnetwork.cwallet.sdk.model.Games;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailers;
import fr.tallano.cwallet.Constants;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.GDPRHelper;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.PasswordValidator;
import fr.tallano.cwallet.tools.Tools;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is itself the listener for every SDK call it makes, for both text fields' edits and
 * editor actions, and for the password field's selection menu, so these callbacks all arrive on
 * this one instance.
 */
public class LoginActivity extends CwalletActivity implements LoginAccountListener, FindAllRetailersListener, LoginWithFacebookAccountListener, EmailValideAccountListener, TextWatcher, TextView.OnEditorActionListener, View.OnClickListener, ActionMode.Callback {

    /**
     * Enabled only while both fields hold text; updateSigninButton recomputes this after each edit
     * and on resume.
     */
    private MaterialButton signinButton;

    private EditText emailEditText;
    private EditText passwordEditText;

    /**
     * Filled by the Facebook callbacks in loginViaFacebook or by intent extras in onResume;
     * onLoginSucceed copies the id and token onto the account, and they stay null if neither
     * source set them.
     */
    private String facebookEmail;
    private String facebookId;
    private String facebookToken;

    /**
     * Created in onCreate and fed every activity result in onActivityResult, which is how the
     * Facebook callback registered in loginViaFacebook gets triggered.
     */
    private CallbackManager callbackManager;

    private boolean isPasswordVisible = false;

    /**********************************************************************/
    /*                           On Create View                           */
    /**********************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        // Records a screen-view analytics event each time the screen is created.
        CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_screen_sign_in));

        findViewById(R.id.signinBackButton).setOnClickListener(this);

        signinButton = findViewById(R.id.signinButton);
        signinButton.setOnClickListener(this);

        findViewById(R.id.signinFacebookButton).setOnClickListener(this);
        findViewById(R.id.signinForgottenPwdButton).setOnClickListener(this);

        TextInputLayout emailInputLayout = findViewById(R.id.signinEmailInputLayout);
        emailInputLayout.setActivated(false);
        emailEditText = emailInputLayout.getEditText();
        // Both fields share this activity as TextWatcher, so any edit in either one reruns
        // updateSigninButton through afterTextChanged.
        emailEditText.addTextChangedListener(this);
        emailEditText.setOnEditorActionListener(this);

        TextInputLayout passwordInputLayout = findViewById(R.id.signinPasswordInputLayout);
        passwordEditText = passwordInputLayout.getEditText();
        passwordEditText.addTextChangedListener(this);
        passwordEditText.setOnEditorActionListener(this);
        // onCreateActionMode returns false, which aborts the action mode, so no copy/paste
        // selection menu opens on the password field.
        passwordEditText.setCustomSelectionActionModeCallback(this);

        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onActivityResult can merge Facebook extras into this intent before onResume runs. When
        // an email is present the field is filled and locked; otherwise it is re-enabled in case
        // an earlier pass had locked it.
        if (getIntent().hasExtra("facebookEmail")) {
            facebookEmail = getIntent().getStringExtra("facebookEmail");
            setFacebookEmailInTextField(facebookEmail);
        } else {
            emailEditText.setEnabled(true);
        }

        if (getIntent().hasExtra("facebookId")) {
            facebookId = getIntent().getStringExtra("facebookId");
        }

        if (getIntent().hasExtra("facebookToken")) {
            facebookToken = getIntent().getStringExtra("facebookToken");
        }

        // Runs after the email may have been filled, so the button state reflects the new text.
        updateSigninButton();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Closes the screen with the same slide-out transition as the back button in onClick.
        finish();
        startSlideOut();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.signinBackButton:
                finish();
                startSlideOut();
                break;

            case R.id.signinButton:
                // The progress indicator stays up until onLoginFailed or loginDone hides it.
                showProgress();
                CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_sign_in_maj_email));
                CwalletFrSDK.with(this).login(emailEditText.getText().toString(), passwordEditText.getText().toString(), this);
                break;

            case R.id.signinFacebookButton:
                CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_sign_in_maj_facebook));
                loginViaFacebook();
                break;

            case R.id.signinForgottenPwdButton:
                Intent forgetPwdIntent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                // Passes whatever is currently typed, which may be empty.
                forgetPwdIntent.putExtra("email", emailEditText.getText().toString());
                // Every child screen here is started with request code 0; onActivityResult tells
                // results apart by result code and extras, not by request code.
                startActivityForResult(forgetPwdIntent, 0);
                startSlideIn();
                break;

            default:
                break;

        }
    }

    private void goToHome() {
        Intent homeIntent = new Intent(this, HomeActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        startSlideOut();

        finish();
    }

    private void setFacebookEmailInTextField(String email) {
        // Locking the field keeps the Facebook address as the sign-in email, so the user only
        // types a password.
        emailEditText.setEnabled(false);
        emailEditText.setText(email);

        this.updateSigninButton();
    }

    /**********************************************************************/
    /*                       Login Facebook - callback                    */
    /**********************************************************************/

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {

        // data is null when a child finishes without a result intent; hasExtra then throws, the
        // catch swallows it, and the flag stays false.
        boolean connectViaFacebookFromForgetPasswordActivity = false;

        try {
            connectViaFacebookFromForgetPasswordActivity = data.hasExtra("connect_via_facebook_from_forget_password_activity");
        } catch (Exception e) {
            // Nothing to do
        }

        if (connectViaFacebookFromForgetPasswordActivity) {
            // Copies the child's extras onto this activity's intent instead of passing them to the
            // Facebook callback manager; onResume runs after this callback and reads
            // facebookEmail, facebookId and facebookToken from them.
            getIntent().putExtras(data);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            // These result codes come back from child screens such as a nested login or
            // signup. They are forwarded to this activity's caller so the whole login stack closes
            // together. The finish is posted to the main looper so it runs after the current
            // result callback returns.
            if ((resultCode == Constants.K_I_RESULT_CODE_LOGIN_DONE) || (resultCode == Constants.K_I_RESULT_CODE_CREATE_ACCOUNT_DONE)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setResult(resultCode);
                        finish();
                    }
                });
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**********************************************************************/
    /*                              API CALLBACK                          */
    /**********************************************************************/

    @Override
    public void onLoginSucceed() {
        // The screen does not close here: both retailers callbacks call loginDone, which is what
        // ends the flow.
        CwalletFrSDK.with(this).findAllRetailers(this);
        // Clears the cached games and events so nothing from before this sign-in is kept.
        cwalletApp.setGames(new Games());
        cwalletApp.setEvents(new Events());

        Customer customer = CwalletFrSDK.with(this).getInfoAccount();
        customer.setFaceBookId(facebookId);
        customer.setFaceBookToken(facebookToken);
        // Writes the Facebook id and token, which are null after a plain email login, onto the
        // stored account; the null listeners mean no result of this update is handled.
        CwalletFrSDK.with(this).updateInfoAccount(customer, null, null);

        // Basket loads for the current and events retailers run only when those retailers are set.
        // Success and failure both store the returned Baskets, and nothing here waits for them
        // before the screen closes.
        if (cwalletApp.getCurrentRetailer() != null) {
            CwalletFrSDK.with(this).getBasket(cwalletApp.getCurrentRetailer().getRetailerId(), new GetBasketListener() {
                @Override
                public void onGetBasketSucceed(Baskets baskets) {
                    cwalletApp.setLstBaskets(baskets);
                }

                @Override
                public void onGetBasketFailed(Baskets baskets, CWalletException e) {
                    cwalletApp.setLstBaskets(baskets);
                }
            });
        }

        if (cwalletApp.getEventsRetailer() != null) {
            CwalletFrSDK.with(this).getBasket(cwalletApp.getEventsRetailer().getRetailerId(), new GetBasketListener() {
                @Override
                public void onGetBasketSucceed(Baskets baskets) {
                    cwalletApp.setLstEventBaskets(baskets);
                }

                @Override
                public void onGetBasketFailed(Baskets baskets, CWalletException e) {
                    cwalletApp.setLstEventBaskets(baskets);
                }
            });
        }
    }

    @Override
    public void onLoginFailed(CWalletException e) {
        // Undoes the showProgress from the sign-in button before showing the SDK's error message.
        hideProgress();
        alertDisplay("", e.getMessage());
    }

    private void loginViaFacebook() {
        // Without network coverage only a popup is shown, and Facebook is never contacted.
        if (!Tools.checkCoverage(this)) {
            ActivityTools.showNoConnectionPopup(this);
        } else  {
            // All Facebook work is wrapped in a Runnable handed to GDPRHelper with the Facebook
            // entry, so nothing below runs unless that helper calls it.
            GDPRHelper.performActionWhenSdkActivated(LoginActivity.this, GDPRHelper.ConfigurableSDK.Facebook, new Runnable() {
                @Override
                public void run() {
                    // Logging out first clears any current Facebook session, so each tap starts a
                    // fresh login prompt.
                    LoginManager.getInstance().logOut();
                    final List<String> permissions = Arrays.asList("public_profile", "email");

                    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            // The token is kept even when the email permission was declined,
                            // because the retry path overwrites it.
                            facebookToken = loginResult.getAccessToken().getToken();

                            // If the user refused the email permission, the right button of the
                            // dialog replays the Facebook button click, restarting the whole flow
                            // including the logout.
                            if (loginResult.getAccessToken().getDeclinedPermissions().contains("email")) {
                                alertDisplay("", getString(R.string.facebook_email_access_missing), getString(R.string.retry), getString(R.string.cancel), new CustomAlertDialog.DialogTallanoListener() {
                                    @Override
                                    public void leftButtonClick(DialogInterface dialog) {
                                    }

                                    @Override
                                    public void rightButtonClick(DialogInterface dialog) {
                                        LoginActivity.this.onClick(findViewById(R.id.signinFacebookButton));
                                    }
                                });
                            } else {
                                Log.d("debug", "onSuccess");

                                // The me request asks for the fields set just below; they are
                                // attached before executeAsync, so the callback sees id and email.
                                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        if (response.getError() != null) {
                                            alertDisplay("", getString(R.string.facebook_login_canceled));

                                        } else {
                                            // optString returns an empty string when the key is
                                            // absent, so the isEmpty test below catches a profile
                                            // without an email.
                                            facebookEmail = object.optString("email");

                                            if (facebookEmail == null || facebookEmail.isEmpty()) {
                                                alertDisplay("", getString(R.string.facebook_email_missing), getString(R.string.signup_title), getString(R.string.signin_email), new CustomAlertDialog.DialogTallanoListener() {
                                                    @Override
                                                    public void leftButtonClick(DialogInterface dialog) {
                                                        // Both dialog buttons start a child for result, so a
                                                        // LOGIN_DONE or CREATE_ACCOUNT_DONE code from it is
                                                        // forwarded by onActivityResult and this screen
                                                        // closes too.
                                                        Intent loginIntent = new Intent(LoginActivity.this, LoginActivity.class);
                                                        startActivityForResult(loginIntent, 0);
                                                        startSlideIn();
                                                    }

                                                    @Override
                                                    public void rightButtonClick(DialogInterface dialog) {
                                                        Intent registerIntent = new Intent(LoginActivity.this, SignupActivity.class);
                                                        startActivityForResult(registerIntent, 0);
                                                        startSlideIn();
                                                    }
                                                });
                                            } else {
                                                facebookId = object.optString("id");
                                                Log.d("debug", "onCompleted email = " + facebookEmail + " id = " + facebookId);

                                                // From here the progress indicator is hidden by
                                                // loginDone, by onLoginWithFacebookFailed, or by
                                                // either email-check callback.
                                                showProgress();
                                                CwalletFrSDK.with(LoginActivity.this).loginWithFacebook(facebookToken, facebookId, LoginActivity.this);
                                            }
                                        }
                                    }
                                });

                                Bundle parameters = new Bundle();
                                parameters.putString("fields", "id,name,email,gender");
                                request.setParameters(parameters);
                                request.executeAsync();
                            }
                        }

                        @Override
                        public void onCancel() {
                            Log.d("debug", "cancel");
                            // Cancel and error both show the same canceled message and leave the
                            // screen open for another try.
                            alertDisplay("", getString(R.string.facebook_login_canceled));
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            exception.printStackTrace();
                            alertDisplay("", getString(R.string.facebook_login_canceled));
                        }
                    });

                    // The login result returns through onActivityResult into callbackManager,
                    // which then calls the callback registered above.
                    LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, permissions);
                }
            });
        }
    }

    /**
     * Both branches report a finished login to the caller; the extra asks the caller to show a weak-password
     * snackbar when the typed password fails PasswordValidator. After a Facebook login the
     * password field may be empty, which would also fail the check.
     */
    private void goTo() {
        if (PasswordValidator.verify(passwordEditText.getText().toString())) {
            setResult(Constants.K_I_RESULT_CODE_LOGIN_DONE);
        } else {
            Intent checkWeakPasswordIntent = new Intent();
            checkWeakPasswordIntent.putExtra("showWeakPasswordSnackbar", true);
            setResult(Constants.K_I_RESULT_CODE_LOGIN_DONE, checkWeakPasswordIntent);
        }
        finish();
    }

    /**********************************************************************/
    /*                           API callback         */
    /**********************************************************************/

    @Override
    public void onFindAllRetailersSucceed(Retailers retailers) {
        // The fetched retailers are stored before the screen closes.
        cwalletApp.setRetailers(retailers);
        loginDone();
    }

    @Override
    public void onFindAllRetailersFailed(Retailers retailers, CWalletException e) {
        // A failed retailers fetch still completes the login; the retailers stored in the
        // application object are left unchanged.
        loginDone();
    }

    public void loginDone() {
        hideProgress();
        goTo();
    }

    @Override
    public void onLoginWithFacebookSucceed() {
        // Ends the same way as the email path through the retailers callbacks, but without the
        // account update or basket loads done in onLoginSucceed.
        CwalletFrSDK.with(this).findAllRetailers(this);
    }

    @Override
    public void onLoginWithFacebookFailed(CWalletException e) {
        // Only account_not_found leads on to the email check, and the progress indicator stays up
        // for that second call; any other error code stops here with its message.
        if (e.getErrorCode().equals("account_not_found")) {
            CwalletFrSDK.with(this).emailValideAccount(facebookEmail, this);
        } else {
            hideProgress();
            alertDisplay("", e.getMessage());
        }
    }

    @Override
    public void onEmailValideAccountSucceed(boolean alreadyExists) {
        hideProgress();

        // An account exists for the Facebook email even though the Facebook login found none. The
        // right button locks that email into the field so the user signs in with a password, and
        // onLoginSucceed then stores facebookId and facebookToken on that account.
        if (alreadyExists) {
            alertDisplay("", getString(R.string.facebook_account_already_exists), new CustomAlertDialog.DialogTallanoListener() {
                @Override
                public void leftButtonClick(DialogInterface dialog) {
                }

                @Override
                public void rightButtonClick(DialogInterface dialog) {
                    setFacebookEmailInTextField(facebookEmail);
                }
            });

        } else {
            // With no account for the email, signup starts with all three Facebook values as
            // extras.
            Intent signupIntent = new Intent(this, SignupActivity.class);
            signupIntent.putExtra("facebookEmail", facebookEmail);
            signupIntent.putExtra("facebookToken", facebookToken);
            signupIntent.putExtra("facebookId", facebookId);
            startActivityForResult(signupIntent, 0);
            startSlideIn();
        }
    }

    private void updateSigninButton() {
        if ((emailEditText.getText().toString().length() > 0) && (passwordEditText.getText().length() > 0)) {
            signinButton.setEnabled(true);
        } else {
            signinButton.setEnabled(false);
        }
    }

    @Override
    public void onEmailValideAccountFailed(CWalletException e) {
        hideProgress();
        alertDisplay("", e.getMessage());
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs for edits in either field, because both registered this watcher.
        updateSigninButton();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        // Returning false leaves the keyboard action unconsumed, so the field's default handling
        // applies.
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false aborts the selection action mode on the password field, so the remaining
        // action-mode callbacks have no mode to act on.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }
}
