/*
 * Drives the account screens in Robolectric against the test backend. Each test starts on a
 * signed-in home screen, taps the account button and works on the AccountActivity that opens.
 * Helpers tap views and await a condition, compare destination ids from the NavHostFragment's
 * controller, and read the member's stored profile under the backend state lock. Most checks look
 * at both the server profile and the app's current user, so a change is proven on both sides.
 */
package fr.tallano.cwallet;

import static fr.tallano.cwallet.TestSupport.MEMBER_EMAIL;
import static fr.tallano.cwallet.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import fr.tallano.cwallet.activity.account.AccountActivity;
import fr.tallano.cwallet.activity.gdpr.GDPRSettingsActivity;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.service.preferences.UserConsent;
import fr.tallano.cwallet.service.preferences.UserConsent.EmbeddedVendor;
import fr.tallano.cwallet.service.preferences.UserConsent.UserConsentStatus;
import fr.tallano.cwallet.view.misc.PageControlView;

/** The account screens, reached by a signed-in member from the home screen's account button. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private BackendServer backend;
    private AccountActivity account;

    @BeforeClass
    public static void startBackend() {
        // Starts the backend once for the class, before any setUp; setUp calls it again to get the
        // instance each test works with.
        TestSupport.backend();
    }

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        // Every test begins on the account overview. AppLaunch.next returns the activity that the
        // tap started.
        AppLaunch.signedInHome().findViewById(R.id.accountAction).performClick();
        account = AppLaunch.next(AccountActivity.class);
    }

    /**
     * The current destination of this controller is what open, back and the tests' navigation
     * waits compare against.
     */
    private NavController nav() {
        return ((NavHostFragment) account.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
    }

    /** Taps a row or button of the screen in front and waits until the app has handled it. */
    private void tap(int id) {
        account.findViewById(id).performClick();
        // The condition is already true, so this wait ends on its first check; slower results must
        // be awaited by the caller, as open does.
        await(() -> true);
    }

    /** Taps a row and waits for the screen it leads to. */
    private void open(int row, int screen) {
        tap(row);
        // Waits on a nav-graph destination id, for example editAccountFragment after tapping
        // editProfile.
        await(() -> nav().getCurrentDestination().getId() == screen);
    }

    private void back(int screen) {
        // Goes through the back dispatcher, so the activity's back callbacks run as for a real
        // back press.
        account.getOnBackPressedDispatcher().onBackPressed();
        await(() -> nav().getCurrentDestination().getId() == screen);
    }

    private String text(int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }

    private Object profile(String field) {
        // Synchronising on backend.state() keeps this read from interleaving with any code that
        // holds the same lock.
        synchronized (backend.state()) {
            return backend.member(MEMBER_EMAIL).profile.get(field);
        }
    }

    private Customer user() {
        // The latest value of the app's current user; the sign-out and delete tests expect it to
        // become null.
        return AppLaunch.users().getCurrentUser().getValue();
    }

    /** Answers "yes" to the app's confirmation dialog, once it shows. */
    private static void confirm() {
        // The dialog can show only after the tap's work has run, so this waits for a showing
        // AlertDialog; the positive button is the confirmation.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The intent that the chooser the app opened offers to share. */
    private static Intent shared() {
        // A share goes through a chooser whose EXTRA_INTENT holds the ACTION_SEND intent; both
        // actions are checked before returning the inner one.
        Intent chooser = AppLaunch.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void theOverviewShowsTheMemberAndTheLinksThenSignsOut() {
        assertEquals(MEMBER_EMAIL, text(R.id.username));
        for (int link : new int[] {R.id.editProfile, R.id.paymentMethods, R.id.loyaltyCards, R.id.sponsorship, R.id.faqs,
                R.id.tutorial, R.id.contactus, R.id.shareApp, R.id.rateApp, R.id.privacyPolicy, R.id.privacyPreferences,
                R.id.termsConditions, R.id.legalNotices, R.id.signout}) {
            // The resource entry name is the failure message, so a hidden row is named in the
            // report.
            assertTrue(account.getResources().getResourceEntryName(link), account.findViewById(link).isShown());
        }

        tap(R.id.signout);
        confirm();

        // Sign-out is checked three ways: the current user, the stored authentication, and the
        // overview switching to its sign-in view.
        await(() -> user() == null);
        assertFalse(AuthenticationManager.with(account).isAuthenticated());
        await(() -> account.findViewById(R.id.signin).isShown());
        assertFalse(account.findViewById(R.id.profileLayout).isShown());
    }

    @Test
    public void theOptInSwitchesAreSavedToTheServer() {
        // Each tap flips one switch, and each await checks the server field and the app's user
        // together. The expected values imply the newsletter started on and the loyalty-cards
        // opt-in off.
        tap(R.id.newsLetterOptin);
        await(() -> Boolean.FALSE.equals(profile("news_optin")) && !user().getOptInNewsletter());
        tap(R.id.cardsOptin);
        await(() -> Boolean.TRUE.equals(profile("loyalty_personalised_optin")) && user().getOptInLoyaltyCards());
        // The push row is tapped through its layout, and the switch must end unchecked to match
        // the stored false.
        tap(R.id.pushNewsOptinLayout);
        await(() -> Boolean.FALSE.equals(profile("optin_push_campaigns")));

        assertFalse(((CompoundButton) account.findViewById(R.id.pushNewsOptin)).isChecked());
        // No tap here touches personalised_optin, so it must still be true.
        assertEquals(Boolean.TRUE, profile("personalised_optin"));
    }

    @Test
    public void theProfileIsEditedWithAPictureAndTheCodeSentByEmail() throws IOException {
        open(R.id.editProfile, R.id.editAccountFragment);
        assertEquals("Camille", text(R.id.firstnameTextFieldInput));

        // The avatar: its menu, "from the gallery", a picture picked.
        tap(R.id.avatar);
        ShadowAlertDialog menu = shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog());
        // Item 0 of the avatar menu is the gallery choice, which starts an ACTION_GET_CONTENT for
        // a result.
        menu.clickOnItem(0);
        IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri picture = Uri.parse("content://gallery.stand.in/pictures/1");
        // The picked URI is served with the bytes of the app's default avatar PNG, so the upload
        // sends real image data.
        shadowOf(account.getContentResolver()).registerInputStream(picture,
                new ByteArrayInputStream(Files.readAllBytes(Paths.get("src/main/res/mipmap/default_avatar.png"))));
        // The result comes back as a gallery would send it; the wait then needs a non-empty avatar
        // URL both on the server and in the app's user.
        shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        await(() -> !"".equals(profile("avatar_picture_url")) && !user().getUrlAvatar().isEmpty());

        // Name and address, saved with the 2FA code the server sends.
        ((EditText) account.findViewById(R.id.firstnameTextFieldInput)).setText("Claude");
        ((EditText) account.findViewById(R.id.addressTextFieldInput)).setText("3 place du Marché");
        tap(R.id.updateButton);
        // Saving makes the server send a two-factor code. The test reads it from the backend and
        // types it into the pin field of the TwoFAAlertDialog, which lives in the nav host's child
        // fragment manager.
        await(() -> backend.lastTwoFactorCode(MEMBER_EMAIL) != null);
        String code = backend.lastTwoFactorCode(MEMBER_EMAIL);
        DialogFragment twoFA = (DialogFragment) account.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().findFragmentByTag("TwoFAAlertDialog");
        ((EditText) twoFA.getDialog().findViewById(R.id.twoFAPinView)).setText(code);

        // Entering the code alone completes the save; the edited fields are stored and the
        // untouched last name keeps its value.
        await(() -> "Claude".equals(profile("firstname")));
        assertEquals("3 place du Marché", profile("street"));
        assertEquals("Martin", profile("lastname"));
        await(() -> "Claude".equals(user().getFirstName()));
        // Runs the main looper one second ahead so that delayed work, such as the dialog's
        // dismissal, is done before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(twoFA.isAdded());
    }

    @Test
    public void theAccountIsDeletedAndTheMemberSignedOut() {
        open(R.id.editProfile, R.id.editAccountFragment);

        // The account is deleted from the edit screen; after confirmation the app returns to the
        // overview.
        tap(R.id.deleteAccount);
        confirm();

        await(() -> nav().getCurrentDestination().getId() == R.id.accountFragment);
        // The backend no longer holds the member, and the app has dropped both the user and the
        // authentication.
        assertNull(backend.member(MEMBER_EMAIL));
        assertNull(user());
        assertFalse(AuthenticationManager.with(account).isAuthenticated());
        await(() -> account.findViewById(R.id.signin).isShown());
    }

    @Test
    public void aFriendIsReferredWithTheMembersCode() {
        open(R.id.sponsorship, R.id.sponsorshipFragment);

        // The gains are checked by their leading digit only, so the text after it can change; the
        // copy button shows the member's referral code.
        assertTrue(text(R.id.refererGain).startsWith("5"));
        assertTrue(text(R.id.refereeGain).startsWith("3"));
        assertEquals("CAMI01", text(R.id.copyButton));

        tap(R.id.shareButton);
        String message = shared().getStringExtra(Intent.EXTRA_TEXT);
        // The shared message must hold the code and also the sponsorship URL formatted with that
        // code.
        assertTrue(message, message.contains("CAMI01") && message.contains(account.getString(R.string.sponsorship_url, "CAMI01")));
    }

    @Test
    public void theTutorialPagesAreSwipedThrough() {
        open(R.id.tutorial, R.id.accountTutorialFragment);
        ViewPager2 pages = account.findViewById(R.id.pagerView);
        PageControlView dots = account.findViewById(R.id.pageControlView);
        int[] titles = {R.string.profile_tutorial_title_0, R.string.profile_tutorial_title_1, R.string.profile_tutorial_title_2,
                R.string.profile_tutorial_title_3};
        // One title per page; the adapter and the page dots must agree on that count.
        assertEquals(titles.length, pages.getAdapter().getItemCount());
        assertEquals(titles.length, dots.getPagecount());

        for (int page = 0; page < titles.length; page++) {
            // Jumps straight to the page without smooth scrolling, then lets the change settle
            // before the dots are read.
            pages.setCurrentItem(page, false);
            await(() -> true);
            assertEquals(page, dots.getCurrentPage());
            // ViewPager2 keeps its pages in an internal RecyclerView, its first child, so a page's
            // view is found by adapter position.
            RecyclerView list = (RecyclerView) pages.getChildAt(0);
            View shown = list.getLayoutManager().findViewByPosition(page);
            assertEquals(account.getString(titles[page]), ((TextView) shown.findViewById(R.id.title)).getText().toString());
        }
    }

    @Test
    public void anInformationPageIsRequestedInTheWebView() {
        open(R.id.faqs, R.id.webviewFragment);

        assertEquals(account.getString(R.string.profile_faq_title), text(R.id.titleTextView));
        // The WebView must have loaded the FAQ URL from resources, and TestSupport.status checks
        // that this URL answers 200.
        assertEquals(account.getString(R.string.profile_faq_url), shadowOf((WebView) account.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(200, TestSupport.status(account.getString(R.string.profile_faq_url)));
        // The screen's own back button, not the system back, leads to the overview.
        tap(R.id.backButton);
        await(() -> nav().getCurrentDestination().getId() == R.id.accountFragment);
    }

    @Test
    public void theAppIsSharedAndRated() {
        tap(R.id.shareApp);
        assertEquals(account.getString(R.string.profile_share_app_body), shared().getStringExtra(Intent.EXTRA_TEXT));

        tap(R.id.rateApp);
        Intent rate = AppLaunch.nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens the store details page for the app's package.
        assertEquals("market://details?id=fr.tallano.cwallet", rate.getDataString());
    }

    @Test
    public void thePrivacySettingsAreChangedAndStored() {
        // Privacy preferences open a separate GDPRSettingsActivity rather than a destination of
        // the account nav graph.
        tap(R.id.privacyPreferences);
        GDPRSettingsActivity settings = AppLaunch.next(GDPRSettingsActivity.class);
        assertTrue(settings.findViewById(R.id.backButton).isShown());
        RecyclerView vendors = settings.findViewById(R.id.recyclerView);
        // The vendor rows follow the enum order, so the APPSFLYER ordinal is its row; tapping its
        // switch authorises that vendor.
        vendors.getChildAt(EmbeddedVendor.APPSFLYER.ordinal()).findViewById(R.id.switchButton).performClick();
        settings.findViewById(R.id.backButton).performClick();

        // Closing the settings must bring back this account activity. The consent is then read
        // from the shared UserConsent instance, where FACEBOOK must still not be authorised.
        assertEquals(account, AppLaunch.close(settings));
        UserConsent consent = UserConsent.Companion.getInstance();
        assertEquals(UserConsentStatus.AUTHORIZED, consent.consent(EmbeddedVendor.APPSFLYER));
        assertNotEquals(UserConsentStatus.AUTHORIZED, consent.consent(EmbeddedVendor.FACEBOOK));
    }
}
