/*
 * Starts the AppsFlyer SDK for the home screen and routes install deep links into it: the
 * conversion listener built here is bound to the activity. On a first launch whose conversion data
 * carries a non-empty "af_dp" value, it passes that value as a Uri to the activity's scheme URL
 * handler.
 */
package fr.tallano.cwallet.tools;

import android.net.Uri;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.HomeActivity;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AppsFlyerTools {

    /**
     * Debug logging is switched off before init.
     */
    public static void initSdk(final HomeActivity activity){
        AppsFlyerLib.getInstance().setDebugLog(false);

        AppsFlyerLib.getInstance().init(activity.getString(R.string.appsflyer_dev_key),
                getAppsFlyerConversionListener(activity),
                activity);
    }

    private static AppsFlyerConversionListener getAppsFlyerConversionListener(final HomeActivity activity) {
        return new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionDataMap) {
                // Organic installs carry no deep link value
                final Object deepLinkValue = conversionDataMap.get("af_dp");
                final String link = deepLinkValue != null ? deepLinkValue.toString() : null;
                // String.valueOf accepts the flag as a Boolean or a String; a missing flag becomes
                // "null" and is skipped.
                if ("true".equals(String.valueOf(conversionDataMap.get("is_first_launch")))
                        && StringUtils.isNoneEmpty(link)) {
                    // The scheme URL handler is posted to run on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.runFromSchemeUrl(Uri.parse(link));
                        }
                    });
                }
            }

            // Failure and app-open callbacks are deliberately empty.
            @Override
            public void onConversionDataFail(String s) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

            }

            @Override
            public void onAttributionFailure(String s) {

            }
        };
    }
}
