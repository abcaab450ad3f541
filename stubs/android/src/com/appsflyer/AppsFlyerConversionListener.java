package com.appsflyer;

import java.util.Map;

/** Stand-in for AppsFlyer's conversion callbacks (see AppsFlyerLib). */
public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> data);

    void onConversionDataFail(String error);

    void onAppOpenAttribution(Map<String, String> data);

    void onAttributionFailure(String error);
}
