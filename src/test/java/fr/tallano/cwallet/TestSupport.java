package fr.tallano.cwallet;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/** What the tests share: the backend stand-in on this machine, and waiting for the app's answers. */
final class TestSupport {

    static final String MEMBER_EMAIL = "test@cwallet.local";
    static final String MEMBER_PASSWORD = "Password1";

    private TestSupport() {
    }

    /**
     * Starts the backend stand-in (the SDK's settings point at it), from its seed data. Test classes
     * call it before the application starts (@BeforeClass) and before each case (@Before).
     */
    static BackendServer backend() {
        allowPatchOnTheHost();
        BackendServer backend = BackendServer.start();
        backend.reset();
        return backend;
    }

    /**
     * Makes the backend stand-in unreachable: it stops, and the connections to it that the host's
     * HTTP client keeps idle lapse (after 5 s), so the app's next requests can't connect at all.
     */
    static void stopBackend(BackendServer backend) {
        backend.stop();
        try {
            Thread.sleep(5_500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new AssertionError(e);
        }
    }

    /**
     * Calls a Kotlin suspend function from Java and runs the main looper until it returns; gives
     * its value (Boolean.TRUE for none) or the exception it threw.
     */
    static Object suspend(Function<Continuation<Object>, Object> call) {
        AtomicReference<Object> answer = new AtomicReference<>();
        Object returned = call.apply(new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                answer.set(result instanceof Result.Failure ? ((Result.Failure) result).exception : result == null ? Boolean.TRUE : result);
            }
        });
        if (returned != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            answer.set(returned == null ? Boolean.TRUE : returned);
        }
        await(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * Android's HTTP stack sends PATCH (the SDK uses it for profile updates); the JDK's
     * HttpURLConnection, which the Robolectric host uses, refuses it. The host is taught to send it
     * in place of TRACE, which the app never uses.
     */
    private static synchronized void allowPatchOnTheHost() {
        try {
            Field field = HttpURLConnection.class.getDeclaredField("methods");
            field.setAccessible(true);
            String[] methods = (String[]) field.get(null);
            int trace = Arrays.asList(methods).indexOf("TRACE");
            if (trace >= 0) {
                methods[trace] = "PATCH";
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The HTTP status of a page the app loads in a WebView (Robolectric's WebView loads nothing). */
    static int status(String url) {
        try {
            return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** An answer that a listener hands over: a value (Boolean.TRUE for none) or a CWalletException. */
    static final class Reply {
        private final AtomicReference<Object> value = new AtomicReference<>();

        void set(Object answer) {
            value.compareAndSet(null, answer == null ? Boolean.TRUE : answer);
        }

        Object await() {
            TestSupport.await(() -> value.get() != null);
            return value.get();
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
