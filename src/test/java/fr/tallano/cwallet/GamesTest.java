/*
 * Robolectric tests of the games tab, each starting the app from the splash with the seeded member
 * signed in through AppLaunch, then driving the fragments by clicks. Tests change the backend's
 * games and events directly, locking on backend.state(), then check what the list, badge and
 * detail screens show. Rows are read from the adapter's current list and mapped to labels such as
 * "event 301", so expectations are plain string lists. Fragment lookup, row clicks, dialog waits
 * and text reads come from OffersTest's static helpers.
 */
package fr.tallano.cwallet;

import static fr.tallano.cwallet.OffersTest.awaitDialog;
import static fr.tallano.cwallet.OffersTest.click;
import static fr.tallano.cwallet.OffersTest.detailsItems;
import static fr.tallano.cwallet.OffersTest.holder;
import static fr.tallano.cwallet.OffersTest.list;
import static fr.tallano.cwallet.OffersTest.text;
import static fr.tallano.cwallet.TestSupport.MEMBER_EMAIL;
import static fr.tallano.cwallet.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ListAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import fr.tallano.cwallet.activity.account.ui.WebViewFragment;
import fr.tallano.cwallet.activity.home.MainActivity;
import fr.tallano.cwallet.activity.home.ui.games.EventDetailsFragment;
import fr.tallano.cwallet.activity.home.ui.games.GameDetailsFragment;
import fr.tallano.cwallet.activity.home.ui.games.GamesFragment;
import fr.tallano.cwallet.activity.home.ui.offers.OfferDetailsFragment;
import fr.tallano.cwallet.adapter.games.GamesSectionItem;
import fr.tallano.cwallet.adapter.offer.OfferSectionItem;
import fr.tallano.cwallet.extension.DoubleExtensionKt;

/** The games tab, from the program's start: games and events, a game's subscription, an event's destination. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    private BackendServer backend;
    /**
     * The MainActivity in front; tests reassign it each time they relaunch the app from a link,
     * and screen() looks fragments up in it.
     */
    private MainActivity home;

    /**
     * Obtains the backend before any test runs; setUp fetches it again for each test.
     */
    @BeforeClass
    public static void startBackend() {
        TestSupport.backend();
    }

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    @Test
    public void theGamesTabListsEventsAndGamesWithTheirCountAndTheSavingsOrTheEmptyItem() {
        // Seeds a validated reward of 2.5 before the launch, so the savings asserted below have a
        // known value.
        OfferCheckAndChallengesTest.validatedReward(backend, 2.5);
        GamesFragment games = gamesTab();

        // The list fills after its data loads, so this waits for all eight rows instead of reading
        // the list right away.
        await(() -> shown(games).size() == 8);
        // Expected order: the three events first, then the five games, each group by ascending id.
        assertEquals(List.of("event 301", "event 303", "event 304", "game 201", "game 202", "game 203", "game 204", "game 205"), shown(games));
        // 3 events plus 5 games gives the badge's 8.
        assertEquals("8", text(games, R.id.badge));
        // Compared with currencyString of the same amount, so the check follows the app's own
        // number formatting.
        await(() -> text(games, R.id.userSavings).equals(DoubleExtensionKt.currencyString(2.5)));

        // Nothing to play any more: the next visit shows the empty item, and no badge.
        synchronized (backend.state()) {
            // Both lists are emptied while holding the state's lock, the same object the other
            // edits in these tests lock on.
            backend.state().games.clear();
            backend.state().events.clear();
        }
        // Switching to offers and back reopens the games tab, so a new GamesFragment is looked up
        // below.
        home.findViewById(R.id.offersTab).performClick();
        home.findViewById(R.id.gamesTab).performClick();
        GamesFragment empty = screen(GamesFragment.class);
        // With nothing left, the adapter holds the single EmptyItem and no event or game rows.
        await(() -> items(empty).equals(List.of(GamesSectionItem.EmptyItem.INSTANCE)));
        // The empty row is checked for its viewOffersAction view, and the badge below for being
        // GONE.
        assertNotNull(holder(list(empty), 0).itemView.findViewById(R.id.viewOffersAction));
        assertEquals(View.GONE, empty.requireView().findViewById(R.id.badge).getVisibility());
    }

    @Test
    public void anAdultRestrictedGameIsJoinedOnceConfirmedThenShowsItsProgressAndNoCallToAction() {
        GamesFragment games = gamesTab();
        await(() -> shown(games).contains("game 202"));
        // Clicks the gameCardView inside game 202's row, found by its index among the shown
        // labels.
        click(list(games), shown(games).indexOf("game 202"), R.id.gameCardView);
        GameDetailsFragment details = screen(GameDetailsFragment.class);
        View subscribe = details.requireView().findViewById(R.id.subscribeAction);
        // The subscribe action becomes visible only once the details have loaded, so it is waited
        // for before the click.
        await(() -> subscribe.getVisibility() == View.VISIBLE);

        subscribe.performClick();
        // For game 202 the tap raises a confirmation dialog; awaitDialog finds it by its confirm
        // label.
        AlertDialog confirmation = awaitDialog(home.getString(R.string.game_restricted_confirmation_cta));
        // The member's game map on the backend is still empty at this point, before the positive
        // button is pressed.
        assertTrue("nothing is sent before the confirmation", subscriptions().isEmpty());
        confirmation.getButton(Dialog.BUTTON_POSITIVE).performClick();

        // The backend keys the member's games by Long ids, hence 202L.
        await(() -> subscriptions().contains(202L));
        await(() -> subscribe.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, details.requireView().findViewById(R.id.gameSubscribedView).getVisibility());
        // Quantity 0 picks the plural form; the format arguments are 0 and 2.
        assertEquals(home.getResources().getQuantityString(R.plurals.game_gaming_progression, 0, 0, 2),
                text(details, R.id.progressText));
    }

    @Test
    public void anEventLeadsToItsOfferAndAnExpiredEventHasNoCallToAction() {
        // join opens event 301 and taps its call to action, which leads to an offer details
        // screen.
        join(gamesTab(), "event 301");
        OfferDetailsFragment offer = screen(OfferDetailsFragment.class);
        await(() -> !detailsItems(offer).isEmpty());
        // The first details item is offer 101.
        assertEquals("101", ((OfferSectionItem.OfferDetailsItem) detailsItems(offer).get(0)).getOffer().getOfferId());

        // The expired event (no longer listed) opened from a link: its page shows, without the call to action.
        home = AppLaunch.home(AppLaunch.link("c-wallet://app?screen=event&event_id=302"));
        // Runs a second of main-looper time so the navigation from the link can happen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        EventDetailsFragment expired = screen(EventDetailsFragment.class);
        await(() -> text(expired, R.id.title).equals("F\u00eate du printemps"));
        // The expired event's page keeps the join action GONE.
        assertEquals(View.GONE, expired.requireView().findViewById(R.id.joinAction).getVisibility());

        // Renamed and opened again, then gone from the server: its page shows the latest copy.
        synchronized (backend.state()) {
            // String.valueOf lets the id match whatever type the event map stores it as.
            backend.state().events.stream().filter(e -> "302".equals(String.valueOf(e.get("id")))).findFirst().get().put("title", "F\u00eate de l'\u00e9t\u00e9");
        }
        // Relaunched from the same link, the page must now show the new title.
        home = AppLaunch.home(AppLaunch.link("c-wallet://app?screen=event&event_id=302"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        EventDetailsFragment renamed = screen(EventDetailsFragment.class);
        await(() -> text(renamed, R.id.title).equals("F\u00eate de l'\u00e9t\u00e9"));
        synchronized (backend.state()) {
            // Event 302 is removed from the backend before the third launch.
            backend.state().events.removeIf(e -> "302".equals(String.valueOf(e.get("id"))));
        }
        home = AppLaunch.home(AppLaunch.link("c-wallet://app?screen=event&event_id=302"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        EventDetailsFragment gone = screen(EventDetailsFragment.class);
        // The title stays the renamed one after removal, so the page shows the copy from the
        // previous load.
        await(() -> text(gone, R.id.title).equals("F\u00eate de l'\u00e9t\u00e9"));
    }

    @Test
    public void anEventLeadsToItsPageInTheAppOrInTheBrowser() {
        // Event 303's action opens an in-app WebViewFragment whose url argument ends with the
        // event's path.
        EventDetailsFragment inApp = join(gamesTab(), "event 303");
        WebViewFragment page = screen(WebViewFragment.class);
        assertTrue(page.requireArguments().getString("url").endsWith("/events/303"));

        // Two back presses leave the web page and the event details; the games list is then looked
        // up again.
        inApp.requireActivity().getOnBackPressedDispatcher().onBackPressed();
        home.getOnBackPressedDispatcher().onBackPressed();
        join(screen(GamesFragment.class), "event 304");
        // Event 304 instead starts an outside VIEW intent, read from Robolectric's record of
        // activities started by home.
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/events/304"));
    }

    // ------------------------------------------------------------------ the user's steps

    /** Opens the event of the list row ("event 303") and taps its call to action. */
    private EventDetailsFragment join(GamesFragment games, String row) {
        // Waits for the row before its index is read, since indexOf would return -1 while the list
        // is still loading.
        await(() -> shown(games).contains(row));
        click(list(games), shown(games).indexOf(row), R.id.eventCardView);
        EventDetailsFragment event = screen(EventDetailsFragment.class);
        View join = event.requireView().findViewById(R.id.joinAction);
        await(() -> join.getVisibility() == View.VISIBLE);
        join.performClick();
        return event;
    }

    /** The seeded member signed in, on the games tab. */
    private GamesFragment gamesTab() {
        // Each call starts the app from the splash, so home is replaced.
        home = AppLaunch.signedInHome();
        home.findViewById(R.id.gamesTab).performClick();
        return screen(GamesFragment.class);
    }

    private <T extends Fragment> T screen(Class<T> type) {
        return OffersTest.screen(home, type);
    }

    // ------------------------------------------------------------------ lists

    @SuppressWarnings("unchecked")
    private static List<GamesSectionItem> items(GamesFragment games) {
        // Unchecked cast; getCurrentList is the list last submitted to the adapter, empty before
        // the first load.
        return ((ListAdapter<GamesSectionItem, ?>) list(games).getAdapter()).getCurrentList();
    }

    /** The rows of the games list, as "event 301", "game 201". */
    private static List<String> shown(GamesFragment games) {
        // Events and games become "event <id>" and "game <id>"; any other item, such as the
        // EmptyItem, becomes "empty".
        return items(games).stream().map(i -> i instanceof GamesSectionItem.EventItem
                ? "event " + ((GamesSectionItem.EventItem) i).getEvent().getId()
                : i instanceof GamesSectionItem.GameItem ? "game " + ((GamesSectionItem.GameItem) i).getGame().getId() : "empty")
                .collect(Collectors.toList());
    }

    // ------------------------------------------------------------------ the stand-in's data

    /** The games the member has joined, on the stand-in. */
    private List<Long> subscriptions() {
        // Copied while the lock is held, so the caller gets a snapshot that later changes to the
        // member's games map cannot alter.
        synchronized (backend.state()) {
            return List.copyOf(backend.member(MEMBER_EMAIL).games.keySet());
        }
    }
}
