/*
 * Robolectric tests that call CwalletFrSDK methods directly against the BackendServer from
 * TestSupport, with no screens involved. Each SDK method takes a listener, so each static helper
 * stores whichever callback fires in a holder and blocks with TestSupport's wait until it is set,
 * which lets a test read as straight-line code. The helpers are static and take a Context, so they
 * need no test instance. The one test signs in, has the backend expire access tokens, then checks
 * that the account info still arrives, and that it arrives exactly once.
 */
package fr.tallano.cwallet;

import static fr.tallano.cwallet.TestSupport.MEMBER_EMAIL;
import static fr.tallano.cwallet.TestSupport.MEMBER_PASSWORD;
import static fr.tallano.cwallet.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import fr.tallano.cwallet.TestSupport.Reply;
import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.GetInfoAccountListener;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.LoginAccountListener;
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.AddOfferInBasketListener;
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.GetBasketListener;
import fr.tallano.cwallet.cwalletsdk.model.BasketItem;
import fr.tallano.cwallet.cwalletsdk.model.Baskets;
import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.cwalletsdk.model.Offer;

/** The rules that the jobs rest on, through the SDK's own calls against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendRulesTest {

    /**
     * The Robolectric application, fetched again in setUp for each test.
     */
    private Context context;
    /**
     * Fetched from TestSupport in setUp for each test; its state is what the SDK calls below read
     * and change.
     */
    private BackendServer backend;

    /**
     * Obtains the backend once before any test runs; the value is dropped here and setUp fetches
     * it again for each test.
     */
    @BeforeClass
    public static void startBackend() {
        TestSupport.backend();
    }

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        context = RuntimeEnvironment.getApplication();
    }

    /** Signs in with the member's e-mail and password; returns the error, or null on success. */
    static CWalletException login(Context context, String email, String password) {
        // Holds Boolean.TRUE on success or the exception on failure; null means no callback has
        // run yet, which is what the wait below polls.
        AtomicReference<Object> result = new AtomicReference<>();
        CwalletFrSDK.with(context).login(email, password, new LoginAccountListener() {
            @Override
            public void onLoginSucceed() {
                result.set(Boolean.TRUE);
            }

            @Override
            public void onLoginFailed(CWalletException ex) {
                result.set(ex);
            }
        });
        // The listener can be called after login returns, so this blocks until either callback has
        // stored its value.
        await(() -> result.get() != null);
        // Success becomes null, so a caller can assert null or inspect the returned
        // CWalletException.
        return result.get() instanceof CWalletException ? (CWalletException) result.get() : null;
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallMadeAgainOnce() {
        // The result is not checked here; the rest of the test needs the member signed in.
        login(context, MEMBER_EMAIL, MEMBER_PASSWORD);
        // The account call below is then made while the stored token counts as expired on the
        // backend.
        backend.expireAccessTokens();

        // Counts callbacks of either kind, so a call answered twice would leave this at 2 and fail
        // the last assert.
        AtomicInteger answers = new AtomicInteger();
        Reply account = new Reply();
        CwalletFrSDK.with(context).getInfoAccount(new GetInfoAccountListener() {
            @Override
            public void onGetInfoAccountSucceed(Customer customer) {
                answers.incrementAndGet();
                account.set(customer);
            }

            @Override
            public void onGetInfoAccountFailed(CWalletException ex) {
                answers.incrementAndGet();
                account.set(ex);
            }
        });
        // The cast throws ClassCastException if the failure callback stored a CWalletException
        // instead of a Customer.
        assertEquals(MEMBER_EMAIL, ((Customer) account.await()).getEmail());
        // A wait on a condition that is already true, run before the callback count is read.
        TestSupport.await(() -> true);
        assertEquals(1, answers.get());
    }

    /** Adds an offer to the signed-in member's basket at a retailer; returns its basket item. */
    static BasketItem addToBasket(Context context, String offerId, String retailerId) {
        Offer offer;
        try {
            // An Offer built from JSON that holds only its id; nothing else about the offer is
            // given to the basket call.
            offer = new Offer(new JSONObject().put("id", offerId));
        } catch (JSONException e) {
            // JSONObject.put throws only for a null key or a non-finite number, so a string id
            // should not reach this.
            throw new IllegalStateException(e);
        }
        assertEquals(Boolean.TRUE, add(context, offer, retailerId));
        // The item is read back from a fresh basket fetch at the retailer, not from the add call.
        return basket(context, retailerId).getBasketItemByOfferId(offerId);
    }

    /** Adds the offer through the SDK: TRUE once added, "queued offline" when queued, else the failure. */
    static Object add(Context context, Offer offer, String retailerId) {
        // Exactly one of the three callbacks is expected to set this; await returns whatever was
        // set.
        Reply added = new Reply();
        CwalletFrSDK.with(context).addOfferInBasket(offer, retailerId, new AddOfferInBasketListener() {
            @Override
            public void onAddOfferInBasketSucceed() {
                added.set(null);
            }

            @Override
            public void onAddOfferInBasketOffLineSucceed(Baskets baskets) {
                // The string marker tells a queued add apart from one the server accepted; the
                // Baskets passed here are dropped.
                added.set("queued offline");
            }

            @Override
            public void onAddOfferInBasketFailed(CWalletException exception) {
                added.set(exception);
            }
        });
        return added.await();
    }

    static Baskets basket(Context context, String retailerId) {
        // On failure the CWalletException is stored, so the cast below throws; the Baskets given
        // to the failure callback are dropped.
        Reply basket = new Reply();
        CwalletFrSDK.with(context).getBasket(retailerId, new GetBasketListener() {
            @Override
            public void onGetBasketSucceed(Baskets baskets) {
                basket.set(baskets);
            }

            @Override
            public void onGetBasketFailed(Baskets baskets, CWalletException exception) {
                basket.set(exception);
            }
        });
        return (Baskets) basket.await();
    }
}
