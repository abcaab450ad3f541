/*
 * Robolectric tests that start the app with the seeded member signed in, pick a store, close the
 * interstitial that follows, then walk the offer check, product scan and challenges screens.
 * Barcodes go in through BarcodeScannerView.deliverScannedValue or are typed into the manual
 * field, and results are read from the result fragment's title, description and list. The camera
 * permission is granted before each test. validatedReward, which GamesTest also calls, seeds a
 * validated reward of a given amount in the backend state so savings have a known value.
 */
package fr.tallano.cwallet;

import static fr.tallano.cwallet.OffersTest.click;
import static fr.tallano.cwallet.OffersTest.inBasket;
import static fr.tallano.cwallet.OffersTest.list;
import static fr.tallano.cwallet.OffersTest.offerIds;
import static fr.tallano.cwallet.OffersTest.position;
import static fr.tallano.cwallet.OffersTest.shownIds;
import static fr.tallano.cwallet.OffersTest.text;
import static fr.tallano.cwallet.TestSupport.MEMBER_EMAIL;
import static fr.tallano.cwallet.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.State;
import fr.tallano.cwallet.activity.home.MainActivity;
import fr.tallano.cwallet.activity.home.ui.challenges.ChallengesFragment;
import fr.tallano.cwallet.activity.home.ui.offers.InterstitialFragment;
import fr.tallano.cwallet.activity.home.ui.offers.OfferDetailsFragment;
import fr.tallano.cwallet.activity.home.ui.offers.OffersFragment;
import fr.tallano.cwallet.activity.home.ui.offers.verify.CheckOfferFragment;
import fr.tallano.cwallet.activity.home.ui.offers.verify.CheckOfferResultFragment;
import fr.tallano.cwallet.activity.home.ui.offers.verify.ScanOfferBarcodeFragment;
import fr.tallano.cwallet.adapter.SelectRetailerAdapter;
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.Retailer;
import fr.tallano.cwallet.extension.DoubleExtensionKt;
import fr.tallano.cwallet.view.misc.BarcodeScannerView;
import fr.tallano.cwallet.viewmodel.CheckOfferResultViewModel;

/**
 * From the offers screens, from the program's start: checking a product's barcode against an
 * offer, scanning a product to find its offers; and the challenges tab.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferCheckAndChallengesTest {

    private BackendServer backend;
    /**
     * The MainActivity reached through storeChosen; screen() looks fragments up in it.
     */
    private MainActivity home;

    @BeforeClass
    public static void startBackend() {
        TestSupport.backend();
    }

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        // Grants the camera permission to the application before each test; the first two tests
        // open the scan screen.
        shadowOf(AppLaunch.app()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void aScannedBarcodeOfTheOfferIsValidAndAnotherTypedOneIsNot() {
        // Store 1 is chosen, the store whose offers the checks below use.
        OffersFragment offers = storeChosen("1");
        // Clicks offer 101's row itself (child 0) to open its details.
        click(list(offers), position(offers, "101"), 0);
        screen(OfferDetailsFragment.class);

        // Scanned: one of offer 101's barcodes.
        checkOfferButton().performClick();
        screen(ScanOfferBarcodeFragment.class);
        // The result must be true for the test to go on; the scanned value is one of offer 101's
        // barcodes.
        assertTrue(BarcodeScannerView.deliverScannedValue("3000000001017"));
        CheckOfferResultFragment result = screen(CheckOfferResultFragment.class);
        // The scanned value matches the offer, so the result shows the ok title and repeats the
        // barcode in its description.
        assertEquals(home.getString(R.string.check_offer_result_ok_title), text(result, R.id.title));
        assertTrue(text(result, R.id.description).contains("3000000001017"));
        // Done returns to the offer's details, where the check is started a second time.
        result.requireView().findViewById(R.id.doneAction).performClick();
        screen(OfferDetailsFragment.class);

        // Typed: the barcode of another product (offer 102's).
        checkOfferButton().performClick();
        // Switches the scan screen to manual entry.
        screen(ScanOfferBarcodeFragment.class).requireView().findViewById(R.id.switchToManualMode).performClick();
        CheckOfferFragment manual = screen(CheckOfferFragment.class);
        ((EditText) manual.requireView().findViewById(R.id.barcodeTextFieldInput)).setText("3000000001031");
        manual.requireView().findViewById(R.id.checkBarcodeAction).performClick();
        result = screen(CheckOfferResultFragment.class);
        // A barcode that belongs to offer 102's product gives the ko title for offer 101.
        assertEquals(home.getString(R.string.check_offer_result_ko_title), text(result, R.id.title));
    }

    @Test
    public void aScannedProductListsTheStoresOffersForItWhichGoToTheBasketAndTryAgainScansAgain() {
        OffersFragment offers = storeChosen("1");
        // The scan button on the offers list, not on one offer, looks up the store's offers for
        // the scanned product.
        offers.requireView().findViewById(R.id.buttonScan).performClick();
        screen(ScanOfferBarcodeFragment.class);
        assertTrue(BarcodeScannerView.deliverScannedValue("3000000001017"));

        CheckOfferResultFragment result = screen(CheckOfferResultFragment.class);
        RecyclerView found = result.requireView().findViewById(R.id.rvScannedOffers);
        // Only offer 101 is expected for this barcode at store 1.
        await(() -> shownIds(found).equals(List.of("101")));
        assertEquals(home.getString(R.string.check_offer_result_scan_ok_title), text(result, R.id.title));

        // Tapping the row's stateView starts adding offer 101 to the basket.
        click(found, 0, R.id.stateView);
        // The user leaves the app while the offer is added. Back in it, offer 101's video bonus is offered.
        CheckOfferResultViewModel scan = new ViewModelProvider(home).get(CheckOfferResultViewModel.class);
        // While the screen is stopped, waits until the backend has 101 in the basket and the first
        // scanned offer is no longer clipping; then the screen resumes.
        AppLaunch.leaveAndReturn(() -> await(() -> inBasket(backend, "101") && !scan.getOffersForScan().getValue().get(0).isClipping()));
        // After the return, a fragment tagged BonusInvitationDialog appears; it is dismissed so
        // the screen beneath can be used.
        await(() -> result.getParentFragmentManager().findFragmentByTag("BonusInvitationDialog") != null);
        ((DialogFragment) result.getParentFragmentManager().findFragmentByTag("BonusInvitationDialog")).dismiss();

        // Try again goes back to the scanner, which must take a new value.
        result.requireView().findViewById(R.id.tryAgainAction).performClick();
        screen(ScanOfferBarcodeFragment.class);
        assertTrue("the scanner scans again", BarcodeScannerView.deliverScannedValue("3000000001031"));
        CheckOfferResultFragment again = screen(CheckOfferResultFragment.class);
        // The second barcode lists offer 102 alone.
        await(() -> shownIds(again.requireView().findViewById(R.id.rvScannedOffers)).equals(List.of("102")));
    }

    @Test
    public void theChallengesTabLoadsThePageOfAStoreWithChallengesWithAFreshTokenAndShowsTheSavings() {
        // The reward is seeded before storeChosen signs the member in and opens home.
        validatedReward(backend, 2.5);
        // Store 2, which has no challenges, so the challenges tab asks for another store.
        storeChosen("2");

        // Later on, the access token is due for a refresh (init marks it so, as each start of the app does).
        CwalletFrSDK.with(home).init(CwalletFrSDK.with(home).getEnvironment());
        // The token held right after init; the page URL must carry a different one.
        String dueToken = AuthenticationManager.with(home).getAccessToken();

        // The store has no challenges: the user picks one that has.
        home.findViewById(R.id.challengesTab).performClick();
        // The dialog is waited for until its view exists, since its recyclerView is read right
        // after.
        DialogFragment stores = dialog("SelectChallengesRetailerDialog");
        RecyclerView grid = stores.requireView().findViewById(R.id.recyclerView);
        List<Retailer> offered = ((SelectRetailerAdapter) grid.getAdapter()).getRetailers();
        // Only retailer 1 is offered in the picker.
        assertEquals(List.of("1"), offered.stream().map(Retailer::getRetailerId).collect(Collectors.toList()));
        // Picking the one retailer makes it current and opens the challenges page.
        click(grid, 0, 0);

        ChallengesFragment challenges = screen(ChallengesFragment.class);
        assertEquals("1", home.getRetailersViewModel().getCurrentRetailer().getValue().getRetailerId());
        WebView page = challenges.requireView().findViewById(R.id.webview);
        // The WebView loads its URL after the fragment is shown, so this waits for a first load.
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertTrue(url.toString().startsWith(CwalletFrSDK.getTotemBaseURL()));
        assertEquals("1", url.getQueryParameter("retailer_id"));
        assertEquals(String.valueOf(backend.member(MEMBER_EMAIL).id), url.getQueryParameter("member_id"));
        // A token other than dueToken shows the page was built after a refresh.
        assertNotEquals(dueToken, url.getQueryParameter("access_token"));
        assertEquals(AuthenticationManager.with(home).getAccessToken(), url.getQueryParameter("access_token"));
        // TestSupport.status requests the page URL; 200 means the backend answered it with
        // success.
        assertEquals(200, TestSupport.status(url.toString()));
        // The savings show the 2.5 seeded at the start, formatted by currencyString.
        await(() -> text(challenges, R.id.userSavings).equals(DoubleExtensionKt.currencyString(2.5)));
    }

    // ------------------------------------------------------------------ the user's steps

    /** The seeded member signed in, the store chosen, the home interstitial that follows closed. */
    private OffersFragment storeChosen(String retailerId) {
        // Each call starts the app from the splash, so home is replaced.
        home = AppLaunch.signedInHome();
        // Picks the store in the offers screen's retailer picker.
        OffersTest.pick(OffersTest.picker(screen(OffersFragment.class)), retailerId);
        // Choosing a store opens an interstitial; closing it returns to the offers list.
        screen(InterstitialFragment.class).requireView().findViewById(R.id.closeButton).performClick();
        OffersFragment shown = screen(OffersFragment.class);
        // Waits until offers have loaded, so callers can look rows up by offer id.
        await(() -> !offerIds(shown).isEmpty());
        return shown;
    }

    private View checkOfferButton() {
        View button = screen(OfferDetailsFragment.class).requireView().findViewById(R.id.checkOfferButton);
        // The button shows only once the details have loaded, so it is waited for before being
        // returned.
        await(() -> button.getVisibility() == View.VISIBLE);
        return button;
    }

    private DialogFragment dialog(String tag) {
        // Waits for the fragment and for its view, since callers read views from it at once.
        await(() -> home.getSupportFragmentManager().findFragmentByTag(tag) != null
                && home.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private <T extends Fragment> T screen(Class<T> type) {
        return OffersTest.screen(home, type);
    }

    // ------------------------------------------------------------------ the stand-in's data

    /** A reward of the member already validated: it counts in the savings. */
    static void validatedReward(BackendServer backend, double amount) {
        // The reward is built and added while holding the state's lock, the object the other tests
        // also lock on.
        synchronized (backend.state()) {
            State.Reward reward = new State.Reward();
            // A fixed id, so calling this twice in one test adds two rewards with the same id.
            reward.id = 9001;
            reward.memberId = backend.member(MEMBER_EMAIL).id;
            reward.offerId = 101;
            reward.retailerId = 1;
            reward.status = State.VALIDATED;
            reward.amount = amount;
            // OffsetDateTime.toString gives ISO-8601 text; nanoseconds are cleared so no
            // fractional seconds appear.
            reward.createdAt = reward.updatedAt = OffsetDateTime.now(ZoneOffset.UTC).withNano(0).toString();
            // Expires 20 days after now, so it is still valid during the test.
            reward.expiredAt = OffsetDateTime.now(ZoneOffset.UTC).withNano(0).plusDays(20).toString();
            backend.state().rewards.add(reward);
        }
    }
}
