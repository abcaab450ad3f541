/*
 * Runs the entry screen where a user signs up by email, signs in, or logs in through Facebook,
 * above a four-page tutorial carousel. The Facebook path chains asynchronous callbacks: Facebook
 * login, then a Graph request for the email and id, then the SDK's loginWithFacebook. A success
 * there fetches retailers and leaves the screen, while "account_not_found" checks the email and
 * opens LoginActivity or SignupActivity with the Facebook data as extras. The Facebook fields are
 * shared state filled step by step along that chain. Child activities that report a login or
 * account-creation result code make this screen either return that result or go home.
 */
package fr.tallano.cwallet.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.EmailValideAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.LoginWithFacebookAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.retailers.listeners.FindAllRetailersListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailers;
import fr.tallano.cwallet.Constants;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.GDPRHelper;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.adapters.TutorialAdapter;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.componentview.PageControlView;
import fr.tallano.cwallet.model.Tutorial;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Activity that shows links to SignIn or SignUp via facebook or email.
 * It also shows tutorial pages.
 */

public class ConnectionActivity extends CwalletActivity
        implements LoginWithFacebookAccountListener,
        FindAllRetailersListener,
        EmailValideAccountListener,
        View.OnClickListener {

    /**
     * Created in onCreate and used by two methods: registerCallback in loginViaFacebook, and
     * onActivityResult, which forwards every result to it. Without that forwarding the Facebook
     * callbacks would never fire.
     */
    private CallbackManager callbackManager;

    /**
     * The token is set in the login onSuccess, and the email and id in the Graph callback. All
     * three are read later as extras for LoginActivity or SignupActivity, so they hold values from
     * the most recent attempt.
     */
    private String facebookEmail;
    private String facebookToken;
    private String facebookId;


    int pos=1;
    private ViewPager mPager;
    private TutorialAdapter mPagerAdapter;
    public ArrayList<Tutorial> mListTutorial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_connection);
        // Logs a screen-view analytics event once per creation of the activity.
        cwalletApp.gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_screen_connexion));

        // ViewPager
        mPager = (ViewPager) findViewById(R.id.connexionPagerTuto);

        // All four views share the onClick switch below, which tells them apart by view id.
        findViewById(R.id.connectionCloseButton).setOnClickListener(this);
        findViewById(R.id.connectionEmailButton).setOnClickListener(this);
        findViewById(R.id.connectionFacebookButton).setOnClickListener(this);
        findViewById(R.id.connectionSigninLayout).setOnClickListener(this);

        // Must be created before any login can start, including the one posted from onCreate when
        // force_facebook_login is set.
        callbackManager = CallbackManager.Factory.create();

        // There are four fixed tutorial pages, whose picture URLs come from ActivityTools.getUrl
        // codes TUTO_URL_1 to TUTO_URL_4. The page control count is taken from this list's size.
        mListTutorial = new ArrayList<>();
        Tutorial tutoImg1 = new Tutorial();
        tutoImg1.setPictureUrl(ActivityTools.getUrl(Constants.TUTO_URL_1));
        mListTutorial.add(tutoImg1);
        Tutorial tutoImg2 = new Tutorial();
        tutoImg2.setPictureUrl(ActivityTools.getUrl(Constants.TUTO_URL_2));
        mListTutorial.add(tutoImg2);
        Tutorial tutoImg3 = new Tutorial();
        tutoImg3.setPictureUrl(ActivityTools.getUrl(Constants.TUTO_URL_3));
        mListTutorial.add(tutoImg3);
        Tutorial tutoImg4 = new Tutorial();
        tutoImg4.setPictureUrl(ActivityTools.getUrl(Constants.TUTO_URL_4));
        mListTutorial.add(tutoImg4);


        mPagerAdapter = new TutorialAdapter(getSupportFragmentManager(), mListTutorial);

        final PageControlView pageControlView = (PageControlView) findViewById(R.id.connectionPageControl);
        // The indicator gets one dot per tutorial entry, so four here, starting on the first page
        // (index 0).
        pageControlView.setPagecount(mListTutorial.size());
        pageControlView.setCurrentPage(0);
        // Only onPageSelected does anything: it moves the indicator to the new page index, keeping
        // it in step with swipes.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageControlView.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
        });
        mPager.setAdapter(mPagerAdapter);

        // When the caller sets force_facebook_login, the login is posted to the pager's queue. It
        // therefore starts after onCreate has returned rather than during it, and goes through the
        // same coverage check as a button tap.
        if (getIntent().getBooleanExtra("force_facebook_login", false)) {
            mPager.post(new Runnable() {
                @Override
                public void run() {
                    loginViaFacebook();
                }
            });
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.connectionCloseButton:
                onBackPressed();
                break;

            case R.id.connectionEmailButton:
                // With no network coverage, only a popup is shown and nothing else starts. Every
                // path that opens a flow makes the same check.
                if (!Tools.checkCoverage(this)) {
                    ActivityTools.showNoConnectionPopup(this);
                } else {
                    Intent intent = new Intent(this, SignupActivity.class);
                    // Request code 0 is used for every child. onActivityResult tells outcomes
                    // apart by result code only.
                    startActivityForResult(intent, 0);
                    startSlideIn();
                    CwalletApplication.getInstance().gaTracker
                            .trackFirebaseEvent(getString(R.string.firebase_event_subscribe_email_maj));

                }
                break;

            case R.id.connectionFacebookButton:
                // The Facebook button does no checks of its own; loginViaFacebook does the
                // coverage check itself.
                loginViaFacebook();
                break;

            case R.id.connectionSigninLayout:
                if (!Tools.checkCoverage(this)) {
                    ActivityTools.showNoConnectionPopup(this);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 0);
                    startSlideIn();
                    CwalletApplication.getInstance().gaTracker
                            .trackFirebaseEvent(getString(R.string.firebase_event_sign_in_maj));

                }
                break;

            default:
                break;
        }
    }

    /**
     * Starts a Facebook login when the network is available. All later steps run asynchronously in
     * the callbacks registered here.
     */
    private void loginViaFacebook() {
        if (!Tools.checkCoverage(this)) {
            ActivityTools.showNoConnectionPopup(this);
        } else {
            // The login steps are given to GDPRHelper as a Runnable tied to the Facebook SDK
            // setting, so whether and when they run is decided there.
            GDPRHelper.performActionWhenSdkActivated(this, GDPRHelper.ConfigurableSDK.Facebook, new Runnable() {
                @Override
                public void run() {
                    CwalletApplication.getInstance().gaTracker
                            .trackFirebaseEvent(getString(R.string.firebase_event_subscribe_facebook_maj));

                    // Clears any current Facebook session first, so each attempt goes through a
                    // fresh login and returns a new token.
                    LoginManager.getInstance().logOut();

                    // Email is requested because the rest of the flow needs the email to log in or
                    // to check for an existing account.
                    List<String> permissionNeeds = Arrays.asList("public_profile", "email");
                    //this loginManager helps you eliminate adding a LoginButton to your UI
                    LoginManager.getInstance().registerCallback(callbackManager,
                            new FacebookCallback<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult loginResult) {

                                    // The token is kept even if email was declined; it is
                                    // overwritten on the next attempt.
                                    facebookToken = loginResult.getAccessToken().getToken();
                                    // A declined email permission stops the flow before any Graph
                                    // request. The right button ("retry") replays the Facebook
                                    // button click, which calls loginViaFacebook again. The left
                                    // button does nothing, so the dialog simply closes.
                                    if (loginResult.getAccessToken()
                                            .getDeclinedPermissions().contains("email")) {

                                        alertDisplay("",
                                                getString(R.string.facebook_email_access_missing),
                                                getString(R.string.retry),
                                                getString(R.string.cancel),
                                                new CustomAlertDialog.DialogTallanoListener() {
                                                    @Override
                                                    public void leftButtonClick(DialogInterface dialog) {

                                                    }

                                                    @Override
                                                    public void rightButtonClick(DialogInterface dialog) {
                                                        onClick(findViewById(R.id.connectionFacebookButton));
                                                    }
                                                });

                                    } else {

                                        Log.d("debug", "onSuccess");

                                        // Fetches the user's own profile with the new token. The
                                        // fields to return are set on the request just before it
                                        // is executed.
                                        GraphRequest request = GraphRequest.newMeRequest(
                                                loginResult.getAccessToken(),
                                                new GraphRequest.GraphJSONObjectCallback() {
                                                    @Override
                                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                                        // Any Graph error is shown with the same message as
                                                        // a cancelled login.
                                                        if (response.getError() != null) {
                                                            alertDisplay("", getString(R.string.facebook_login_canceled));
                                                        } else {
                                                            // optString returns an empty string when the field
                                                            // is absent. So a profile with no email, such as an
                                                            // account registered by phone, falls into the
                                                            // isEmpty branch.
                                                            facebookEmail = object.optString("email");
                                                            if (facebookEmail == null || facebookEmail.isEmpty()) {
                                                                // Without an email the Facebook login cannot
                                                                // continue. The dialog's left button opens
                                                                // LoginActivity and its right button opens
                                                                // SignupActivity, both without Facebook extras.
                                                                alertDisplay("",
                                                                        getString(R.string.facebook_email_missing),
                                                                        getString(R.string.signup_title),
                                                                        getString(R.string.signup_email),
                                                                        new CustomAlertDialog.DialogTallanoListener() {
                                                                            @Override
                                                                            public void leftButtonClick(DialogInterface dialog) {
                                                                                Intent intent = new Intent(ConnectionActivity.this, LoginActivity.class);
                                                                                startActivityForResult(intent, 0);
                                                                                startSlideIn();
                                                                            }

                                                                            @Override
                                                                            public void rightButtonClick(DialogInterface dialog) {
                                                                                Intent intent = new Intent(ConnectionActivity.this, SignupActivity.class);
                                                                                startActivityForResult(intent, 0);
                                                                                startSlideIn();
                                                                            }
                                                                        });
                                                            } else {
                                                                // The id is only read once an email is present, so
                                                                // facebookId may still hold a value from an earlier
                                                                // attempt when the email is missing.
                                                                facebookId = object.optString("id");

                                                                Log.d("debug", "onCompleted email = " + facebookEmail + " id = " + facebookId);;
                                                                // The progress indicator shown here is hidden in the
                                                                // retailers and email-check callbacks. It is also
                                                                // hidden in onLoginWithFacebookFailed when an error
                                                                // other than "account_not_found" occurs.
                                                                showProgress();

                                                                // The SDK reports back through
                                                                // onLoginWithFacebookSucceed or
                                                                // onLoginWithFacebookFailed on this activity, which
                                                                // continue the chain.
                                                                CwalletFrSDK.with(ConnectionActivity.this)
                                                                        .loginWithFacebook(facebookToken, facebookId, ConnectionActivity.this);
                                                            }
                                                        }
                                                    }
                                                });
                                        Bundle parameters = new Bundle();
                                        // Asks only for these four profile fields; the flow uses
                                        // just email and id.
                                        parameters.putString("fields", "id,name,email,gender");
                                        request.setParameters(parameters);
                                        request.executeAsync();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    // Cancel and error end the attempt with the same message. No
                                    // progress indicator is shown yet at this stage, so nothing
                                    // needs hiding.
                                    Log.d("debug", "cancel");

                                    alertDisplay("", getString(R.string.facebook_login_canceled));
                                }

                                @Override
                                public void onError(FacebookException exception) {
                                    exception.printStackTrace();
                                    alertDisplay("", getString(R.string.facebook_login_canceled));
                                }
                            });
                    // Opens the Facebook login UI. Its outcome returns through onActivityResult,
                    // then callbackManager, then the callback registered above.
                    LoginManager.getInstance().logInWithReadPermissions(ConnectionActivity.this, permissionNeeds);
                }
            });
        }
    }

    /**
     * Opens the home screen and finishes this one, so pressing back from home does not return
     * here.
     */
    private void goToHome() {
        startActivity(new Intent(this,HomeActivity.class));
        startSlideOut();
        finish();
    }
    //--------------------------------------------------------------------------------------------------------------------------------------------//
    //-------------------------------------------------- [START] Callbacks ---------------------------------------------------------------------//
    //--------------------------------------------------------------------------------------------------------------------------------------------//

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Forwarded before the result-code check, so Facebook login results are always delivered
        // whatever their code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // These result codes are the only ones treated as a completed login from a child
        // LoginActivity or SignupActivity. Every other code falls through to the superclass.
        if (resultCode == Constants.K_I_RESULT_CODE_LOGIN_DONE || resultCode == Constants.K_I_RESULT_CODE_CREATE_ACCOUNT_DONE) {

            // The decision is posted to the main looper, so it runs after onActivityResult returns
            // and not inside it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // A true return from performLoginCompletionBlock means the waiting action has
                    // been handled, so this screen hands the child's result to its own caller and
                    // closes. A false return sends the user to the home screen instead.
                    if (cwalletApp.performLoginCompletionBlock()) {
                        setResult(resultCode, data);
                        finish();
                    } else {
                        goToHome();
                    }
                }
            });
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------//
    //----------------------------------------------- [START] Handle callbacks ------------------------------------------------------------------//
    //--------------------------------------------------------------------------------------------------------------------------------------------//

    // LoginWithFacebookAccountListener Callbacks
    // ---------------------
    @Override
    public void onLoginWithFacebookSucceed() {
        // The progress indicator stays visible during the retailer fetch; both retailer callbacks
        // hide it.
        CwalletFrSDK.with(this).findAllRetailers(this);
    }

    @Override
    public void onLoginWithFacebookFailed(CWalletException e) {
        // "account_not_found" means the Facebook user has no account yet. The email is then
        // checked to choose between sign-in and signup, and the progress indicator stays up until
        // that check answers. Any other error ends the flow with the SDK's message.
        if (e.getErrorCode().equals("account_not_found")) {
            CwalletFrSDK.with(this).emailValideAccount(facebookEmail, this);
        } else {
            hideProgress();
            alertDisplay("", e.getMessage());
        }
    }

    // FindAllRetailerListener Callbacks
    // ---------------------
    @Override
    public void onFindAllRetailersSucceed(Retailers retailers) {
        // Stores the retailers, then leaves the screen the same way onActivityResult does, except
        // that no result is set before finishing.
        hideProgress();
        cwalletApp.setRetailers(retailers);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cwalletApp.performLoginCompletionBlock()) {
                    finish();
                } else {
                    goToHome();
                }
            }
        });
    }

    @Override
    public void onFindAllRetailersFailed(Retailers retailers, CWalletException e) {
        hideProgress();
        cwalletApp.setRetailers(retailers);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cwalletApp.performLoginCompletionBlock()) {
                    finish();
                } else {
                    goToHome();
                }
            }
        });
    }

    // EmailValideAccountListener Callbacks
    // ---------------------
    @Override
    public void onEmailValideAccountSucceed(boolean exists) {
        hideProgress();
        // If an account already uses this email, the dialog's right button opens LoginActivity
        // with the three Facebook extras so the user can link by signing in. The left button just
        // closes the dialog.
        if (exists) {
            alertDisplay("", getString(R.string.facebook_account_already_exists), new CustomAlertDialog.DialogTallanoListener() {
                @Override
                public void leftButtonClick(DialogInterface dialog) {
                }

                @Override
                public void rightButtonClick(DialogInterface dialog) {
                    Intent intent = new Intent(ConnectionActivity.this, LoginActivity.class);
                    intent.putExtra("facebookEmail", facebookEmail);
                    intent.putExtra("facebookToken", facebookToken);
                    intent.putExtra("facebookId", facebookId);
                    startActivityForResult(intent, 0);
                    startSlideIn();
                }
            });
        } else {
            // If no account uses this email, SignupActivity opens directly with the Facebook
            // extras and no dialog. Its result comes back through onActivityResult.
            Intent intent = new Intent(ConnectionActivity.this, SignupActivity.class);
            intent.putExtra("facebookEmail", facebookEmail);
            intent.putExtra("facebookToken", facebookToken);
            intent.putExtra("facebookId", facebookId);
            startActivityForResult(intent, 0);
            startSlideIn();
        }
    }

    @Override
    public void onEmailValideAccountFailed(CWalletException e) {

        // The email check failed, so the flow stops here with the SDK's error message and no
        // navigation.
        hideProgress();
        alertDisplay("", e.getMessage());
    }


}
