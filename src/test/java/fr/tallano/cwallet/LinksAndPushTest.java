package fr.tallano.cwallet;

import static fr.tallano.cwallet.TestSupport.MEMBER_EMAIL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import backend.State;
import fr.tallano.cwallet.activity.account.AccountActivity;
import fr.tallano.cwallet.activity.home.MainActivity;
import fr.tallano.cwallet.activity.wallet.WalletActivity;

/** How the outside world reaches the program: c-wallet:// links and push messages. */
@RunWith(RobolectricTestRunner.class)
public class LinksAndPushTest {

    private BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        TestSupport.backend();
    }

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    /** Opens the app from a link, first run behind and the member signed in; the home screen. */
    private static MainActivity open(String query) {
        MainActivity home = AppLaunch.home(AppLaunch.link("c-wallet://app?" + query));
        // The link's navigation may be delayed after home resumes, so a second of looper time lets
        // it run before the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return home;
    }

    private static Bundle arguments(NavController navigation) {
        // Arguments of the destination now on top; link values arrive as strings, such as "2" for
        // category_id=2.
        return navigation.getCurrentBackStackEntry().getArguments();
    }

    @Test
    public void linksToTheHomeScreensLandOnThem() {
        AppLaunch.firstRunDone();
        AppLaunch.signIn();

        NavController navigation = open("screen=offer_list&category_id=2").getNavController();
        assertEquals(R.id.offersFragment, navigation.getCurrentDestination().getId());
        assertEquals("2", arguments(navigation).getString("categoryId"));

        navigation = open("screen=offer_detail&retailer_id=1&offer_id=101&auto_clip=1").getNavController();
        assertEquals(R.id.offerDetailsFragment, navigation.getCurrentDestination().getId());
        assertEquals("101", arguments(navigation).getString("offerId"));
        // auto_clip=1 clips the offer through the backend: the reward for this member and offer
        // 101 turns ACTIVATED, awaited under the state's lock.
        long member = backend.member(MEMBER_EMAIL).id;
        TestSupport.await(() -> {
            synchronized (backend.state()) {
                return backend.state().rewards.stream().anyMatch(r -> r.memberId == member && r.offerId == 101 && r.status == State.ACTIVATED);
            }
        });

        // the offer's retailer (1, with challenges) is now the current one
        assertEquals(R.id.challengesFragment, open("screen=totem").getNavController().getCurrentDestination().getId());

        navigation = open("screen=event&event_id=301").getNavController();
        assertEquals(R.id.eventDetailsFragment, navigation.getCurrentDestination().getId());
        assertEquals("301", arguments(navigation).getString("eventId"));

        navigation = open("screen=game&game_id=201").getNavController();
        assertEquals(R.id.gameDetailsFragment, navigation.getCurrentDestination().getId());
        assertEquals("201", arguments(navigation).getString("gameId"));
    }

    @Test
    public void anOfferLinkOpensTheOfferAfterTheStoresInterstitial() {
        AppLaunch.firstRunDone();
        AppLaunch.signIn();
        MainActivity home = AppLaunch.home(null);
        // Retailer 3 is made current before a link that names no retailer.
        home.getRetailersViewModel().setCurrentRetailer(home.getRetailersViewModel().retailerById("3"));

        // The store's interstitial usually opens within the link's 300 ms delay (the case that
        // crashed); whichever comes first, the offer's details open.
        home = open("screen=offer_detail&offer_id=111");
        NavController navigation = home.getNavController();
        assertEquals(R.id.offerDetailsFragment, navigation.getCurrentDestination().getId());
        assertEquals("111", arguments(navigation).getString("offerId"));
    }

    @Test
    public void linksToTheAccountAndTheBasketOpenTheirScreens() {
        AppLaunch.firstRunDone();
        AppLaunch.signIn();
        String[][] links = {
                {"account_loyalty_cards", "loyaltyCardsFragment"},
                {"account_bank_info", "paymentMethodsFragment"},
                {"account_profile", "accountFragment"},
                {"referral", "sponsorshipFragment"},
        };
        for (String[] link : links) {
            open("screen=" + link[0]);
            // Each screen value opens AccountActivity, whose destination's resource entry name
            // must be the paired name; the looper runs first so the start destination has settled.
            AccountActivity account = AppLaunch.next(AccountActivity.class);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            NavHostFragment host = (NavHostFragment) account.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            int screen = host.getNavController().getCurrentDestination().getId();
            assertEquals(link[0], link[1], account.getResources().getResourceEntryName(screen));
        }

        open("screen=basket&retailer_id=2");
        WalletActivity wallet = AppLaunch.next(WalletActivity.class);
        // retailer_id=2 becomes the wallet's current retailer.
        assertEquals("2", wallet.getRetailersViewModel().getCurrentRetailer().getValue().getRetailerId());
    }

    @Test
    public void aNewPushTokenGoesToTheServerAndMessagesToThePushService() {
        // setupService builds the service and calls onCreate, as the system would before handing
        // it intents.
        WrapperFirebaseMessagingService service = Robolectric.setupService(WrapperFirebaseMessagingService.class);

        // The action and extra follow what Firebase delivers for a new token; the token must reach
        // a backend device record's fcm_token.
        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "push-token-1"));
        TestSupport.await(() -> {
            synchronized (backend.state()) {
                return backend.state().devices.values().stream().anyMatch(d -> "push-token-1".equals(d.get("fcm_token")));
            }
        });

        // A message intent; its "alert" extra becomes a data entry, and the wonderpush service
        // records both the message and the token passed to it.
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("google.message_id", "m-1").putExtra("from", "cwallet").putExtra("alert", "New offers"));
        List<RemoteMessage> handedOn = com.wonderpush.sdk.push.fcm.FirebaseMessagingService.getReceivedMessages();
        assertTrue(handedOn.stream().anyMatch(m -> "New offers".equals(m.getData().get("alert"))));
        assertEquals("push-token-1", com.wonderpush.sdk.push.fcm.FirebaseMessagingService.getToken());
    }
}
