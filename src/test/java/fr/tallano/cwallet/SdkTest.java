package fr.tallano.cwallet;

import static fr.tallano.cwallet.TestSupport.MEMBER_EMAIL;
import static fr.tallano.cwallet.TestSupport.MEMBER_PASSWORD;
import static fr.tallano.cwallet.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.LoginAccountListener;
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.DeleteOfferFromBasketListener;
import fr.tallano.cwallet.cwalletsdk.model.BasketItem;

/** The SDK's own calls, end to end over HTTPS against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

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

    /** Signs in with the member's e-mail and password; returns the error, or null on success. */
    static CWalletException login(Context context, String email, String password) {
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
        await(() -> result.get() != null);
        return result.get() instanceof CWalletException ? (CWalletException) result.get() : null;
    }

    @Test
    public void signsInAndKeepsTheSession() {
        assertEquals(null, login(context, MEMBER_EMAIL, MEMBER_PASSWORD));

        AuthenticationManager session = AuthenticationManager.with(context);
        assertTrue(session.isAuthenticated());
        assertEquals(backend.member(MEMBER_EMAIL).id, session.getCustomerId());
        assertNotNull(session.getRefreshToken());
    }

    @Test
    public void anEmptyAnswerCountsAsSuccess() {
        login(context, MEMBER_EMAIL, MEMBER_PASSWORD);
        // An empty 2xx body counts as success: the stand-in answers a basket removal with no body.
        BasketItem item = BackendRulesTest.addToBasket(context, "105", "1");
        AtomicReference<Object> delete = new AtomicReference<>();
        CwalletFrSDK.with(context).deleteOfferFromBasket(item, new DeleteOfferFromBasketListener() {
            @Override
            public void onDeleteOfferFromBasketSucceed() {
                delete.set(Boolean.TRUE);
            }

            @Override
            public void onDeleteOfferFromBasketFailed(CWalletException exception) {
                delete.set(exception);
            }
        });
        await(() -> delete.get() != null);
        assertEquals(Boolean.TRUE, delete.get());
    }
}
