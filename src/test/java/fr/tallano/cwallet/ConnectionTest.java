/*
 * Drives the connection screens the way a user reaches them. Each test launches the app through
 * AppLaunch to the home screen, signed out, and taps a button that makes the app start
 * ConnectionActivity. It then works the fragment shown by that activity's navigation host. After
 * every tap and typed text the main looper runs for one second, so transitions and posted work
 * finish before the next check; anything that waits on the backend goes through await. The
 * BackendServer from TestSupport.backend() is read to check what reached it, and some tests change
 * a member record before launching.
 */
package fr.tallano.cwallet;

import static fr.tallano.cwallet.TestSupport.MEMBER_EMAIL;
import static fr.tallano.cwallet.TestSupport.MEMBER_PASSWORD;
import static fr.tallano.cwallet.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.facebook.internal.FacebookInitProvider;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.State.Member;
import facebook.FacebookStandIn;
import facebook.FacebookStandIn.Identity;
import fr.tallano.cwallet.activity.CWalletActivity;
import fr.tallano.cwallet.activity.connection.ConnectionActivity;
import fr.tallano.cwallet.activity.connection.ui.ConnectionFragment;
import fr.tallano.cwallet.activity.connection.ui.SignInFragment;
import fr.tallano.cwallet.activity.connection.ui.SignUpFragment;
import fr.tallano.cwallet.activity.connection.ui.WelcomeFragment;
import fr.tallano.cwallet.activity.home.MainActivity;
import fr.tallano.cwallet.activity.refund.RefundActivity;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;

/**
 * The connection screens as the program reaches them: a signed-out user taps the challenges tab
 * (or the refund button, which needs a confirmed e-mail) and is asked to connect.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    /**
     * Sign-up address: unlike MEMBER_EMAIL, which is refused as already taken, it gets a backend
     * member record only through the sign-up below.
     */
    private static final String NEW_EMAIL = "new.member@cwallet.local";

    private BackendServer backend;
    /**
     * Set by connection() or by a test; AppLaunch.close must hand back this same instance when the
     * connection screen finishes.
     */
    private MainActivity home;

    @BeforeClass
    public static void startBackend() {
        TestSupport.backend();
    }

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        // The device creates the manifest's content providers (the Facebook SDK's init among them)
        // as the program starts; Robolectric doesn't.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // Marks onboarding as seen and all consent vendors refused, so the launch in each test
        // reaches the home screen without first-run screens.
        AppLaunch.firstRunDone();
    }

    /** From the home screen, signed out: the challenges tab asks to connect first. */
    private ConnectionActivity connection() {
        home = AppLaunch.home(null);
        tap(home.findViewById(R.id.challengesTab));
        // Waits until the tap has made the app start ConnectionActivity, then builds it; home
        // stays stopped beneath it in AppLaunch's stack until close brings it back.
        return AppLaunch.next(ConnectionActivity.class);
    }

    private static Fragment screen(ConnectionActivity connection) {
        // Settles first so a navigation started by the last tap has replaced the destination. The
        // primary navigation fragment of the host's child manager is the one on screen, such as
        // SignInFragment after the sign-in button.
        settle();
        NavHostFragment host = (NavHostFragment) connection.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Runs the main looper's clock on, for the pages' and screens' animations. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A user's tap: only on an enabled view. */
    private static void tap(View view) {
        // performClick calls the listener even on a disabled view, so this check is what limits
        // taps to what a user could do; a disabled button fails the test with the view in the
        // message.
        assertTrue(view + " is disabled", view.isEnabled());
        view.performClick();
        settle();
    }

    private static void tap(View root, int id) {
        tap(root.findViewById(id));
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
        settle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the app's message dialog and gives its text. */
    private static String message() {
        // The dialog appears only after the app's request returns, so this waits until the latest
        // dialog is showing and holds a message view.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message);
    }

    /** Taps the message dialog's main button (OK, or the accepting one of a choice). */
    private static void accept() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // android.R.id.button1 is the positive button of a framework alert dialog; the assertion
        // checks that tapping it dismissed the dialog.
        tap(dialog.findViewById(android.R.id.button1));
        assertFalse(dialog.isShowing());
    }

    private static void signIn(ConnectionActivity connection, String password) {
        // Expects the sign-in screen to be current; the e-mail is always MEMBER_EMAIL, and the
        // given password decides whether the sign-in succeeds.
        View signIn = screen(connection).requireView();
        type(signIn, R.id.emailTextFieldInput, MEMBER_EMAIL);
        type(signIn, R.id.passwordTextFieldInput, password);
        tap(signIn, R.id.signInButton);
    }

    /** Taps "continue with Facebook", accepts the Facebook consent, and logs in on Facebook. */
    private static void continueWithFacebook(ConnectionActivity connection, Identity who) {
        tap(connection.findViewById(R.id.facebookButton));
        // The Facebook button first shows this alert; accepting it goes on to the Facebook login,
        // which answerLogin then answers as the given identity.
        assertEquals(connection.getString(R.string.rgpd_service_disabled_alert), message());
        accept();
        FacebookStandIn.answerLogin(connection, who);
    }

    private static String signUpStep(View signUp) {
        return text(signUp, R.id.progressTextView);
    }

    private static void awaitStep(View signUp, String step) {
        // The step advances only after the backend answers, so the label is awaited before the
        // page animation is settled.
        await(() -> signUpStep(signUp).equals(step));
        settle();
    }

    private boolean signedIn() {
        return AuthenticationManager.with(AppLaunch.app()).isAuthenticated();
    }

    private static String currentEmail() {
        // Read from the repository's current-user value; it throws when no user is held, so call
        // it only after a sign-in or sign-up.
        return AppLaunch.users().getCurrentUser().getValue().getEmail();
    }

    @Test
    public void theConnectionScreenLeadsToSignInSignUpOrLater() {
        ConnectionActivity connection = connection();

        // Each way off the connection screen is tried and backed out of; the back buttons each
        // return to ConnectionFragment, whose skip button then closes the screen.
        tap(connection.findViewById(R.id.signInButton));
        assertTrue(screen(connection) instanceof SignInFragment);
        tap(screen(connection).requireView(), R.id.backButton);
        tap(connection.findViewById(R.id.signUpButton));
        assertTrue(screen(connection) instanceof SignUpFragment);
        tap(screen(connection).requireView(), R.id.backButton);
        assertTrue(screen(connection) instanceof ConnectionFragment);
        tap(connection.findViewById(R.id.skipButton));

        // close waits for the connection activity to finish, destroys it and resumes the screen
        // below, which must be the same home.
        assertEquals(home, AppLaunch.close(connection));
        assertFalse(signedIn());
        assertEquals(R.id.offersFragment, home.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void aMemberSignsInWithEmailAndPassword() {
        ConnectionActivity connection = connection();
        tap(connection.findViewById(R.id.signInButton));
        View signIn = screen(connection).requireView();

        // An address the form rejects: even with a valid password typed, the sign-in button must
        // stay disabled.
        type(signIn, R.id.emailTextFieldInput, "test@cwallet");
        type(signIn, R.id.passwordTextFieldInput, MEMBER_PASSWORD);
        assertFalse("an invalid e-mail is refused before any call", signIn.findViewById(R.id.signInButton).isEnabled());

        signIn(connection, "Wrong-password1");
        // A wrong password reaches the backend, whose refusal comes back as this dialog text; the
        // user stays signed out.
        assertEquals("Wrong e-mail or password", message());
        accept();
        assertFalse(signedIn());

        signIn(connection, MEMBER_PASSWORD);
        assertEquals(home, AppLaunch.close(connection));
        assertEquals(CWalletActivity.RESULT_DID_SIGN_IN, shadowOf(connection).getResultCode());
        assertTrue(signedIn());
        assertEquals(MEMBER_EMAIL, currentEmail());
    }

    @Test
    public void aForgottenPasswordIsReset() {
        ConnectionActivity connection = connection();
        tap(connection.findViewById(R.id.signInButton));
        type(screen(connection).requireView(), R.id.emailTextFieldInput, MEMBER_EMAIL);
        tap(screen(connection).requireView(), R.id.forgottenPasswordButton);

        View reset = screen(connection).requireView();
        assertEquals(MEMBER_EMAIL, text(reset, R.id.emailTextFieldInput));
        tap(reset, R.id.validateButton);

        assertEquals(connection.getString(R.string.forgotten_password_email_placeholder_sent, MEMBER_EMAIL), message());
        assertEquals(1, backend.member(MEMBER_EMAIL).passwordResets);
        accept();
        assertTrue(screen(connection) instanceof SignInFragment);
    }

    @Test
    public void aNewcomerSignsUpInFourStepsWithASponsorshipCode() {
        Member sponsor = backend.member(MEMBER_EMAIL);
        ConnectionActivity connection = connection();
        tap(connection.findViewById(R.id.signUpButton));
        View signUp = screen(connection).requireView();

        // MEMBER_EMAIL already belongs to a seeded member, so the first step is refused before the
        // new address is typed.
        type(signUp, R.id.emailTextFieldInput, MEMBER_EMAIL);
        tap(signUp, R.id.nextButton);
        assertEquals(connection.getString(R.string.signup_email_already_exists), message());
        accept();
        type(signUp, R.id.emailTextFieldInput, NEW_EMAIL);

        tap(signUp, R.id.sponsorshipButton);
        // The sponsorship dialog is a fragment added by tag to the sign-up screen's parent
        // manager, not a navigation destination.
        View sponsorship = screen(connection).getParentFragmentManager().findFragmentByTag("SponsorshipDialog").requireView();
        type(sponsorship, R.id.codeTextFieldInput, (String) sponsor.profile.get("sponsoring_code"));
        tap(sponsorship, R.id.actionButton);
        // The code is checked by the backend; the dialog's title changes to the success title once
        // it has answered, and the same action button then closes it.
        await(() -> text(sponsorship, R.id.title).equals(connection.getString(R.string.signup_sponsorship_sucess_title)));
        tap(sponsorship, R.id.actionButton);

        tap(signUp, R.id.nextButton);
        awaitStep(signUp, "2/4");
        type(signUp, R.id.passwordTextFieldInput, "password");
        assertFalse("a weak password is refused", signUp.findViewById(R.id.nextButton).isEnabled());
        type(signUp, R.id.passwordTextFieldInput, "Secret123");
        tap(signUp, R.id.nextButton);
        awaitStep(signUp, "3/4");
        tap(signUp, R.id.newsletter);
        tap(signUp, R.id.nextButton);
        awaitStep(signUp, "4/4");

        Member member = backend.member(NEW_EMAIL);
        assertEquals(Long.valueOf(sponsor.id), member.refererId);
        assertEquals(Boolean.TRUE, member.profile.get("news_optin"));
        // One validation mail is sent as the account is created; the resend button sends a second
        // after its confirmation dialog.
        assertEquals(1, member.validationMailsSent);
        tap(signUp, R.id.resendButton);
        message();
        accept();
        assertEquals(2, member.validationMailsSent);
        tap(signUp, R.id.nextButton);
        assertTrue(screen(connection) instanceof WelcomeFragment);
        tap(screen(connection).requireView(), R.id.homeButton);

        assertEquals(home, AppLaunch.close(connection));
        assertEquals(CWalletActivity.RESULT_DID_SIGN_UP, shadowOf(connection).getResultCode());
        assertEquals(NEW_EMAIL, currentEmail());
    }

    @Test
    public void facebookSignsInTheMemberItIsLinkedTo() {
        ConnectionActivity connection = connection();

        // Identity.MEMBER is linked to MEMBER_EMAIL's account on the backend, so the login signs
        // that member in with no form.
        continueWithFacebook(connection, Identity.MEMBER);

        assertEquals(home, AppLaunch.close(connection));
        assertEquals(CWalletActivity.RESULT_DID_SIGN_IN, shadowOf(connection).getResultCode());
        assertEquals(MEMBER_EMAIL, currentEmail());
    }

    @Test
    public void facebookSignsUpANewcomerWithTheirEmail() {
        ConnectionActivity connection = connection();

        continueWithFacebook(connection, Identity.NEWCOMER);
        // A Facebook identity with no account opens sign-up instead, awaited since it follows the
        // backend's answer.
        await(() -> screen(connection) instanceof SignUpFragment);
        View signUp = screen(connection).requireView();
        assertEquals(Identity.NEWCOMER.email, text(signUp, R.id.emailTextFieldInput));
        assertFalse(signUp.findViewById(R.id.emailTextFieldInput).isEnabled());
        tap(signUp, R.id.nextButton);
        awaitStep(signUp, "2/4");
        type(signUp, R.id.passwordTextFieldInput, "Secret123");
        tap(signUp, R.id.nextButton);
        tap(signUp, R.id.nextButton);
        awaitStep(signUp, "4/4");

        assertEquals(Identity.NEWCOMER.id, backend.member(Identity.NEWCOMER.email).profile.get("fbk_id"));
        assertEquals(Identity.NEWCOMER.email, currentEmail());
    }

    @Test
    public void aFacebookLoginWithTheEmailOfAnAccountLinksItAfterAPasswordSignIn() {
        // Changed under the lock of backend.state(), which the tests also hold when reading. An
        // empty fbk_id unlinks the member, so the Facebook identity can find the account only by
        // its e-mail.
        synchronized (backend.state()) {
            backend.member(MEMBER_EMAIL).profile.put("fbk_id", "");
        }
        ConnectionActivity connection = connection();

        continueWithFacebook(connection, Identity.MEMBER);
        assertEquals(connection.getString(R.string.facebook_account_already_exists), message());
        accept();
        // The dialog leads to the sign-in form with the account's e-mail filled in; signing in
        // with the password then links the Facebook id.
        assertEquals(MEMBER_EMAIL, text(screen(connection).requireView(), R.id.emailTextFieldInput));
        signIn(connection, MEMBER_PASSWORD);

        AppLaunch.close(connection);
        assertEquals(Identity.MEMBER.id, backend.member(MEMBER_EMAIL).profile.get("fbk_id"));
    }

    @Test
    public void aSignedOutMemberSignsInAndTheConfirmedEmailLetsTheRefundOpen() {
        home = AppLaunch.home(null);
        tap(home.findViewById(R.id.refundAction));
        ConnectionActivity connection = AppLaunch.next(ConnectionActivity.class);
        tap(connection.findViewById(R.id.signInButton));
        signIn(connection, MEMBER_PASSWORD);

        AppLaunch.close(connection);
        // After close, home receives the sign-in and starts the refund; nextStarted reads that
        // intent without building the activity.
        assertEquals(RefundActivity.class.getName(), AppLaunch.nextStarted().getComponent().getClassName());
    }

    @Test
    public void anUnconfirmedMemberIsAskedToConfirmTheirEmailBeforeARefund() {
        synchronized (backend.state()) {
            backend.member(MEMBER_EMAIL).profile.put("confirmed", false);
        }
        home = AppLaunch.signedInHome();

        tap(home.findViewById(R.id.refundAction));
        assertEquals(home.getString(R.string.profile_email_validation_msg), message());
        accept();

        // Accepting asks the backend to send a validation mail, awaited since it arrives after the
        // tap returns; no activity is started.
        await(() -> backend.member(MEMBER_EMAIL).validationMailsSent == 1);
        assertNull(AppLaunch.nextStarted());
    }
}
