package fr.tallano.cwallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import dagger.hilt.android.EntryPointAccessors;
import fr.tallano.cwallet.activity.SplashActivity;
import fr.tallano.cwallet.activity.home.MainActivity;
import fr.tallano.cwallet.cwalletsdk.data.di.UserRepositoryEntryPoint;
import fr.tallano.cwallet.cwalletsdk.data.repository.UserRepository;
import fr.tallano.cwallet.service.preferences.Preferences;
import fr.tallano.cwallet.service.preferences.UserConsent;

/**
 * Drives the program from its start, as the device would: the launcher activity, then each
 * activity the app starts (Robolectric records them; they are built here with their intents),
 * kept in a back stack: the screen below is stopped while another is in front, and comes back
 * (with the result of the one that closed) when that one finishes.
 */
final class AppLaunch {

    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private static final List<Intent> started = new ArrayList<>();
    private static final Set<Intent.FilterComparison> forResult = new HashSet<>();

    private AppLaunch() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the launcher activity, with an intent (e.g. a c-wallet:// link) or none. */
    static SplashActivity splash(Intent intent) {
        Intent launch = intent != null ? intent : new Intent(Intent.ACTION_MAIN);
        launch.setClass(app(), SplashActivity.class);
        stack.clear();
        started.clear();
        forResult.clear();
        shadowOf(app()).clearNextStartedActivities();
        return show(SplashActivity.class, launch);
    }

    private static <T extends Activity> T show(Class<T> type, Intent intent) {
        for (ActivityController<? extends Activity> below : new ArrayList<>(stack)) {
            if (below.get().isFinishing()) {
                end(below);
            } else if (isAtLeast(below.get(), Lifecycle.State.RESUMED)) {
                below.pause().stop();
            }
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        return controller.setup().get();
    }

    private static boolean isAtLeast(Activity activity, Lifecycle.State state) {
        return ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(state);
    }

    private static void end(ActivityController<? extends Activity> controller) {
        stack.remove(controller);
        if (isAtLeast(controller.get(), Lifecycle.State.RESUMED)) {
            controller.pause();
        }
        if (isAtLeast(controller.get(), Lifecycle.State.STARTED)) {
            controller.stop();
        }
        if (isAtLeast(controller.get(), Lifecycle.State.CREATED)) {
            controller.destroy();
        }
    }

    /**
     * The given screen has finished (a user action closed it): it goes away, and the screen below
     * comes back to the front, given its result when it had asked for one. Returns that screen.
     */
    static Activity close(Activity closed) {
        TestSupport.await(closed::isFinishing);
        ActivityController<? extends Activity> own = stack.stream().filter(c -> c.get() == closed).findFirst()
                .orElseThrow(() -> new AssertionError(closed + " was not started through AppLaunch"));
        end(own);
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
        below.restart().start();
        collectStarted();
        if (forResult.remove(new Intent.FilterComparison(closed.getIntent()))) {
            shadowOf(below.get()).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        }
        below.resume();
        TestSupport.await(() -> true);
        return below.get();
    }

    /** An intent opening the app from a link, e.g. link("c-wallet://basket"). */
    static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * Waits for the app to start an activity of the given class (others started meanwhile stay
     * queued), then builds it with the app's intent up to resumed; the screen below is stopped.
     */
    static <T extends Activity> T next(Class<T> type) {
        Intent[] found = new Intent[1];
        TestSupport.await(() -> {
            collectStarted();
            for (Intent intent : started) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        started.remove(found[0]);
        return show(type, found[0]);
    }

    /** The next activity the app started (its intent), without waiting; null for none. */
    static Intent nextStarted() {
        collectStarted();
        return started.isEmpty() ? null : started.remove(0);
    }

    /** Moves the activities the app started, oldest first, from Robolectric's record to ours. */
    private static void collectStarted() {
        List<Intent> newest = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            newest.add(0, intent);
        }
        started.addAll(newest);
        IntentForResult request;
        while ((request = shadowOf(app()).getNextStartedActivityForResult()) != null) {
            forResult.add(new Intent.FilterComparison(request.intent));
        }
    }

    /**
     * Follows the program: builds each activity it starts, until it starts none for a few
     * seconds (the main looper's clock runs along); returns the screen then in front.
     */
    static Activity follow() {
        while (true) {
            long end = System.currentTimeMillis() + 5_000;
            collectStarted();
            while (started.isEmpty() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                collectStarted();
            }
            if (started.isEmpty()) {
                return front();
            }
            Intent intent = started.remove(0);
            try {
                show(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }
    /** The user leaves the app (the screen in front stops), the given steps run, then the user comes back. */
    static void leaveAndReturn(Runnable meanwhile) {
        ActivityController<? extends Activity> front = stack.get(stack.size() - 1);
        front.pause().stop();
        meanwhile.run();
        front.restart().start().resume();
        TestSupport.await(() -> true);
    }

    /** The screen in front (the last started through AppLaunch that is still there). */
    static Activity front() {
        return stack.get(stack.size() - 1).get();
    }

    /** From the splash to the home screen (once data are loaded). */
    static MainActivity home(Intent intent) {
        splash(intent);
        return next(MainActivity.class);
    }

    /** The first-run screens are behind: onboarding seen, consent answered, connection offered. */
    static void firstRunDone() {
        Preferences.INSTANCE.setShouldShowOnboarding(false);
        UserConsent.Companion.getInstance().refuseAllVendors();
    }

    /** The app's user repository (the one the screens' view models use). */
    static UserRepository users() {
        return EntryPointAccessors.fromApplication(app(), UserRepositoryEntryPoint.class).userRepository();
    }

    /** Signs the stand-in's seeded member in, as the sign-in screen does. */
    static void signIn() {
        UserRepository users = users();
        Object result = TestSupport.suspend(c -> users.signIn(TestSupport.MEMBER_EMAIL, TestSupport.MEMBER_PASSWORD, c));
        if (result instanceof Throwable) {
            throw new AssertionError("sign-in failed", (Throwable) result);
        }
    }

    /** A signed-in member on the home screen (offers tab), first run behind. */
    static MainActivity signedInHome() {
        firstRunDone();
        signIn();
        return home(null);
    }
}
