package fr.tallano.cwallet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.fragments.GDPRDisclaimerFragment;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.SharedPreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for GDPR rules.
 */
public class GDPRHelper {
    /**
     * Bumping this string makes checkShowGDPRDisclaimer show the disclaimer again to every user,
     * because a stored version no longer matches.
     */
    private static final String LAST_VERSION = "1.0.0";

    private static final String VERSION_KEY = "version";
    private static final String FILE_NAME_GDPR = "GDPR";

    /**
     * Check if actual version of GDPR was previously seen.
     * If not, show the GDPR and flag the new version as displayed.
     *
     * @param activity {@link FragmentActivity}.
     */
    public static void checkShowGDPRDisclaimer(FragmentActivity activity) {
        // Retrieve content of GDPR from SharedPreferences
        JSONObject GDPROptions = getGDPRJson(activity);

        // Check if the last version appear in this stored version
        if (GDPROptions == null || !LAST_VERSION.equals(GDPROptions.optString(VERSION_KEY))) {

            // Set the default options or use actual options
            GDPROptions = (GDPROptions == null)
                    ? getDefaultGDPRJSON()
                    : GDPROptions;

            // Save the default options
            SharedPreferencesHelper.put(activity, FILE_NAME_GDPR, GDPROptions.toString());

            // Show GDPR disclaimer
            GDPRDisclaimerFragment.showGDPRDisclaimer(activity);
        }
    }

    /**
     * Flag GDPR as already seen.
     *
     * @param activity {@link Activity}.
     */
    public static void markAsSeen(Activity activity) {
        // Stamping the version keeps the SDK choices already stored. Only the "version" entry is
        // added or replaced.
        try {
            // Retrieve content of GDPR from SharedPreferences
            JSONObject GDPROptions = getGDPRJson(activity);

            // Set the default options or use actual options
            GDPROptions = (GDPROptions == null)
                    ? getDefaultGDPRJSON()
                    : GDPROptions;

            // Mark as GDPR seen
            GDPROptions.put(VERSION_KEY, LAST_VERSION);

            // Save the modified options
            SharedPreferencesHelper.put(activity, FILE_NAME_GDPR, GDPROptions.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accept all SDKs.
     *
     * @param context {@link Context}.
     */
    public static void acceptAll(Activity context) {
        for (ConfigurableSDK sdk : ConfigurableSDK.values()) {
            changeAcceptation(context, sdk, true);
        }
    }

    /**
     * Refuse all SDKs.
     *
     * @param context {@link Context}.
     */
    public static void refuseAll(Activity context) {
        for (ConfigurableSDK sdk : ConfigurableSDK.values()) {
            changeAcceptation(context, sdk, false);
        }
    }

    /**
     * Get GDPR Json saved in sharedPreference.
     *
     * @param context {@link Context}.
     * @return {@link JSONObject}.
     */
    private static JSONObject getGDPRJson(Context context) {
        // Returns null when nothing is stored or the stored text is not valid JSON. The empty
        // default string fails to parse, so a first launch lands here too.
        JSONObject GDPROptions = null;

        try {
            GDPROptions = new JSONObject(SharedPreferencesHelper.getString(context, FILE_NAME_GDPR, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return GDPROptions;
    }

    /**
     * Get default GDPR json object when not saved in sharedPreference.
     *
     * @return {@link JSONObject}.
     */
    private static JSONObject getDefaultGDPRJSON() {
        // Every SDK starts out refused, and the object has no "version" entry, so the disclaimer
        // is still due after defaults are saved.
        JSONObject options = new JSONObject();

        try {
            for (ConfigurableSDK sdk : ConfigurableSDK.values()) {
                options.put(sdk.getName(), false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Return the default options
        return options;
    }

    /**
     * Get accepted state of selected SDK.
     *
     * @param context {@link Context}.
     * @param sdk {@link ConfigurableSDK}.
     * @return {@link boolean}.
     */
    public static boolean isAccepted(Context context, ConfigurableSDK sdk) {
        // Retrieve content of GDPR from SharedPreferences
        JSONObject GDPROptions = getGDPRJson(context);

        // Set the default options or use actual options
        GDPROptions = (GDPROptions == null)
                ? getDefaultGDPRJSON()
                : GDPROptions;

        // An SDK missing from the stored JSON counts as refused.
        return GDPROptions.optBoolean(sdk.getName(), false);
    }

    /**
     * @param context {@link Context}.
     * @param sdk {@link ConfigurableSDK}.
     * @param accept {@link boolean}.
     */
    public static void changeAcceptation(Context context, ConfigurableSDK sdk, boolean accept) {
        // Retrieve content of GDPR from SharedPreferences
        JSONObject GDPROptions = getGDPRJson(context);

        // Set the default options or use actual options
        GDPROptions = (GDPROptions == null)
                ? getDefaultGDPRJSON()
                : GDPROptions;
        try {
            // Override the acceptation
            GDPROptions.remove(sdk.getName());
            GDPROptions.put(sdk.getName(), accept);
            // Save the modified options
            SharedPreferencesHelper.put(context, FILE_NAME_GDPR, GDPROptions.toString());

            // If activated init the SDK 
            if (accept) {
                initSdk(context, sdk);
            } else if (sdk.isNeedRestart()) {
                // No SDK currently has needRestart set, so this alert is not reached with the
                // present enum.
                ActivityTools.alertDisplay(context, "", context.getResources().getString(R.string.gdpr_sdk_need_restart));
            }

            // If SDK can be enabled/disabled on the fly
            switch (sdk) {
                case FirebaseAnalytics:
                    FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(accept);
                    break;
                case FirebaseCrashlytics:
                    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(accept);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Init all configurable SDK.
     * It's kind of a second chance for SDK who don't support late initialization.
     *
     * @param context {@link Context}.
     */
    public static void initAllSdk(Context context) {
        // Each SDK is started only if it is accepted. This is meant to be called again at startup
        // for SDKs that cannot be enabled later.
        for (ConfigurableSDK sdk : ConfigurableSDK.values()) {
            initSdk(context, sdk);
        }
    }

    /**
     * Init given configurable SDK.
     * It's kind of a second chance for SDK who don't support late initialization.
     *
     * @param context {@link Context}.
     * @param sdk {@link ConfigurableSDK}.
     */
    private static void initSdk(Context context, ConfigurableSDK sdk) {
        // Init SDK when allowed
        if (isAccepted(context, sdk)) {
            switch (sdk) {
                case FirebaseAnalytics:
                    initGoogleAnalytics(context);
                    break;
                case FirebaseCrashlytics:
                    initFirebaseCrashlytics(context);
                    break;
                case Facebook:
                    initFacebook(context);
                    break;
                case AppsFlyer:
                    initAppsFlyer(context);
                    break;
            }
        }
    }

    /**
     * Init GA Tracker.
     *
     * @param context {@link Context}.
     */
    private static void initGoogleAnalytics(Context context) {
        /* GOOGLE ANALYTICS TRACKING */
        ((CwalletApplication) context.getApplicationContext()).gaTracker.initTracker();

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
    }

    /**
     * Init AppsFlyer Tracker.
     *
     * @param context {@link Context}.
     */
    private static void initAppsFlyer(Context context) {
        /* AppsFlyer tracker */
        AppsFlyerLib.getInstance().start(context.getApplicationContext());
    }

    /**
     * Init Facebook SDK.
     *
     * @param context {@link Context}.
     */
    private static void initFacebook(Context context) {
        // The SDK is started only after consent, by turning auto-init on and then fully
        // initializing it.
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
    }

    /**
     * Init Firebase Crashlytics.
     *
     * @param context {@link Context}.
     */
    private static void initFirebaseCrashlytics(Context context) {
        FirebaseAnalytics.getInstance(context);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    /**
     * The name field is the JSON key stored in preferences. Changing one resets that SDK's consent
     * to refused.
     */
    public enum ConfigurableSDK {
        Facebook("facebook", R.string.gdpr_facebook_title, R.string.gdpr_facebook_subtitle, false),
        AppsFlyer("appsflyer", R.string.gdpr_appsflyer_title, R.string.gdpr_appsflyer_subtitle, false),
        FirebaseCrashlytics("fc", R.string.gdpr_firebase_crashlytics_title, R.string.gdpr_firebase_crashlytics_subtitle, false),
        FirebaseAnalytics("fa", R.string.gdpr_firebase_analytics_title, R.string.gdpr_firebase_analytics_subtitle, false);

        private final String name;
        private final int title;
        private final int subtitle;
        private final boolean needRestart;

        ConfigurableSDK(String name, int title, int subtitle, boolean needRestart) {
            this.name = name;
            this.title = title;
            this.subtitle = subtitle;
            this.needRestart = needRestart;
        }

        public String getName() {
            return name;
        }

        public int getTitle() {
            return title;
        }

        public int getSubtitle() {
            return subtitle;
        }

        public boolean isNeedRestart() {
            return needRestart;
        }
    }

    /**
     * Only execute code is the SDK is activated.
     * If SDK isn't activated, ask to active it.
     *
     * @param context   {@link Context}
     * @param runnable  {@link Runnable}
     */
    public static void performActionWhenSdkActivated(Context context, ConfigurableSDK sdk, Runnable runnable) {
        performActionWhenSdkActivated(context, sdk, runnable, null);
    }

     /**
     * Only execute code is the SDK is activated.
     * If SDK isn't activated, ask to active it.
      *
     * @param context           {@link Context}
     * @param acceptRunnable    {@link Runnable}
     * @param refuseRunnable    {@link Runnable}
     */
    public static void performActionWhenSdkActivated(Context context, ConfigurableSDK sdk, Runnable acceptRunnable, Runnable refuseRunnable) {
        // Both branches post to the main looper, so the runnable always runs asynchronously, even
        // when consent already exists.
        if (isAccepted(context, sdk)) {
            // If accepted execute the runnable action
            new Handler(Looper.getMainLooper()).post(acceptRunnable);
        } else {
            // If not accepted display dialog to ask for SDK activation
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ActivityTools.alertDisplay(
                            context,
                            "",
                            context.getResources().getString(R.string.gdpr_sdk_need_activation),
                            context.getResources().getString(R.string.gdpr_yes_active_button),
                            context.getResources().getString(R.string.gdpr_later_button),
                            new CustomAlertDialog.DialogTallanoListener() {
                                @Override
                                public void leftButtonClick(DialogInterface dialog) {
                                    dialog.dismiss();
                                    if (refuseRunnable != null) {
                                        // If refused execute the runnable action
                                        new Handler(Looper.getMainLooper()).post(refuseRunnable);
                                    }
                                }

                                @Override
                                public void rightButtonClick(DialogInterface dialog) {
                                    dialog.dismiss();
                                    // Force activation of the desired SDK
                                    changeAcceptation(context, sdk, true);
                                    // Try again to execute of the runnable action
                                    performActionWhenSdkActivated(context, sdk, acceptRunnable, refuseRunnable);
                                }
                            }
                    );
                }
            });
        }
    }

    /**
     * Only execute code is the SDK is activated.
     * If SDK isn't activated, do nothing.
     *
     * @param context   {@link Context}
     * @param block     {@link Runnable}
     */
    public static void performBlockIfSdkActivated(Context context, ConfigurableSDK sdk, Runnable block) {
        // The block runs on a new background thread, not the caller's thread. Nothing happens if
        // the SDK is not accepted.
        if (isAccepted(context, sdk)) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    block.run();
                }
            }.start();
        }
    }
}
