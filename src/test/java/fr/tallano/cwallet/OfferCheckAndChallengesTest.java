package fr.tallano.cwallet;

import static fr.tallano.cwallet.TestSupport.MEMBER_EMAIL;
import static fr.tallano.cwallet.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.List;
import java.util.function.Predicate;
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
import fr.tallano.cwallet.adapter.offers.OffersSectionItem;
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.Retailer;
import fr.tallano.cwallet.extension.DoubleExtensionKt;
import fr.tallano.cwallet.view.misc.BarcodeScannerView;

/**
 * From the offers screens, from the program's start: checking a product's barcode against an
 * offer, scanning a product to find its offers; and the challenges tab.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferCheckAndChallengesTest {

    private BackendServer backend;
    private MainActivity home;

    @BeforeClass
    public static void startBackend() {
        TestSupport.backend();
    }

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        shadowOf(AppLaunch.app()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void aScannedBarcodeOfTheOfferIsValidAndAnotherTypedOneIsNot() {
        OffersFragment offers = storeChosen("1");
        click(list(offers), position(offers, "101"), 0);
        screen(OfferDetailsFragment.class);

        // Scanned: one of offer 101's barcodes.
        checkOfferButton().performClick();
        screen(ScanOfferBarcodeFragment.class);
        assertTrue(BarcodeScannerView.deliverScannedValue("3000000001017"));
        CheckOfferResultFragment result = screen(CheckOfferResultFragment.class);
        assertEquals(home.getString(R.string.check_offer_result_ok_title), text(result, R.id.title));
        assertTrue(text(result, R.id.description).contains("3000000001017"));
        result.requireView().findViewById(R.id.doneAction).performClick();
        screen(OfferDetailsFragment.class);

        // Typed: the barcode of another product (offer 102's).
        checkOfferButton().performClick();
        screen(ScanOfferBarcodeFragment.class).requireView().findViewById(R.id.switchToManualMode).performClick();
        CheckOfferFragment manual = screen(CheckOfferFragment.class);
        ((EditText) manual.requireView().findViewById(R.id.barcodeTextFieldInput)).setText("3000000001031");
        manual.requireView().findViewById(R.id.checkBarcodeAction).performClick();
        result = screen(CheckOfferResultFragment.class);
        assertEquals(home.getString(R.string.check_offer_result_ko_title), text(result, R.id.title));
    }

    @Test
    public void aScannedProductListsTheStoresOffersForItWhichGoToTheBasketAndTryAgainScansAgain() {
        OffersFragment offers = storeChosen("1");
        offers.requireView().findViewById(R.id.buttonScan).performClick();
        screen(ScanOfferBarcodeFragment.class);
        assertTrue(BarcodeScannerView.deliverScannedValue("3000000001017"));

        CheckOfferResultFragment result = screen(CheckOfferResultFragment.class);
        RecyclerView found = result.requireView().findViewById(R.id.rvScannedOffers);
        await(() -> shownIds(found).equals(List.of("101")));
        assertEquals(home.getString(R.string.check_offer_result_scan_ok_title), text(result, R.id.title));

        click(found, 0, R.id.stateView);
        await(() -> inBasket("101"));

        result.requireView().findViewById(R.id.tryAgainAction).performClick();
        screen(ScanOfferBarcodeFragment.class);
        assertTrue("the scanner scans again", BarcodeScannerView.deliverScannedValue("3000000001031"));
        CheckOfferResultFragment again = screen(CheckOfferResultFragment.class);
        await(() -> shownIds(again.requireView().findViewById(R.id.rvScannedOffers)).equals(List.of("102")));
    }

    @Test
    public void theChallengesTabLoadsThePageOfAStoreWithChallengesWithAFreshTokenAndShowsTheSavings() {
        validatedReward(backend, 2.5);
        storeChosen("2");

        // Later on, the access token is due for a refresh (init marks it so, as each start of the app does).
        CwalletFrSDK.with(home).init(CwalletFrSDK.with(home).getEnvironment());
        String dueToken = AuthenticationManager.with(home).getAccessToken();

        // The store has no challenges: the user picks one that has.
        home.findViewById(R.id.challengesTab).performClick();
        DialogFragment stores = dialog("SelectChallengesRetailerDialog");
        RecyclerView grid = stores.requireView().findViewById(R.id.recyclerView);
        List<Retailer> offered = ((SelectRetailerAdapter) grid.getAdapter()).getRetailers();
        assertEquals(List.of("1"), offered.stream().map(Retailer::getRetailerId).collect(Collectors.toList()));
        click(grid, 0, 0);

        ChallengesFragment challenges = screen(ChallengesFragment.class);
        assertEquals("1", home.getRetailersViewModel().getCurrentRetailer().getValue().getRetailerId());
        WebView page = challenges.requireView().findViewById(R.id.webview);
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertTrue(url.toString().startsWith(CwalletFrSDK.getTotemBaseURL()));
        assertEquals("1", url.getQueryParameter("retailer_id"));
        assertEquals(String.valueOf(backend.member(MEMBER_EMAIL).id), url.getQueryParameter("member_id"));
        assertNotEquals(dueToken, url.getQueryParameter("access_token"));
        assertEquals(AuthenticationManager.with(home).getAccessToken(), url.getQueryParameter("access_token"));
        await(() -> text(challenges, R.id.userSavings).equals(DoubleExtensionKt.currencyString(2.5)));
    }

    // ------------------------------------------------------------------ the user's steps

    /** The seeded member signed in, the store chosen, the home interstitial that follows closed. */
    private OffersFragment storeChosen(String retailerId) {
        home = AppLaunch.signedInHome();
        OffersFragment offers = screen(OffersFragment.class);
        await(() -> offers.getChildFragmentManager().findFragmentByTag("SelectRetailerDialog") != null
                && offers.getChildFragmentManager().findFragmentByTag("SelectRetailerDialog").getView() != null);
        DialogFragment picker = (DialogFragment) offers.getChildFragmentManager().findFragmentByTag("SelectRetailerDialog");
        RecyclerView grid = picker.requireView().findViewById(R.id.recyclerView);
        click(grid, indexWhere(((SelectRetailerAdapter) grid.getAdapter()).getRetailers(), r -> r.getRetailerId().equals(retailerId)), 0);
        screen(InterstitialFragment.class).requireView().findViewById(R.id.closeButton).performClick();
        OffersFragment shown = screen(OffersFragment.class);
        await(() -> !offerIds(shown).isEmpty());
        return shown;
    }

    private View checkOfferButton() {
        View button = screen(OfferDetailsFragment.class).requireView().findViewById(R.id.checkOfferButton);
        await(() -> button.getVisibility() == View.VISIBLE);
        return button;
    }

    private DialogFragment dialog(String tag) {
        await(() -> home.getSupportFragmentManager().findFragmentByTag(tag) != null
                && home.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private <T extends Fragment> T screen(Class<T> type) {
        return screen(home, type);
    }

    /** The screen in front on the home tabs, once it is of the given type and has its view. */
    static <T extends Fragment> T screen(MainActivity home, Class<T> type) {
        await(() -> type.isInstance(current(home)) && current(home).getView() != null);
        return type.cast(current(home));
    }

    private static Fragment current(MainActivity home) {
        Fragment host = home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static String text(Fragment screen, int id) {
        return ((TextView) screen.requireView().findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------------ lists

    static RecyclerView list(Fragment screen) {
        return screen.requireView().findViewById(R.id.recyclerView);
    }

    @SuppressWarnings("unchecked")
    private static List<String> offerIds(OffersFragment offers) {
        return ((ListAdapter<OffersSectionItem, ?>) list(offers).getAdapter()).getCurrentList().stream()
                .filter(i -> i instanceof OffersSectionItem.OfferItem)
                .map(i -> ((OffersSectionItem.OfferItem) i).getOffer().getOfferId()).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static int position(OffersFragment offers, String offerId) {
        return indexWhere(((ListAdapter<OffersSectionItem, ?>) list(offers).getAdapter()).getCurrentList(),
                i -> i instanceof OffersSectionItem.OfferItem && ((OffersSectionItem.OfferItem) i).getOffer().getOfferId().equals(offerId));
    }

    @SuppressWarnings("unchecked")
    private static List<String> shownIds(RecyclerView results) {
        return ((ListAdapter<OffersSectionItem.OfferItem, ?>) results.getAdapter()).getCurrentList().stream()
                .map(i -> i.getOffer().getOfferId()).collect(Collectors.toList());
    }

    private static <T> int indexWhere(List<T> list, Predicate<T> test) {
        for (int i = 0; i < list.size(); i++) {
            if (test.test(list.get(i))) {
                return i;
            }
        }
        throw new AssertionError("not in the list: " + list);
    }

    /** Brings the row on screen and clicks it (or the view with the given id inside it). */
    static void click(RecyclerView list, int position, int viewId) {
        RecyclerView.ViewHolder row = holder(list, position);
        (viewId == 0 ? row.itemView : row.itemView.findViewById(viewId)).performClick();
        await(() -> true);
    }

    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.scrollToPosition(position);
        int width = Math.max(list.getWidth(), 1080);
        int height = Math.max(list.getHeight(), 1920);
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + height);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " on screen", row);
        return row;
    }

    // ------------------------------------------------------------------ the stand-in's data

    private boolean inBasket(String offerId) {
        long member = backend.member(MEMBER_EMAIL).id;
        synchronized (backend.state()) {
            return backend.state().rewards.stream().anyMatch(r -> r.memberId == member
                    && String.valueOf(r.offerId).equals(offerId) && r.status == State.ACTIVATED);
        }
    }

    /** A reward of the member already validated: it counts in the savings. */
    static void validatedReward(BackendServer backend, double amount) {
        synchronized (backend.state()) {
            State.Reward reward = new State.Reward();
            reward.id = 9001;
            reward.memberId = backend.member(MEMBER_EMAIL).id;
            reward.offerId = 101;
            reward.retailerId = 1;
            reward.status = State.VALIDATED;
            reward.amount = amount;
            reward.createdAt = reward.updatedAt = OffsetDateTime.now(ZoneOffset.UTC).withNano(0).toString();
            reward.expiredAt = OffsetDateTime.now(ZoneOffset.UTC).withNano(0).plusDays(20).toString();
            backend.state().rewards.add(reward);
        }
    }
}
