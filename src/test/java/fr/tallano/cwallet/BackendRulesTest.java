package fr.tallano.cwallet;

import static fr.tallano.cwallet.TestSupport.MEMBER_EMAIL;
import static fr.tallano.cwallet.TestSupport.MEMBER_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import dagger.hilt.android.EntryPointAccessors;
import fr.tallano.cwallet.TestSupport.Reply;
import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK;
import fr.tallano.cwallet.cwalletsdk.data.di.UserRepositoryEntryPoint;
import fr.tallano.cwallet.cwalletsdk.data.repository.UserRepository;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.CreateAccountListener;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.GetInfoAccountListener;
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.AddOfferInBasketListener;
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.GetBasketListener;
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.SubmitReceiptsRewardsListener;
import fr.tallano.cwallet.cwalletsdk.logic.gain.listeners.GetGainListener;
import fr.tallano.cwallet.cwalletsdk.logic.quizzes.listeners.ValidateQuizListener;
import fr.tallano.cwallet.cwalletsdk.model.BasketItem;
import fr.tallano.cwallet.cwalletsdk.model.Baskets;
import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.cwalletsdk.model.Gain;
import fr.tallano.cwallet.cwalletsdk.model.Offer;

/** The rules that the jobs rest on, through the SDK's own calls against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendRulesTest {

    private Context context;
    private BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        TestSupport.backend();
    }

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void signUpThenSignInAndAWrongPasswordIsRefused() {
        Customer customer = new Customer();
        customer.setEmail("new.member@cwallet.local");
        customer.setPassword("Secret123");
        customer.setFirstName("Nina");
        Reply created = new Reply();
        CwalletFrSDK.with(context).createAccount(customer, new CreateAccountListener() {
            @Override
            public void onCreateAccountSucceed(Customer c) {
                created.set(c);
            }

            @Override
            public void onCreateAccountFailed(CWalletException ex) {
                created.set(ex);
            }
        });
        assertTrue(created.await() instanceof Customer);
        assertNotNull(backend.member("new.member@cwallet.local"));

        AuthenticationManager.with(context).logOut();
        assertNull(SdkTest.login(context, "new.member@cwallet.local", "Secret123"));
        assertEquals("401-invalid_credentials", SdkTest.login(context, "new.member@cwallet.local", "wrong-password").getErrorCode());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallMadeAgainOnce() {
        SdkTest.login(context, MEMBER_EMAIL, MEMBER_PASSWORD);
        backend.expireAccessTokens();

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
        assertEquals(MEMBER_EMAIL, ((Customer) account.await()).getEmail());
        TestSupport.await(() -> true);
        assertEquals(1, answers.get());
    }

    /** Adds an offer to the signed-in member's basket at a retailer; returns its basket item. */
    static BasketItem addToBasket(Context context, String offerId, String retailerId) {
        Offer offer;
        try {
            offer = new Offer(new JSONObject().put("id", offerId));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Reply added = new Reply();
        CwalletFrSDK.with(context).addOfferInBasket(offer, retailerId, new AddOfferInBasketListener() {
            @Override
            public void onAddOfferInBasketSucceed() {
                added.set(null);
            }

            @Override
            public void onAddOfferInBasketOffLineSucceed(Baskets baskets) {
                added.set(new AssertionError("queued offline"));
            }

            @Override
            public void onAddOfferInBasketFailed(CWalletException exception) {
                added.set(exception);
            }
        });
        assertEquals(Boolean.TRUE, added.await());
        return basket(context, retailerId).getBasketItemByOfferId(offerId);
    }

    static Baskets basket(Context context, String retailerId) {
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

    @Test
    public void theBasketIsKeptPerRetailer() {
        SdkTest.login(context, MEMBER_EMAIL, MEMBER_PASSWORD);
        addToBasket(context, "102", "1");

        assertNotNull(basket(context, "1").getBasketItemByOfferId("102"));
        assertNull(basket(context, "2").getBasketItemByOfferId("102"));
    }

    @Test
    public void aReceiptTurnsBasketItemsIntoPendingRewardsThatTheWalletCounts() {
        SdkTest.login(context, MEMBER_EMAIL, MEMBER_PASSWORD);
        int pendingBefore = gain().getPendingCount();
        BasketItem item = addToBasket(context, "101", "1");

        Reply sent = new Reply();
        try {
            JSONArray rewards = new JSONArray().put(new JSONObject().put("reward_id", item.getId()).put("scanned_upc", "3000000001017"));
            CwalletFrSDK.with(context).submitReceiptsRewards(rewards, new JSONArray().put("cmVjZWlwdA=="), new SubmitReceiptsRewardsListener() {
                @Override
                public void onSubmitReceiptsRewardsSucceed() {
                    sent.set(null);
                }

                @Override
                public void onSubmitReceiptsRewardsFailed(CWalletException exception) {
                    sent.set(exception);
                }
            });
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        assertEquals(Boolean.TRUE, sent.await());

        assertEquals(pendingBefore + 1, gain().getPendingCount());
        assertNull(basket(context, "1").getBasketItemByOfferId("101"));
    }

    private Gain gain() {
        Reply gain = new Reply();
        CwalletFrSDK.with(context).getGain(null, null, new GetGainListener() {
            @Override
            public void onGetGainSucceed(Gain g) {
                gain.set(g);
            }

            @Override
            public void onGetGainFailed(CWalletException e) {
                gain.set(e);
            }
        });
        return (Gain) gain.await();
    }

    @Test
    public void aBankDataChangeNeedsTheTwoFactorCodeSentByTheServer() {
        UserRepository users = EntryPointAccessors.fromApplication(context, UserRepositoryEntryPoint.class).userRepository();
        TestSupport.suspend(c -> users.signIn(MEMBER_EMAIL, MEMBER_PASSWORD, c));
        Customer changed = new Customer(users.getCurrentUser().getValue());
        changed.setIBAN("FR7630006000011234567890189");

        Object refused = TestSupport.suspend(c -> users.updateAccount(changed, null, c));
        assertEquals("403-2FA", ((CWalletException) refused).getErrorCode());

        TestSupport.suspend(users::request2FACode);
        String code = backend.lastTwoFactorCode(MEMBER_EMAIL);
        assertEquals(Unit.INSTANCE, TestSupport.suspend(c -> users.updateAccount(changed, code, c)));
        assertEquals("FR7630006000011234567890189", backend.member(MEMBER_EMAIL).profile.get("bank_iban"));
    }

    @Test
    public void aQuizAnswerIsCheckedByTheServer() {
        SdkTest.login(context, MEMBER_EMAIL, MEMBER_PASSWORD);
        assertEquals("422-wrong_answer", validateQuiz("4011").errorCode());
        assertEquals(Boolean.TRUE, validateQuiz("4012").await());
    }

    private Reply validateQuiz(String answerId) {
        Reply reply = new Reply();
        CwalletFrSDK.with(context).validateQuiz("401", answerId, "103", "1", new ValidateQuizListener() {
            @Override
            public void onValidateQuizSucceed(Boolean isValid) {
                reply.set(isValid);
            }

            @Override
            public void onValidateQuizFailed(CWalletException exception) {
                reply.set(exception);
            }
        });
        return reply;
    }
}
