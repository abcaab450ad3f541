/*
 * Drives the app's launch under Robolectric against a BackendServer, one scenario per test method.
 * Each scenario asserts on the screen reached, the stored preferences or the session. Each test
 * gets the backend through TestSupport and launches through AppLaunch helpers. It then uses next
 * to pick up each activity started in turn, close to finish it and nextStarted to check that none
 * follows. Member data on the backend is edited while holding the monitor of backend.state().
 */
package fr.tallano.cwallet;

import static fr.tallano.cwallet.TestSupport.MEMBER_EMAIL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import fr.tallano.cwallet.activity.connection.ConnectionActivity;
import fr.tallano.cwallet.activity.gdpr.GDPRActivity;
import fr.tallano.cwallet.activity.gdpr.GDPRSettingsActivity;
import fr.tallano.cwallet.activity.home.MainActivity;
import fr.tallano.cwallet.activity.onboarding.OnboardingActivity;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.service.preferences.Preferences;
import fr.tallano.cwallet.service.preferences.UserConsent;
import fr.tallano.cwallet.service.preferences.UserConsent.EmbeddedVendor;
import fr.tallano.cwallet.service.preferences.UserConsent.UserConsentStatus;

/** The program's start: launch and session, first run (onboarding, consent), the tab bar. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Instance returned by TestSupport.backend(). Tests read its state through it and change
     * member data or token validity.
     */
    private BackendServer backend;

    /**
     * TestSupport.backend() is called once for the class and again in setUp, which keeps the
     * returned instance in the field.
     */
    @BeforeClass
    public static void startBackend() {
        TestSupport.backend();
    }

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    /**
     * Id of the destination the home activity's NavController currently shows. It is compared
     * against the R.id values of the tab fragments.
     */
    private static int destination(MainActivity home) {
        return home.getNavController().getCurrentDestination().getId();
    }

    @Test
    public void aNewUserReachesTheOffersTabWithTheRetailers() {
        MainActivity home = AppLaunch.home(null);

        assertEquals(R.id.offersFragment, destination(home));
        // Only the count is compared: the offers view model must hold as many retailers as the
        // backend state lists.
        assertEquals(backend.state().retailers.size(), home.getRetailersViewModel().getRetailers().getValue().size());
    }

    @Test
    public void aSignedInMemberKeepsTheSessionWithARefreshedTokenAndTheirAccount() {
        AppLaunch.firstRunDone();
        AppLaunch.signIn();
        // Token held before the backend expires access tokens. The launch must end with a
        // different one, which shows it was refreshed.
        String formerAccessToken = AuthenticationManager.with(AppLaunch.app()).getAccessToken();
        backend.expireAccessTokens();
        // The first name is changed on the server after sign-in, so reading "Claude" below shows
        // the account was reloaded from the backend during launch.
        synchronized (backend.state()) {
            backend.member(MEMBER_EMAIL).profile.put("firstname", "Claude");
        }

        MainActivity home = AppLaunch.home(null);

        assertNotEquals(formerAccessToken, AuthenticationManager.with(home).getAccessToken());
        assertEquals("Claude", ((Customer) home.getUserViewModel().getCurrentUser().getValue()).getFirstName());
    }

    @Test
    public void aSessionTheServerRefusesEndsAndTheLaunchGoesOnSignedOut() {
        AppLaunch.firstRunDone();
        AppLaunch.signIn();
        // Clearing the member's refresh token makes the server refuse the session when the launch
        // tries to renew it.
        synchronized (backend.state()) {
            backend.member(MEMBER_EMAIL).refreshToken = null;
        }

        // Waits for the dialog whose button shows the app's OK string; the string is read from the
        // splash activity launched here. The message checked is the backend's refusal text.
        AlertDialog error = OffersTest.awaitDialog(AppLaunch.splash(null).getString(R.string.ok));
        assertEquals("Refresh token unknown for this member", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        error.getButton(Dialog.BUTTON_POSITIVE).performClick();

        // After the error is dismissed, the launch must still reach home, signed out and on the
        // offers tab.
        MainActivity home = AppLaunch.next(MainActivity.class);
        assertFalse(AuthenticationManager.with(home).isAuthenticated());
        assertEquals(R.id.offersFragment, destination(home));
    }

    @Test
    public void theFirstRunGoesThroughOnboardingConsentAndConnectionOnce() {
        AppLaunch.home(null);
        OnboardingActivity onboarding = AppLaunch.next(OnboardingActivity.class);
        // Three clicks on the next-page button reach the last onboarding page, where the finish
        // button must be visible.
        for (int page = 0; page < 3; page++) {
            onboarding.findViewById(R.id.nextPageButton).performClick();
        }
        View finish = onboarding.findViewById(R.id.nextButton);
        assertEquals(View.VISIBLE, finish.getVisibility());
        finish.performClick();
        AppLaunch.close(onboarding);
        assertFalse(Preferences.INSTANCE.getShouldShowOnboarding());

        GDPRActivity consent = AppLaunch.next(GDPRActivity.class);
        consent.findViewById(R.id.deny).performClick();
        AppLaunch.close(consent);

        ConnectionActivity connection = AppLaunch.next(ConnectionActivity.class);
        // The context is passed as an enum ordinal in the intentConnectionContext extra. The
        // default of -1 makes a missing extra fail the assertion.
        assertEquals(ConnectionActivity.ConnectionContext.Onboarding.ordinal(), connection.getIntent().getIntExtra("intentConnectionContext", -1));
        connection.findViewById(R.id.skipButton).performClick();
        AppLaunch.close(connection);

        // Nothing follows the skipped connection screen, so the first-run sequence ends there.
        assertNull(AppLaunch.nextStarted());
    }

    @Test
    public void theConsentChoicesAreStoredAndNotAskedAgain() {
        // Onboarding is marked done so the launch goes straight to the consent screen.
        Preferences.INSTANCE.setShouldShowOnboarding(false);
        AppLaunch.home(null);
        AppLaunch.next(GDPRActivity.class).findViewById(R.id.secondaryAction).performClick();
        GDPRSettingsActivity settings = AppLaunch.next(GDPRSettingsActivity.class);
        RecyclerView vendors = settings.findViewById(R.id.recyclerView);
        // The row at the CRASHLYTICS ordinal is taken as that vendor's switch, so the list rows
        // must follow the enum's order.
        vendors.getChildAt(EmbeddedVendor.CRASHLYTICS.ordinal()).findViewById(R.id.switchButton).performClick();
        settings.findViewById(R.id.validateButton).performClick();

        AppLaunch.close(settings);

        UserConsent consent = UserConsent.Companion.getInstance();
        // Only the toggled vendor becomes authorized; FACEBOOK, left alone, stays denied.
        assertEquals(UserConsentStatus.AUTHORIZED, consent.consent(EmbeddedVendor.CRASHLYTICS));
        assertEquals(UserConsentStatus.DENIED, consent.consent(EmbeddedVendor.FACEBOOK));
        assertNull(AppLaunch.nextStarted());
    }

    @Test
    public void theTabBarSwitchesBetweenOffersChallengesAndGames() {
        MainActivity home = AppLaunch.signedInHome();
        // Retailer "1" is made current before any tab is clicked.
        home.getRetailersViewModel().setCurrentRetailer(home.getRetailersViewModel().retailerById("1"));

        home.findViewById(R.id.gamesTab).performClick();
        // Each tab click is followed by a wait until the NavController reports the matching
        // destination, rather than an immediate check.
        TestSupport.await(() -> destination(home) == R.id.gamesFragment);
        home.findViewById(R.id.challengesTab).performClick();
        TestSupport.await(() -> destination(home) == R.id.challengesFragment);
        home.findViewById(R.id.offersTab).performClick();
        TestSupport.await(() -> destination(home) == R.id.offersFragment);
    }
}
