/*
 * Robolectric tests of the home offers tab, run against an in-process backend whose seed data also
 * supplies the expected answers. A test signs in, picks a store in the store picker, closes the
 * interstitial that follows, and then acts by clicks, typing and back presses, waiting with await
 * after each step. Lists are read from each ListAdapter's current list, and rows are put on screen
 * by forcing a measure and layout, because the test surface may not lay them out. The `home`
 * field, set by signedInHome, backs the instance helpers. The static helpers take the activity or
 * fragment as an argument instead of reading `home`.
 */
package fr.tallano.cwallet;

import static fr.tallano.cwallet.TestSupport.MEMBER_EMAIL;
import static fr.tallano.cwallet.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import backend.BackendServer;
import backend.State;
import fr.tallano.cwallet.activity.home.MainActivity;
import fr.tallano.cwallet.activity.home.ui.offers.InterstitialFragment;
import fr.tallano.cwallet.activity.home.ui.offers.OfferDetailsFragment;
import fr.tallano.cwallet.activity.home.ui.offers.OffersFragment;
import fr.tallano.cwallet.activity.home.ui.offers.OffersSearchFragment;
import fr.tallano.cwallet.activity.home.ui.offers.QuizBonusFragment;
import fr.tallano.cwallet.activity.home.ui.offers.VideoBonusFragment;
import fr.tallano.cwallet.adapter.SelectRetailerAdapter;
import fr.tallano.cwallet.adapter.offer.OfferSectionItem;
import fr.tallano.cwallet.adapter.offers.OffersSectionItem;
import fr.tallano.cwallet.cwalletsdk.model.Offer;
import fr.tallano.cwallet.cwalletsdk.model.Spotlight;
import fr.tallano.cwallet.view.misc.SelectRetailerView;
import fr.tallano.cwallet.viewmodel.OffersViewModel;

/** The offers tab, from the program's start: store, list, promoted items, search, details, basket, bonuses. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    private BackendServer backend;
    /**
     * Set only by signedInHome; screen(Class), back(), refundButton() and getString() throw a
     * NullPointerException before it is set.
     */
    private MainActivity home;

    /**
     * Obtains the backend once before any test of the class runs; setUp fetches it again for each
     * test.
     */
    @BeforeClass
    public static void startBackend() {
        TestSupport.backend();
    }

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void theStorePickerOpensWithNoStoreAndAnotherStoreReloadsTheOffers() {
        OffersFragment offers = signedInHome();
        DialogFragment picker = picker(offers);
        // With no store chosen, the picker hides its close button, so a store must be picked.
        assertEquals("no store yet: the picker can't be closed", View.GONE, picker.requireView().findViewById(R.id.closeButton).getVisibility());
        pick(picker, "1");
        // Picking the first store brings up the home interstitial, which must be closed before the
        // tab's list is checked.
        offers = closeInterstitial();
        // The shown offers must equal, as a set, the backend's offers whose retailer_ids include
        // store 1.
        awaitOffers(offers, seedOfferIds("1"));

        offers.requireView().findViewById(R.id.selectRetailerView).performClick();
        picker = picker(offers);
        assertEquals(View.VISIBLE, picker.requireView().findViewById(R.id.closeButton).getVisibility());
        // A later pick shows no interstitial, so the offers are awaited directly.
        pick(picker, "3");

        awaitOffers(offers, seedOfferIds("3"));
        assertEquals("3", home.getRetailersViewModel().getCurrentRetailer().getValue().getRetailerId());
        // The view model and the picker view on the tab must both report the new store.
        assertEquals("3", ((SelectRetailerView) offers.requireView().findViewById(R.id.selectRetailerView)).getRetailer().getRetailerId());
    }

    @Test
    public void theOffersAreFilteredByCategoryAndSortedByDateDiscountAndBonus() {
        OffersFragment offers = storeChosen("1");
        // Keeps the unsorted, unfiltered order, to compare against after clearing the category
        // filter.
        List<String> all = offerIds(offers);
        RecyclerView list = list(offers);
        int filters = position(offers, OffersSectionItem.OffersFiltersHeader.class);
        // The header's category view models are cast to OfferCategoryFilter so their ids can be
        // matched.
        List<OffersViewModel.OfferCategoryFilter> categories = ((OffersSectionItem.OffersFiltersHeader) items(offers).get(filters))
                .getCategoriesViewModels().stream().map(c -> (OffersViewModel.OfferCategoryFilter) c).collect(Collectors.toList());

        // Clicks the category chip inside the header's nested list; afterwards, only seed offers
        // whose category_ids contain 2 may remain.
        click(holder(list, filters).itemView.findViewById(R.id.recyclerView), indexOf(categories, "2"), 0);
        awaitOffers(offers, seedOffers("1").stream().filter(o -> holds(o.get("category_ids"), "2")).map(OffersTest::id).collect(Collectors.toSet()));
        // Category 0 must bring back the full list in its first order.
        click(holder(list, filters).itemView.findViewById(R.id.recyclerView), indexOf(categories, "0"), 0);
        awaitOrder(offers, all);

        Map<String, Map<String, Object>> seed = seedOffers("1").stream().collect(Collectors.toMap(OffersTest::id, o -> o));
        sort(offers, R.id.byDateButton);
        // The expected order is the seed ended_at strings compared as text, ascending.
        // ArrayList.sort is stable, so ties keep the default order and the app must break ties the
        // same way.
        awaitOrder(offers, sorted(all, Comparator.comparing(id -> (String) seed.get(id).get("ended_at"))));
        sort(offers, R.id.byDiscountButton);
        // Discount is compared as a double and reversed, so the highest comes first.
        awaitOrder(offers, sorted(all, Comparator.comparing((String id) -> ((Number) seed.get(id).get("discount_value")).doubleValue()).reversed()));
        sort(offers, R.id.byBonusButton);
        // Orders by the summed quiz and video amounts, highest first; offer 103 must lead.
        awaitOrder(offers, sorted(all, Comparator.comparing(this::seedBonus).reversed()));
        assertEquals("103", offerIds(offers).get(0));
    }

    @Test
    public void theHomeInterstitialASpotlightAndAnInReadCoverOpenTheirOffer() {
        OffersFragment offers = signedInHome();
        pick(picker(offers), "1");
        InterstitialFragment banner = screen(InterstitialFragment.class);
        // A click on the interstitial's image opens offer 109, and the backend must count exactly
        // one click for banner 701.
        banner.requireView().findViewById(R.id.banner_image).performClick();
        assertEquals("109", openedOffer());
        await(() -> Integer.valueOf(1).equals(backend.state().bannerClicks.get(701L)));

        offers = backToOffers();
        // The basket is empty, so back on the offers the refund button stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.refundAction).getVisibility());
        int row = position(offers, OffersSectionItem.SpotlightsItem.class);
        List<Spotlight> shown = ((OffersSectionItem.SpotlightsItem) items(offers).get(row)).getSpotlights();
        // The spotlight is clicked by its id inside the spotlights row's nested list, not by a
        // fixed position.
        click(holder(list(offers), row).itemView.findViewById(R.id.recyclerView), indexWhere(shown, s -> s.getSpotlightId().equals("601")), 0);
        assertEquals("103", openedOffer());

        offers = backToOffers();
        // A click on the whole in-read cover row opens its offer.
        click(list(offers), position(offers, OffersSectionItem.InreadCoverItem.class), 0);
        assertEquals("109", openedOffer());
    }

    @Test
    public void theSearchFiltersFromThreeLettersAndShowsTheNoResultGroup() {
        OffersFragment offers = storeChosen("1");
        offers.requireView().findViewById(R.id.searchInputText).performClick();
        OffersSearchFragment search = screen(OffersSearchFragment.class);
        RecyclerView results = search.requireView().findViewById(R.id.recyclerViewResults);
        // An empty query shows every offer of the store, compared as a set.
        await(() -> new HashSet<>(shownIds(results)).equals(seedOfferIds("1")));

        // The list's rows are diffed off the main thread: each result is awaited.
        type(search, "pepites");
        // The query without accents still matches the accented title of offer 103.
        await(() -> shownIds(results).equals(List.of("103")));
        type(search, "pe");
        // Two letters are below the three-letter threshold, so the full list comes back.
        await(() -> new HashSet<>(shownIds(results)).equals(seedOfferIds("1")));
        type(search, "pepites");
        await(() -> shownIds(results).equals(List.of("103")));
        type(search, "quinoa");
        // With no match, the results list is GONE, and the no-results group quotes the query.
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, search.requireView().findViewById(R.id.noResultsGroup).getVisibility());
        assertEquals("\"quinoa\"", text(search, R.id.noResultsText));
    }

    @Test
    public void theDetailsShowRelatedOffersAndShareTheOffer() {
        OffersFragment offers = storeChosen("1");
        click(list(offers), position(offers, "103"), 0);
        OfferDetailsFragment details = screen(OfferDetailsFragment.class);
        // More than one item means the related offers have loaded after the offer's own item.
        await(() -> detailsItems(details).size() > 1);
        assertEquals("Cookies aux pépites", text(details, R.id.title));
        Set<String> related = detailsItems(details).stream().filter(i -> i instanceof OfferSectionItem.RelatedOfferItem)
                .map(i -> ((OfferSectionItem.RelatedOfferItem) i).getOffer().getOfferId()).collect(Collectors.toSet());
        // The related offers must be exactly these three, in any order.
        assertEquals(Set.of("109", "110", "112"), related);

        details.requireView().findViewById(R.id.shareButton).performClick();
        // The share button starts a chooser; its EXTRA_INTENT is the ACTION_SEND intent, whose
        // text must contain the offer's title.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Cookies aux pépites"));

        click(list(details), indexWhere(detailsItems(details), i -> i instanceof OfferSectionItem.RelatedOfferItem
                && ((OfferSectionItem.RelatedOfferItem) i).getOffer().getOfferId().equals("112")), 0);
        // The title is read from the same details fragment and must change to the related offer's
        // title.
        await(() -> text(details, R.id.title).equals("Chips à l'ancienne"));
    }

    @Test
    public void anOfferIsAddedToTheBasketFromTheListTheSearchAndTheDetails() {
        OffersFragment tab = storeChosen("1");
        // Clicks the row's state view, which adds the offer, not the row itself, which opens the
        // details.
        click(list(tab), position(tab, "101"), R.id.stateView);
        // Offer 101 carries a bonus, so adding it also shows the invitation; declining it lets the
        // test go on.
        await(() -> inBasket("101") && bonusInvitation(tab) != null);
        bonusInvitation(tab).requireView().findViewById(R.id.deny).performClick();
        // The refund button text ends with the basket count in parentheses.
        await(() -> refundButton().endsWith("(1)"));

        tab.requireView().findViewById(R.id.searchInputText).performClick();
        OffersSearchFragment search = screen(OffersSearchFragment.class);
        type(search, "cookies");
        RecyclerView results = search.requireView().findViewById(R.id.recyclerViewResults);
        await(() -> shownIds(results).equals(List.of("103")));
        click(results, 0, R.id.stateView);
        // The search screen's invitation is looked up in the search fragment's own parent manager.
        await(() -> inBasket("103") && bonusInvitation(search) != null);
        bonusInvitation(search).requireView().findViewById(R.id.deny).performClick();
        OffersFragment offers = backToOffers();
        await(() -> refundButton().endsWith("(2)"));

        click(list(offers), position(offers, "102"), 0);
        OfferDetailsFragment details = screen(OfferDetailsFragment.class);
        await(() -> !detailsItems(details).isEmpty());
        // On the details screen, the action button adds the offer.
        details.requireView().findViewById(R.id.actionButton).performClick();
        await(() -> inBasket("102"));
        back(OffersFragment.class);
        await(() -> refundButton().endsWith("(3)"));
    }

    @Test
    public void aQuizBonusRefusesAWrongAnswerAndAcceptsTheRightOne() {
        OffersFragment offers = storeChosen("1");
        click(list(offers), position(offers, "103"), 0);
        OfferDetailsFragment details = screen(OfferDetailsFragment.class);
        await(() -> !detailsItems(details).isEmpty());
        // Clicks the bonus view on row 0, which is the offer's own details item.
        click(list(details), 0, R.id.bonusView);
        QuizBonusFragment quiz = screen(QuizBonusFragment.class);
        RecyclerView answers = quiz.requireView().findViewById(R.id.recyclerView);
        // The quiz must show three answers before any is chosen.
        await(() -> quiz.getAnswers().size() == 3);

        click(answers, indexWhere(quiz.getAnswers(), a -> a.getId().equals("4011")), 0);
        quiz.requireView().findViewById(R.id.validateButton).performClick();
        // The wrong answer 4011 shows a dialog with OK, records no bonus, and leaves the quiz on
        // screen.
        okOn(awaitDialog(getString(R.string.ok)));
        assertTrue(backend.state().bonuses.isEmpty());
        assertTrue(screen(Fragment.class) instanceof QuizBonusFragment);

        click(answers, indexWhere(quiz.getAnswers(), a -> a.getId().equals("4012")), 0);
        quiz.requireView().findViewById(R.id.validateButton).performClick();
        // The right answer 4012 is recorded as a bonus before its OK dialog is dismissed.
        await(() -> !backend.state().bonuses.isEmpty());
        okOn(awaitDialog(getString(R.string.ok)));
        OfferDetailsFragment updated = screen(OfferDetailsFragment.class);
        // Back on the details, the offer's quiz must report itself activated.
        await(() -> ((OfferSectionItem.OfferDetailsItem) detailsItems(updated).get(0)).getOffer().getQuiz().isActivated());
        State.Bonus bonus = backend.state().bonuses.get(0);
        assertEquals("quiz", bonus.kind);
        assertEquals(103L, bonus.offerId);
    }

    @Test
    public void theEndOfTheVideoValidatesTheVideoBonus() {
        OffersFragment offers = storeChosen("1");
        click(list(offers), position(offers, "101"), R.id.stateView);
        await(() -> bonusInvitation(offers) != null);
        bonusInvitation(offers).requireView().findViewById(R.id.accept).performClick();
        VideoBonusFragment video = screen(VideoBonusFragment.class);
        // Leaving before the end asks first; continuing stays on the video.
        home.getOnBackPressedDispatcher().onBackPressed();
        okOn(awaitDialog(getString(R.string.bonus_video_alert_continue)));
        assertSame(video, screen(VideoBonusFragment.class));

        // The device reports a network, the page's player script reports ready, then the video's end.
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Calls onAvailable on every registered network callback, with a shadow network of id 1.
        shadowOf(connectivity).getNetworkCallbacks().forEach(c -> c.onAvailable(ShadowNetwork.newInstance(1)));
        await(() -> true);
        WebView player = find(video.requireView(), WebView.class);
        // The player's JavaScript interface is fetched from the shadow WebView by its registered
        // name.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(player).getJavascriptInterface("YouTubePlayerBridge");
        // The bridge is told, in order, that the player API is ready, that the player is ready,
        // then PLAYING, then ENDED.
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        bridge.sendStateChange("PLAYING");
        bridge.sendStateChange("ENDED");

        await(() -> !backend.state().bonuses.isEmpty());
        okOn(awaitDialog(getString(R.string.ok)));
        OffersFragment back = screen(OffersFragment.class);
        // After the OK dialog, the tab is back in front, and offer 101's video must be activated.
        await(() -> offer(back, "101").getVideo().isActivated());
        assertEquals("video", backend.state().bonuses.get(0).kind);
        assertEquals(101L, backend.state().bonuses.get(0).offerId);
    }

    // ------------------------------------------------------------------ the user's steps

    /** The seeded member signed in, on the offers tab with no store chosen yet. */
    private OffersFragment signedInHome() {
        home = AppLaunch.signedInHome();
        return screen(OffersFragment.class);
    }

    /** The member's home with the store chosen (the home interstitial that follows closed). */
    private OffersFragment storeChosen(String retailerId) {
        // Signs in and picks the store, closes the interstitial, and returns only once the store's
        // offers are listed.
        pick(picker(signedInHome()), retailerId);
        OffersFragment offers = closeInterstitial();
        awaitOffers(offers, seedOfferIds(retailerId));
        return offers;
    }

    private OffersFragment closeInterstitial() {
        screen(InterstitialFragment.class).requireView().findViewById(R.id.closeButton).performClick();
        return screen(OffersFragment.class);
    }

    static DialogFragment picker(OffersFragment offers) {
        // The picker counts as open only when it is in the tab's child fragment manager and
        // already has a view.
        await(() -> offers.getChildFragmentManager().findFragmentByTag("SelectRetailerDialog") != null
                && offers.getChildFragmentManager().findFragmentByTag("SelectRetailerDialog").getView() != null);
        return (DialogFragment) offers.getChildFragmentManager().findFragmentByTag("SelectRetailerDialog");
    }

    static void pick(DialogFragment picker, String retailerId) {
        RecyclerView grid = picker.requireView().findViewById(R.id.recyclerView);
        SelectRetailerAdapter stores = (SelectRetailerAdapter) grid.getAdapter();
        // The index comes from the adapter's retailer list; indexWhere throws an AssertionError if
        // the id is not offered.
        click(grid, indexWhere(stores.getRetailers(), r -> r.getRetailerId().equals(retailerId)), 0);
    }

    private void sort(OffersFragment offers, int buttonId) {
        // The sort button lives in the filter header row; the order dialog opens in the activity's
        // fragment manager.
        click(list(offers), position(offers, OffersSectionItem.OffersFiltersHeader.class), R.id.sortButton);
        await(() -> home.getSupportFragmentManager().findFragmentByTag("SortOrderDialog") != null
                && home.getSupportFragmentManager().findFragmentByTag("SortOrderDialog").getView() != null);
        home.getSupportFragmentManager().findFragmentByTag("SortOrderDialog").requireView().findViewById(buttonId).performClick();
        await(() -> true);
    }

    /** Types the text in the search field, then lets the search's 300 ms pause go by. */
    private static void type(OffersSearchFragment search, String text) {
        ((EditText) search.requireView().findViewById(R.id.searchInputText)).setText(text);
        // Advancing the main looper by 400 ms lets the search's 300 ms pause go by before the
        // results are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        await(() -> true);
    }

    /** The bonus invitation a screen shows after adding an offer that has a bonus, or null. */
    private static DialogFragment bonusInvitation(Fragment screen) {
        Fragment dialog = screen.getParentFragmentManager().findFragmentByTag("BonusInvitationDialog");
        // Returns null until the dialog both exists and has its view, so callers can poll it
        // inside await.
        return dialog != null && dialog.getView() != null ? (DialogFragment) dialog : null;
    }

    /** The offer the details screen shows once opened. */
    private String openedOffer() {
        OfferDetailsFragment details = screen(OfferDetailsFragment.class);
        await(() -> !detailsItems(details).isEmpty());
        // The first item of the details list is always an OfferDetailsItem here, and it carries
        // the offer shown.
        return ((OfferSectionItem.OfferDetailsItem) detailsItems(details).get(0)).getOffer().getOfferId();
    }

    /** Back to the offers tab, once its list is shown again. */
    private OffersFragment backToOffers() {
        OffersFragment offers = back(OffersFragment.class);
        // A non-empty list means the tab has rebuilt its rows after coming back.
        await(() -> !offerIds(offers).isEmpty());
        return offers;
    }

    private <T extends Fragment> T back(Class<T> type) {
        // Goes through the back dispatcher, so any callback the screen registered handles it
        // first.
        home.getOnBackPressedDispatcher().onBackPressed();
        return screen(type);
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
        // The primary navigation fragment of the nav host's child manager is the destination shown
        // on the home tabs.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static String text(Fragment screen, int id) {
        return ((TextView) screen.requireView().findViewById(id)).getText().toString();
    }

    private String refundButton() {
        return ((TextView) home.findViewById(R.id.refundAction)).getText().toString();
    }

    static AlertDialog awaitDialog(String button) {
        // Dialogs are told apart by the text of their positive button. The wait ends only when the
        // latest dialog is a showing AlertDialog with that label.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).getText().toString().equals(button));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void okOn(AlertDialog dialog) {
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        await(() -> true);
    }

    private String getString(int id) {
        return home.getString(id);
    }

    // ------------------------------------------------------------------ lists

    static RecyclerView list(Fragment screen) {
        return screen.requireView().findViewById(R.id.recyclerView);
    }

    private static List<OffersSectionItem> items(OffersFragment offers) {
        // getCurrentList gives the last committed list, so a diff still running elsewhere is not
        // visible yet; this is why callers wait on it.
        return ((ListAdapter<OffersSectionItem, ?>) list(offers).getAdapter()).getCurrentList();
    }

    static List<OfferSectionItem> detailsItems(OfferDetailsFragment details) {
        return ((ListAdapter<OfferSectionItem, ?>) list(details).getAdapter()).getCurrentList();
    }

    static List<String> offerIds(OffersFragment offers) {
        // Keeps only the offer rows, dropping headers, spotlights and covers, and returns their
        // ids in display order.
        return items(offers).stream().filter(i -> i instanceof OffersSectionItem.OfferItem)
                .map(i -> ((OffersSectionItem.OfferItem) i).getOffer().getOfferId()).collect(Collectors.toList());
    }

    private static Offer offer(OffersFragment offers, String offerId) {
        // Throws an AssertionError through position() if the offer is not listed.
        return ((OffersSectionItem.OfferItem) items(offers).get(position(offers, offerId))).getOffer();
    }

    static List<String> shownIds(RecyclerView results) {
        return ((ListAdapter<OffersSectionItem.OfferItem, ?>) results.getAdapter()).getCurrentList().stream()
                .map(i -> i.getOffer().getOfferId()).collect(Collectors.toList());
    }

    private static void awaitOffers(OffersFragment offers, Set<String> ids) {
        // Compares as sets, so the order does not matter here.
        await(() -> new HashSet<>(offerIds(offers)).equals(ids));
    }

    /** Waits for the list to show these offers in this order (its rows are diffed off the main thread). */
    private static void awaitOrder(OffersFragment offers, List<String> ids) {
        // If the wait times out, assertEquals reports the expected and actual lists. The test
        // still passes when the list matches just after the timeout.
        try {
            await(() -> offerIds(offers).equals(ids));
        } catch (AssertionError timeout) {
            assertEquals(ids, offerIds(offers));
        }
    }

    private static int position(OffersFragment offers, Class<?> type) {
        // Returns the first row of the given class.
        return indexWhere(items(offers), type::isInstance);
    }

    static int position(OffersFragment offers, String offerId) {
        return indexWhere(items(offers), i -> i instanceof OffersSectionItem.OfferItem
                && ((OffersSectionItem.OfferItem) i).getOffer().getOfferId().equals(offerId));
    }

    private static int indexOf(List<OffersViewModel.OfferCategoryFilter> categories, String id) {
        return indexWhere(categories, c -> c.getId().equals(id));
    }

    static <T> int indexWhere(List<T> list, java.util.function.Predicate<T> test) {
        for (int i = 0; i < list.size(); i++) {
            if (test.test(list.get(i))) {
                return i;
            }
        }
        // Failing lists the whole list, so the error shows what was there instead.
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
        // The list is measured and laid out at least 1080 by 1920, since it may still have zero
        // size here and would then bind no rows.
        int width = Math.max(list.getWidth(), 1080);
        int height = Math.max(list.getHeight(), 1920);
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + height);
        // findViewHolderForAdapterPosition returns null if the position was not bound after the
        // forced layout, and the assertion turns that into a clear failure.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " on screen", row);
        return row;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // A depth-first, pre-order search that returns the first view of the type, or null if
        // there is none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ the stand-in's data

    private List<Map<String, Object>> seedOffers(String retailerId) {
        // Keeps the seed offers whose retailer_ids list contains the store id.
        return backend.state().offers.stream().filter(o -> holds(o.get("retailer_ids"), retailerId)).collect(Collectors.toList());
    }

    private Set<String> seedOfferIds(String retailerId) {
        return seedOffers(retailerId).stream().map(OffersTest::id).collect(Collectors.toSet());
    }

    /** The quiz or video bonus an offer carries in the stand-in's data. */
    private double seedBonus(String offerId) {
        double bonus = 0;
        // Sums the amount of every quiz and video that lists the offer, so a quiz of 0.5 and a
        // video of 1.0 give 1.5, and an offer with neither gives 0.
        for (List<Map<String, Object>> contents : List.of(backend.state().quizzes, backend.state().videos)) {
            for (Map<String, Object> content : contents) {
                if (holds(content.get("offers"), offerId)) {
                    bonus += ((Number) content.get("amount")).doubleValue();
                }
            }
        }
        return bonus;
    }

    private boolean inBasket(String offerId) {
        return inBasket(backend, offerId);
    }

    /** Whether the offer is in the member's basket on the stand-in. */
    static boolean inBasket(BackendServer backend, String offerId) {
        // The member id is read before the lock is taken; the rewards are scanned under it.
        long member = backend.member(MEMBER_EMAIL).id;
        synchronized (backend.state()) {
            // Only a reward of this member, for this offer, whose status is ACTIVATED counts as
            // being in the basket.
            return backend.state().rewards.stream().anyMatch(r -> r.memberId == member && String.valueOf(r.offerId).equals(offerId)
                    && r.status == State.ACTIVATED);
        }
    }

    private static String id(Map<String, Object> o) {
        // Converting through long gives the same text, "101", whether the seed holds an Integer or
        // a Long.
        return String.valueOf(((Number) o.get("id")).longValue());
    }

    private static boolean holds(Object values, String id) {
        // Each element is compared as a long's text; a value that is not a list of numbers throws
        // a ClassCastException.
        return ((List<?>) values).stream().anyMatch(v -> String.valueOf(((Number) v).longValue()).equals(id));
    }

    private static List<String> sorted(List<String> ids, Comparator<String> order) {
        // Sorts a copy, so the caller's list keeps its order for later comparisons.
        List<String> copy = new ArrayList<>(ids);
        copy.sort(order);
        return copy;
    }
}
