package fr.tallano.cwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.State;
import fr.tallano.cwallet.activity.home.MainActivity;
import fr.tallano.cwallet.activity.wallet.WalletActivity;
import fr.tallano.cwallet.cwalletsdk.model.Offer;
import fr.tallano.cwallet.cwalletsdk.model.Retailer;

/** The wallet, reached from the home screen's wallet button with a signed-in member. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp") // a tall screen shows the whole wallet list
public class WalletTest {

    /**
     * Retailer ids are kept as strings, as the view models hold them; reward parses them to long
     * for the backend's state.
     */
    private static final String MARCHE_PLUS = "1";
    private static final String FRESHMART = "2";

    /**
     * Reassigned in the offline case, because stopping and restarting gives a new instance.
     */
    private BackendServer backend;
    private MainActivity home;
    /**
     * Ids for seeded receipts and rewards; each reward call takes two. Example: the first call
     * makes receipt 90000 and reward 90001, the next 90002 and 90003. JUnit builds a new instance
     * for each case, so every case starts again at 90000.
     */
    private long nextId = 90_000;

    @BeforeClass
    public static void startBackend() {
        // Runs before the application starts, so the SDK can reach the backend from its first
        // request.
        TestSupport.backend();
    }

    @Before
    public void setUp() {
        // Reset to the seed for every case, so rewards and baskets from an earlier case never
        // carry over.
        backend = TestSupport.backend();
        home = AppLaunch.signedInHome();
        // The picker only appears on the signed-in home screen, so this must come after
        // signedInHome.
        pickStore(MARCHE_PLUS);
    }

    @Test
    public void theWalletShowsTheGainsAndTheStoresActivatedOffers() {
        // Worked numbers: 2.0 at Marché Plus plus 1.5 at FreshMart gives 3,50 € over 2 refunded
        // offers in total, while the store's own gains are 2 € over 1 offer. A PAID reward counts
        // in the gains just as a VALIDATED one does.
        reward(109, MARCHE_PLUS, State.VALIDATED, "validated", 2.0);
        reward(105, FRESHMART, State.PAID, "validated", 1.5);
        // One offer goes into each store's basket; only the current store's offer (Marché Plus) is
        // expected among the activated offers.
        BackendRulesTest.addToBasket(home, "101", MARCHE_PLUS);
        BackendRulesTest.addToBasket(home, "104", FRESHMART);

        List<String> shown = texts(openWallet());

        // total gains: 2 offers, 3,50 €; then this store's: 1 offer, 2 €; then its activated offers
        assertEquals(List.of("3,50 €", "2 refunded offers"), shown.subList(shown.indexOf("3,50 €"), shown.indexOf("3,50 €") + 2));
        int storeGains = shown.indexOf("My gains at Marché Plus");
        assertEquals(List.of("2 €", "1 refunded offers"), shown.subList(storeGains + 1, storeGains + 3));
        assertTrue(shown.contains("Yaourts nature x8"));
        assertFalse(shown.contains("Crackers apéritif"));
    }

    @Test
    public void switchingTheStoreShowsItsGainsAndOffers() {
        reward(105, FRESHMART, State.PAID, "validated", 1.5);
        BackendRulesTest.addToBasket(home, "101", MARCHE_PLUS);
        BackendRulesTest.addToBasket(home, "104", FRESHMART);
        WalletActivity wallet = openWallet();

        // Tapping the current store's name opens the store chooser; the test waits for FreshMart
        // to be listed before tapping it.
        click(wallet.getWindow().getDecorView(), "Marché Plus");
        TestSupport.await(() -> texts(wallet).contains("FreshMart"));
        click(wallet.getWindow().getDecorView(), "FreshMart");
        TestSupport.await(() -> texts(wallet).contains("Crackers apéritif"));

        List<String> shown = texts(wallet);
        // The 1.5 reward seeded above, formatted with a decimal comma.
        assertEquals("1,50 €", shown.get(shown.indexOf("My gains at FreshMart") + 1));
        assertFalse(shown.contains("Yaourts nature x8"));
        // Checks the view model as well, not just the labels, so the switch is the app's real
        // current store.
        assertEquals(FRESHMART, wallet.getRetailersViewModel().getCurrentRetailer().getValue().getRetailerId());
    }

    @Test
    public void removingAnActivatedOfferIsConfirmedThenItLeavesTheBasket() {
        BackendRulesTest.addToBasket(home, "101", MARCHE_PLUS);
        WalletActivity wallet = openWallet();

        click(row(wallet, "Yaourts nature x8").findViewById(R.id.removeAction));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels. await(() -> true) idles the looper once, and the backend
        // basket must still hold the one offer.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.await(() -> true);
        // basketSize reads the backend's own state, so this checks the server side, not just the
        // list.
        assertEquals(1, basketSize());

        click(row(wallet, "Yaourts nature x8").findViewById(R.id.removeAction));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming must both empty the server basket and drop the row from the wallet.
        TestSupport.await(() -> basketSize() == 0 && !texts(wallet).contains("Yaourts nature x8"));
    }

    @Test
    public void removingAnOfferQueuedOfflineInOneStoreKeepsTheOtherStores() {
        // With the backend unreachable, offer 101 is added in FreshMart, then in Marché Plus: both are queued.
        TestSupport.stopBackend(backend);
        // The order matters: FreshMart is queued first, then Marché Plus, the current store, so
        // the removal below targets only the current store's entry.
        queueOffline("101", FRESHMART);
        queueOffline("101", MARCHE_PLUS);
        // The backend is back (restarted from its seed, so the member signs in again).
        backend = TestSupport.backend();
        AppLaunch.signIn();
        WalletActivity wallet = openWallet();

        click(row(wallet, "Yaourts nature x8").findViewById(R.id.removeAction));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An empty list: Marché Plus has no activated offer left.
        awaitOffersShown(wallet, List.of());

        // FreshMart's basket still holds its queued offer.
        click(wallet.getWindow().getDecorView(), "Marché Plus");
        TestSupport.await(() -> texts(wallet).contains("FreshMart"));
        click(wallet.getWindow().getDecorView(), "FreshMart");
        awaitOffersShown(wallet, List.of("Yaourts nature x8"));
    }

    @Test
    public void anActivatedOfferOpensItsDetailsInTheWallet() {
        BackendRulesTest.addToBasket(home, "103", MARCHE_PLUS);
        WalletActivity wallet = openWallet();

        click(row(wallet, "Cookies aux pépites"));

        // Waits for both the destination and the offer's name, since the details fragment can be
        // current before its content loads.
        TestSupport.await(() -> navHost(wallet).getNavController().getCurrentDestination().getId() == R.id.offerDetailsFragment
                && texts(wallet).contains("Cookies aux pépites"));
        // The offer id travels as a string argument named offerId.
        assertEquals("103", navHost(wallet).getNavController().getCurrentBackStackEntry().getArguments().getString("offerId"));
    }

    @Test
    public void ongoingRefundsAndTheHistoryFilteredWithItsCounts() {
        // Five rewards, each with its own status. The ongoing list is expected to hold the pending
        // reward and the one refused with a submittable receipt (101, 102). The history holds the
        // validated, paid and plainly rejected ones (103, 105, 107). So the filters count
        // Validated (2), the VALIDATED and PAID rewards, and Refused (1).
        reward(101, MARCHE_PLUS, State.PENDING, "pending", 0.8);
        reward(102, MARCHE_PLUS, State.REFUSED, "rejected_submittable", 0.5);
        reward(103, MARCHE_PLUS, State.VALIDATED, "validated", 1.0);
        reward(105, MARCHE_PLUS, State.PAID, "validated", 0.7);
        reward(107, MARCHE_PLUS, State.REFUSED, "rejected", 1.5);
        WalletActivity wallet = openWallet();

        click(wallet.getWindow().getDecorView(), "Track my ongoing refunds");
        awaitOffersShown(wallet, List.of("Beurre doux 250 g", "Yaourts nature x8"));

        click(wallet.getWindow().getDecorView(), "History");
        awaitOffersShown(wallet, List.of("Cookies aux pépites", "Limonade 1,5 L", "Gel douche 250 ml"));
        assertTrue(texts(wallet).containsAll(List.of("All (3)", "Validated (2)", "Refused (1)")));

        click(wallet.getWindow().getDecorView(), "Validated (2)");
        awaitOffersShown(wallet, List.of("Cookies aux pépites", "Limonade 1,5 L"));
        click(wallet.getWindow().getDecorView(), "Refused (1)");
        awaitOffersShown(wallet, List.of("Gel douche 250 ml"));
    }

    // ---------------------------------------------------------------- helpers

    /** Chooses the store in the home screen's store picker, as the member does on first launch. */
    private void pickStore(String retailerId) {
        // The nav host's primary fragment is the offers screen, which hosts the picker dialog in
        // its own child fragment manager.
        Fragment offers = navHost(home).getChildFragmentManager().getPrimaryNavigationFragment();
        TestSupport.await(() -> offers.getChildFragmentManager().findFragmentByTag("SelectRetailerDialog") != null);
        DialogFragment picker = (DialogFragment) offers.getChildFragmentManager().findFragmentByTag("SelectRetailerDialog");
        List<Retailer> stores = home.getRetailersViewModel().getAvailableRetailers().getValue();
        int position = 0;
        // The id must be among the available stores; otherwise the loop runs past the end and get
        // throws IndexOutOfBoundsException.
        while (!stores.get(position).getRetailerId().equals(retailerId)) {
            position++;
        }
        RecyclerView list = picker.requireView().findViewById(R.id.recyclerView);
        // The holder is null if the row isn't laid out; the tall screen from @Config keeps every
        // store on screen, and click then asserts it is not null.
        click(list.findViewHolderForAdapterPosition(position).itemView);
        // the store's home banner (seeded for every store) shows once; the member closes it
        TestSupport.await(() -> navHost(home).getNavController().getCurrentDestination().getId() == R.id.interstitialFragment);
        click(home.findViewById(R.id.closeButton));
        // Closing the banner must land on the offers screen; later cases start from there.
        assertEquals(R.id.offersFragment, navHost(home).getNavController().getCurrentDestination().getId());
    }

    /** Taps the home screen's wallet button and follows to the wallet, once loaded. */
    private WalletActivity openWallet() {
        click(home.findViewById(R.id.walletAction));
        WalletActivity wallet = AppLaunch.next(WalletActivity.class);
        // The activated-offers heading is taken as the sign that the wallet has loaded.
        TestSupport.await(() -> texts(wallet).contains(wallet.getString(R.string.wallet_activated_offers)));
        return wallet;
    }

    /** Gives the member a reward sent with a receipt (receipt status as the server names it). */
    private State.Reward reward(long offerId, String retailerId, int status, String receiptStatus, double amount) {
        // All changes are made under the state's own monitor, the same lock basketSize takes when
        // it reads.
        State state = backend.state();
        synchronized (state) {
            // Shifts each timestamp by nextId seconds (90000 s is 25 h), so rewards seeded later
            // always get later dates. withNano(0) drops the fraction before the ISO-8601 text is
            // built.
            String now = java.time.OffsetDateTime.now(java.time.ZoneOffset.UTC).withNano(0).plusSeconds(nextId).toString();
            State.Receipt receipt = new State.Receipt();
            receipt.id = nextId++;
            receipt.memberId = state.memberByEmail(TestSupport.MEMBER_EMAIL).id;
            receipt.status = receiptStatus;
            receipt.snapshots = 1;
            receipt.createdAt = receipt.updatedAt = now;
            State.Reward reward = new State.Reward();
            reward.id = nextId++;
            reward.memberId = receipt.memberId;
            reward.offerId = offerId;
            reward.retailerId = Long.parseLong(retailerId);
            reward.status = status;
            reward.amount = amount;
            reward.receiptId = receipt.id;
            reward.createdAt = reward.updatedAt = now;
            // Expiry 20 days ahead, so no seeded reward is expired.
            reward.expiredAt = java.time.OffsetDateTime.now(java.time.ZoneOffset.UTC).withNano(0).plusDays(20).toString();
            // The link is held both ways: the receipt lists the reward's id, and the reward holds
            // the receipt's id.
            receipt.rewardIds.add(reward.id);
            state.receipts.put(receipt.id, receipt);
            state.rewards.add(reward);
            return reward;
        }
    }

    /** Adds the seed's offer to the store's basket while the backend is unreachable: the app queues it offline. */
    private void queueOffline(String offerId, String retailerId) {
        // Finds the seed offer whose id, compared as a string, matches, and builds the SDK's Offer
        // from it as JSON; get throws NoSuchElementException if the seed lacks the id.
        Offer offer = new Offer(new JSONObject(backend.state().offers.stream().filter(o -> String.valueOf(o.get("id")).equals(offerId)).findFirst().get()));
        // With the backend stopped, the add must report it was queued offline, not fail.
        assertEquals("queued offline", BackendRulesTest.add(home, offer, retailerId));
    }

    private int basketSize() {
        State state = backend.state();
        synchronized (state) {
            // Each ACTIVATED reward is one offer in a basket, counted across all stores.
            return (int) state.rewards.stream().filter(r -> r.status == State.ACTIVATED).count();
        }
    }

    private static NavHostFragment navHost(FragmentActivity activity) {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** Waits for the reward rows to show these offers, top to bottom (the app diffs its lists off the main thread). */
    private static void awaitOffersShown(WalletActivity wallet, List<String> expected) {
        try {
            // On timeout, the comparison is repeated so the failure shows the expected and shown
            // lists instead of a bare timeout message.
            TestSupport.await(() -> offersShown(wallet).equals(expected));
        } catch (AssertionError timedOut) {
            assertEquals(expected, offersShown(wallet));
        }
    }

    private static List<String> offersShown(WalletActivity wallet) {
        List<String> names = new ArrayList<>();
        // Only visible views with the reward row's name id count, so headings and store labels are
        // left out.
        for (View v : views(wallet.getWindow().getDecorView(), v -> v.getId() == R.id.name)) {
            names.add(((TextView) v).getText().toString());
        }
        return names;
    }

    /** The list row (a RecyclerView child) showing the text. */
    private static View row(WalletActivity wallet, String text) {
        View view = find(wallet.getWindow().getDecorView(), text);
        // Climbs from the text to the direct child of the RecyclerView, the row that holds the
        // remove action.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the shown view with this text (or its nearest clickable parent). */
    private static void click(View root, String text) {
        View view = find(root, text);
        // Labels are often not clickable themselves; the tap goes to the first clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private static void click(View view) {
        assertNotNull(view);
        // performClick returns true only when a click listener ran. The await that follows idles
        // the looper once, so the work the click posts runs before the caller checks.
        assertTrue(view.performClick());
        TestSupport.await(() -> true);
    }

    private static View find(View root, String text) {
        // Exact full-text match; the first visible match in tree order wins.
        List<View> found = views(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
        assertFalse("not shown: " + text, found.isEmpty());
        return found.get(0);
    }

    /** The texts shown in the activity's window, in view tree order (top to bottom). */
    private static List<String> texts(FragmentActivity activity) {
        List<String> out = new ArrayList<>();
        for (View v : views(activity.getWindow().getDecorView(), v -> v instanceof TextView)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** The shown views under root that match, in view tree order. */
    private static List<View> views(View root, Predicate<View> wanted) {
        List<View> out = new ArrayList<>();
        // Invisible or gone views are skipped along with their whole subtree.
        if (root.getVisibility() == View.VISIBLE) {
            if (wanted.test(root)) {
                out.add(root);
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    out.addAll(views(((ViewGroup) root).getChildAt(i), wanted));
                }
            }
        }
        return out;
    }
}
